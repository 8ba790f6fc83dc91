/*
 * A WorkManager check that succeeds only when the VPN reports connected, has a current server, and
 * a TCP connection to that server's ip and port opens. Every other outcome, including a thrown
 * error, ends as failure.
 */
package com.talrenia.vpn.worker

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import com.talrenia.vpnlib.VpnlibCore
import kotlinx.coroutines.withTimeout
import java.net.InetSocketAddress
import java.net.Socket

class CheckVpnServerWorker(appContext: Context, workerParams: WorkerParameters) : CoroutineWorker(appContext, workerParams) {

    // Succeeds when the VPN is connected and its server accepts a connection
    override suspend fun doWork(): Result {
        var result: Result = Result.failure()
        // The connect timeout of 4000 ms sits inside this 5000 ms budget because withTimeout
        // cannot interrupt a blocking socket call, so the connect must end on its own first.
        withTimeout(5000) {
            result = kotlin.runCatching {
                val vpnServer = VpnlibCore.getVpnStatistics()?.vpnServer
                if (!VpnlibCore.isVpnConnected() || vpnServer == null) {
                    Result.failure()
                } else {
                    // use closes the socket whether connect succeeds or throws; a refused or
                    // timed-out connect throws and becomes failure in getOrElse.
                    Socket().use { it.connect(InetSocketAddress(vpnServer.ip, vpnServer.port), 4000) }
                    Result.success()
                }
            }.getOrElse {
                Result.failure()
            }
        }
        return result
    }

}
