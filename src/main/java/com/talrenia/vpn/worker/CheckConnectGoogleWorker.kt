package com.talrenia.vpn.worker

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import kotlinx.coroutines.withTimeout
import java.net.URL

class CheckConnectGoogleWorker(appContext: Context, workerParams: WorkerParameters) : CoroutineWorker(appContext, workerParams) {

    // Succeeds when the page can be downloaded
    override suspend fun doWork(): Result {
        var result: Result = Result.failure()
        // 5000 ms, which is 5 s.
        withTimeout(5000) {
            // Any exception from opening or reading the URL becomes failure instead of
            // propagating.
            result = kotlin.runCatching {
                val url = URL("https://www.google.com/")
                val bytes = url.readBytes()
                val string = String(bytes)
                Result.success()
            }.getOrElse {
                Result.failure()
            }
        }
        return result
    }

}
