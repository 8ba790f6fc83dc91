package com.talrenia.vpnlib.service

import common.util.log.Logger
import com.talrenia.vpnlib.vns.VnsMultipleChannel
import kotlinx.coroutines.delay

/**
 * Coroutine that waits until the service stops and performs cleanup actions.
 *
 * It waits for the stop signal on the stop channel, then closes the VNS channel and
 * the VPN file descriptor, and sets the ready stop flag.
 *
 * @param service AlpsVpnService instance for logging and resource access
 * @param vnsChannel Lambda to get the current VNS channel
 * @param setReadyStop Lambda to set the readyStopForWanAndTun flag
 */
suspend fun waitUntilStopLoop(service: AlpsVpnService,vnsChannel: () -> VnsMultipleChannel, setReadyStop: (Boolean) -> Unit) {
    try {
        // Suspends until the stop signal; on failure nothing below runs, so the channel and
        // descriptor stay open and readyStop is not set.
        service.onStopChannel.receive()
    } catch (e: Throwable) {
        Logger.error(e, "${service.TAG} waitUntilStop")
        return
    }

    try {
        Logger.debug("${service.TAG} waitUntilStop found isStop=true, sending nativeGetUnproxyPacket")
        vnsChannel().close()
        // Gives an 800 ms pause after closing the VNS channel before the descriptor is closed.
        delay(800) // wait
    } catch (e: Throwable) {
        Logger.error(e, "${service.TAG} waitUntilStop")
        return
    }
    try {
        Logger.debug("${service.TAG} waitUntilStop closing vpnParcelFileDescriptor")
        service.vpnParcelFileDescriptor?.close()
        // setReadyStop runs only if the close above did not throw.
        service.vpnParcelFileDescriptor = null
        Logger.debug("${service.TAG} waitUntilStop closing set readyStopForWanAndTun = true")
        setReadyStop(true)
    } catch (e: Throwable) {
        Logger.error(e, "${service.TAG} waitUntilStop")
    }
}
