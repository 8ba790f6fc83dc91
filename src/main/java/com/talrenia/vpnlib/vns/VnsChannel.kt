package com.talrenia.vpnlib.vns

import android.net.VpnService
import com.talrenia.vpnlib.bean.VpnServer
import com.talrenia.vpnlib.vns.socket.SocketType
import com.talrenia.vpnlib.vns.socket.VnsSocket
import com.talrenia.vpnlib.vns.socket.VnsSocketKt
import common.util.log.Logger
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.withTimeoutOrNull
import java.io.IOException
import java.net.SocketTimeoutException
import java.nio.ByteBuffer

/**
 * One socket to one VPN node: registers, measures the round trip, then carries IP packets in
 * DATA frames (wire format: VnsSocket).
 */
class VnsChannel(val index: Int, val vpnServer: VpnServer, val socketType: SocketType) {
    enum class ChannelStatus { Idle, Connecting, Connected, Closed }

    @Volatile
    var channelStatus = ChannelStatus.Idle

    /** Sum of the quality-test round trips in ms, and their count. */
    @Volatile
    var qualityTestTime = 0L
    @Volatile
    var qualityTestCnt = 0

    /** Mean round trip; lower is better. */
    val score: Long
        get() = if (qualityTestCnt == 0) Long.MAX_VALUE else qualityTestTime / qualityTestCnt

    @Volatile
    private var socket: VnsSocket? = null

    /** The kind of socket actually open: a Cloudflare channel runs over a websocket. */
    val sockType: SocketType
        get() = socket?.type ?: socketType

    private var session = 0
    private val received = Channel<ByteBuffer>(Channel.UNLIMITED)

    fun connectAndRegister(timeout: Long, isMultiple: Boolean) {
        val deadline = System.currentTimeMillis() + timeout
        fun left() = (deadline - System.currentTimeMillis()).coerceAtLeast(1).toInt()
        try {
            channelStatus = ChannelStatus.Connecting
            val s = VnsSocketKt.createSocketByType(vpnServer, socketType)
            socket = s
            s.connect(left())
            val frame = ByteBuffer.allocate(VnsSocket.MAX_FRAME_SIZE)
            val registration = "${vpnServer.sn}\n${vpnServer.ticket}\n${vpnServer.vip}".toByteArray()
            VnsSocket.putHeader(frame, 0, VnsSocket.REGISTER, registration.size, 0)
            frame.position(VnsSocket.HEADER_SIZE)
            frame.put(registration).flip()
            s.send(frame)
            s.receive(frame, left())
            if (frame.get(0) != VnsSocket.REGISTERED) {
                throw IOException("register refused: " + String(frame.array(), VnsSocket.HEADER_SIZE, VnsSocket.payloadLength(frame)))
            }
            session = frame.getInt(4)
            // One test is enough when there is nothing to compare.
            repeat(if (isMultiple) 3 else 1) {
                val sentAt = System.currentTimeMillis()
                frame.clear()
                VnsSocket.putHeader(frame, 0, VnsSocket.QUALITY_TEST, 8, session)
                frame.putLong(VnsSocket.HEADER_SIZE, sentAt).limit(VnsSocket.HEADER_SIZE + 8)
                s.send(frame)
                do {
                    s.receive(frame, left())
                } while (frame.get(0) != VnsSocket.QUALITY_ANSWER || frame.getLong(VnsSocket.HEADER_SIZE) != sentAt)
                qualityTestTime += System.currentTimeMillis() - sentAt
                qualityTestCnt++
            }
            synchronized(this) {
                if (channelStatus == ChannelStatus.Connecting) channelStatus = ChannelStatus.Connected
            }
        } catch (t: Throwable) {
            Logger.log("VnsChannel $index $socketType:$vpnServer connect failed: $t")
            close()
        }
    }

    fun close() {
        synchronized(this) { channelStatus = ChannelStatus.Closed }
        socket?.close()
        received.close()
    }

    /** Reads frames until the channel is closed or the connection fails; DATA payloads queue for readPackets. */
    fun vnsPacketReaderLoop() {
        val s = socket ?: return
        val frame = ByteBuffer.allocate(VnsSocket.MAX_FRAME_SIZE)
        try {
            while (channelStatus == ChannelStatus.Connected) {
                try {
                    s.receive(frame, 1000)
                } catch (e: SocketTimeoutException) {
                    continue
                }
                val length = VnsSocket.payloadLength(frame)
                if (frame.get(0) == VnsSocket.DATA && length > 0 && frame.getInt(4) == session) {
                    val packet = ByteBuffer.allocate(length)
                    packet.put(frame.array(), VnsSocket.HEADER_SIZE, length).flip()
                    received.trySend(packet)
                }
            }
        } catch (t: Throwable) {
            Logger.log("VnsChannel $index reader ended: $t")
        }
    }

    fun protect(vpnService: VpnService) {
        socket?.protect(vpnService)
    }

    /** Fills the 8 header bytes in front of the packet and sends the frame; returns the bytes sent. */
    fun writeTunPacketToVns(packet: ByteBuffer, length: Int): Int {
        val s = socket ?: return 0
        VnsSocket.putHeader(packet, 0, VnsSocket.DATA, length, session)
        packet.position(0).limit(VnsSocket.HEADER_SIZE + length)
        s.send(packet)
        return VnsSocket.HEADER_SIZE + length
    }

    /** Waits up to timeOut for packets from the node and returns those queued, bare IP packets. */
    suspend fun readPackets(timeOut: Long): List<ByteBuffer> {
        val first = withTimeoutOrNull(timeOut) { received.receive() } ?: return emptyList()
        val packets = arrayListOf(first)
        while (true) {
            packets.add(received.tryReceive().getOrNull() ?: break)
        }
        return packets
    }
}
