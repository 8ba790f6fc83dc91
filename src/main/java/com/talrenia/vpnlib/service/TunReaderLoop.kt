package com.talrenia.vpnlib.service

import common.util.log.Logger
import com.talrenia.vpnlib.vns.VnsMultipleChannel
import java.io.FileInputStream
import java.nio.ByteBuffer
import java.nio.channels.ClosedChannelException
import java.nio.channels.FileChannel

/**
 * Coroutine runner for reading packets from the TUN interface and sending them to the VNS channel.
 *
 * This function continuously reads from the VPN file descriptor and forwards packets to the
 * VNS channel. Handles channel closure gracefully.
 *
 * @param service AlpsVpnService instance for logging and statistics
 * @param isStopped Lambda to check if the service is stopped
 * @param vnsChannel Lambda to get the current VNS channel
 */
suspend fun tunReaderLoop(service: AlpsVpnService, isStopped: () -> Boolean, vnsChannel: () -> VnsMultipleChannel) {
    try {
        // A null descriptor throws here and is logged by the Throwable handler, so the loop never
        // starts.
        val fileInputStream = FileInputStream(service.vpnParcelFileDescriptor!!.fileDescriptor)
        val fileInChannel: FileChannel = fileInputStream.channel

        val PACKET_MTU_READING_TUN_SIZE = 2892
        // One direct buffer is reused for every packet; after the 8-byte header, 2884 bytes are
        // left for each TUN read.
        val packet = ByteBuffer.allocateDirect(PACKET_MTU_READING_TUN_SIZE)

        val VNS_HEADER_SIZE = 8
        while (!isStopped()) {
            packet.clear()
            // leave room for the VNS header in front of the packet
            packet.position(VNS_HEADER_SIZE)

            val nreadTunFile = fileInChannel.read(packet)
            // Reads of 0 bytes or -1 are not forwarded.
            if (nreadTunFile in 1..PACKET_MTU_READING_TUN_SIZE) {
                // flip sets position 0, so the reserved header bytes are part of what is handed to
                // the VNS channel.
                packet.flip()
                val channel = vnsChannel()
                val nWrite = channel.writeTunPacketToVns(packet, nreadTunFile)

                // nWrite includes the header, so 1408 bytes written adds 1400 to the total.
                service.vpnStatistics.totalSendBytes += nWrite - VNS_HEADER_SIZE
                service.vpnStatistics.lastSentTimestamp = System.currentTimeMillis()
            }
        }
    } catch (e: ClosedChannelException) {
        Logger.debug("${service.TAG} tun channel closed, exit tun looper")
    } catch (e: Throwable) {
        Logger.error(e, "${service.TAG} handleTun exp")
    }
}
