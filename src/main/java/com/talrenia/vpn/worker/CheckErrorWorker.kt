package com.talrenia.vpn.worker

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import com.talrenia.vpnlib.VpnlibCore
import com.talrenia.vpnlib.bean.VpnState

class CheckErrorWorker(appContext: Context, workerParams: WorkerParameters) : CoroutineWorker(appContext, workerParams) {

    // The chain's last check: fails when the VPN reports an error
    override suspend fun doWork(): Result {
        return if (VpnlibCore.getVpnStatistics()?.vpnState == VpnState.Error) Result.failure() else Result.success()
    }

}
