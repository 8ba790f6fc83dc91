package com.talrenia.vpnlib.service

import common.util.log.Logger
import com.talrenia.vpnlib.vns.VnsMultipleChannel
import kotlinx.coroutines.delay
import java.nio.channels.FileChannel

/**
 * Coroutine for reading packets from the VNS channel and writing them to the TUN interface.
 *
 * This function continuously reads packets from the VNS channel
 * and writes them to the VPN file channel, applying speed control and updating statistics.
 *
 * @param service AlpsVpnService instance for logging, statistics, and speed control
 * @param isStopped Lambda to check if the service is stopped
 * @param vnsChannel Lambda to get the current VNS channel
 * @param fileChannel Lambda to get the current FileChannel for TUN writing
 */
suspend fun wanReaderLoop(service: AlpsVpnService, isStopped: () -> Boolean, vnsChannel: () -> VnsMultipleChannel, fileChannel: () -> FileChannel?) {
    // Any Throwable, including coroutine cancellation, ends the reader without logging.
    try {
        while (!isStopped()) {
            val wanPacketList = vnsChannel().readPackets(1000)
            for (wanPacket in wanPacketList) {
                // Packets read while no file channel exists are dropped, not queued.
                if (fileChannel() == null) {
                    Logger.warn("${service.TAG} recv VPT_N2S_FORWARD when vnsStatus=VPT_N2S_FORWARD, but interface not ready !!ignore")
                    continue
                }

                // wait until the download cap allows this packet
                val nSend = wanPacket.limit().toLong()
                // Polls every 20 ms; this delay is also where cancel() from cancelActiveJobs takes
                // effect.
                while (nSend > service.speedControl.downloadCap) {
                    delay(20)
                }
                fileChannel()?.write(wanPacket)

                // The cap drops by the whole packet length: a cap of 5000 and a 1500-byte packet
                // leave 3500.
                service.speedControl.cutDownloadCap(nSend)
                service.vpnStatistics.totalRecvBytes += nSend
                service.vpnStatistics.lastRecvTimestamp = System.currentTimeMillis()
            }
        }
    } catch (e: Throwable) {
        // any error ends the reader silently
    }

}
