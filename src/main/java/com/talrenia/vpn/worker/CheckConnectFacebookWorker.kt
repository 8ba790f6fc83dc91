package com.talrenia.vpn.worker

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import kotlinx.coroutines.withTimeoutOrNull
import java.net.URL

class CheckConnectFacebookWorker(appContext: Context, workerParams: WorkerParameters) : CoroutineWorker(appContext, workerParams) {

    // Succeeds when the page can be downloaded
    override suspend fun doWork(): Result {
        var result: Result = Result.failure()
        // 5000 ms, which is 5 s; the connection's own timeouts end a stalled read, which the
        // timeout can't interrupt, and a timeout leaves failure.
        withTimeoutOrNull(5000) {
            // Any exception from opening or reading the URL becomes failure instead of
            // propagating.
            result = kotlin.runCatching {
                val url = URL("https://www.facebook.com/")
                url.openConnection().apply { connectTimeout = 5000; readTimeout = 5000 }.getInputStream().use { it.readBytes() }
                Result.success()
            }.getOrElse {
                Result.failure()
            }
        }
        return result
    }

}
