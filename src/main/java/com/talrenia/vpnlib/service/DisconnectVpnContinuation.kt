/*
 * Tears down the VPN, marks the shared state Stopped and broadcasts it, and only then stops the
 * service.
 */
package com.talrenia.vpnlib.service

import com.talrenia.vpnlib.bean.VpnState

internal class DisconnectVpnContinuation(
    private val service: AlpsVpnService,
) {
    suspend fun run() {
        service.innerDisconnectVpn()
        service.vpnStatistics.vpnState = VpnState.Stopped
        service.broadcastVpnStatistics()
        service.stopSelf()
    }
}
