/*
 * Signals stop on onStopChannel, then waits for the loop job; returns null when no job exists.
 */
package com.talrenia.vpnlib.service

internal class InnerDisconnectVpnStopContinuation(
    private val service: AlpsVpnService,
) {
    suspend fun run(): Unit? {
        service.onStopChannel.send(1)
        return service.vpnLooperCoroutineJob?.join()
    }
}
