/*
 * Runs a connection attempt on the given servers. Once it returns, it classifies the outcome as
 * Stopped or Error, broadcasts that and stops the service. If the attempt throws, nothing is
 * broadcast and the service keeps running.
 */
package com.talrenia.vpnlib.service

import com.talrenia.vpnlib.bean.VpnServer
import com.talrenia.vpnlib.bean.VpnState

internal class StartConnectVpnContinuation(
    private val service: AlpsVpnService,
    private val servers: List<VpnServer>,
) {
    suspend fun run() {
        val startConnectTime = System.currentTimeMillis()
        try {
            service.startConnectVpn(servers, true)
        } catch (t: Throwable) {
            return
        }
        try {
            val connectTime = System.currentTimeMillis() - startConnectTime
            // A connection that ends quickly without the user stopping it counts as an error
            if (service.userAction == UserAction.StopVpn || connectTime > 60000) {
                service.vpnStatistics.vpnState = VpnState.Stopped
            } else {
                service.vpnStatistics.vpnState = VpnState.Error
            }
            service.broadcastVpnStatistics()
            service.stopSelf()
        } catch (t: Throwable) {
            return
        }
    }
}
