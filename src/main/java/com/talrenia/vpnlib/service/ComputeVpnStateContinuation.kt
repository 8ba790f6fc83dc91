/*
 * Turns the service's running byte totals into per-second send and receive rates, tracks their
 * peaks in the shared vpnStatistics, and broadcasts each sample. It re-reads service.userAction on
 * every pass, so it stops by itself once the action is no longer StartVpn. Cancellation is logged
 * at debug level and any other failure at error level.
 */
package com.talrenia.vpnlib.service

import com.talrenia.vpnlib.bean.VpnState
import kotlinx.coroutines.delay
import com.orhanobut.logger.Logger
import java.util.concurrent.CancellationException

internal class ComputeVpnStateContinuation(
    private val service: AlpsVpnService,
) {
    // Samples the traffic counters once a second while the user wants the VPN running
    suspend fun run() {
        try {
            if (service.userAction != UserAction.StartVpn) {
                return
            }
            // The baseline is taken before the first wait, so the first sample covers the first
            // second after start.
            var sendOld = service.vpnStatistics.totalSendBytes
            var recvOld = service.vpnStatistics.totalRecvBytes
            while (true) {
                delay(1000)
                if (service.vpnStatistics.vpnState == VpnState.Connected) {
                    // Example: a total that goes from 5000 to 7000 bytes across one pass gives
                    // sendBytes1S of 2000.
                    service.vpnStatistics.sendBytes1S = service.vpnStatistics.totalSendBytes - sendOld
                    service.vpnStatistics.recvBytes1S = service.vpnStatistics.totalRecvBytes - recvOld
                    if (service.vpnStatistics.recvBytes1S > service.vpnStatistics.maxRecvSpeed1S) {
                        service.vpnStatistics.maxRecvSpeed1S = service.vpnStatistics.recvBytes1S
                    }
                    if (service.vpnStatistics.sendBytes1S > service.vpnStatistics.maxSendSpeed1S) {
                        service.vpnStatistics.maxSendSpeed1S = service.vpnStatistics.sendBytes1S
                    }
                    service.broadcastVpnStatistics()
                }
                if (service.userAction != UserAction.StartVpn) {
                    return
                }
                // Baselines advance on every pass, even when not Connected, so a rate never spans
                // more than one second.
                sendOld = service.vpnStatistics.totalSendBytes
                recvOld = service.vpnStatistics.totalRecvBytes
            }
        } catch (t: CancellationException) {
            Logger.d("${service.TAG} computeVpnStateJob CancellationException")
        } catch (t: Throwable) {
            Logger.e(t, "${service.TAG} computeVpnStateJob")
        }
    }
}
