/*
 * Races several tunnel channels to the given servers and keeps the best one. connectVns builds one
 * channel per server up to a cap and launches all connections at once. It then waits the full
 * timeout and picks the connected channel with the lowest score. Every other method forwards to
 * that selection. Until connectVns succeeds, those methods return null, SocketType.NONE, 0 or an
 * empty list.
 */
package com.talrenia.vpnlib.vns

import android.net.VpnService
import com.talrenia.vpnlib.bean.VpnServer
import com.talrenia.vpnlib.vns.socket.SocketType
import common.util.log.Logger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.nio.ByteBuffer
import kotlin.random.Random

class VnsMultipleChannel(
    private val vpnServers: ArrayList<VpnServer>
) {
    private var selectedChannel: VnsChannel? = null
    /**
     * Checked before each server is added, so a UDP server that also gets a TLS channel when 35
     * channels exist makes 37.
     */
    private val MAX_VNS_CHANNELS = 36
    private val vnsChannels = ArrayList<VnsChannel>()
    private val serverTried = HashMap<String, Boolean>()

    fun getSelectedVpnServer(): VpnServer? {
        return selectedChannel?.vpnServer
    }

    fun getVpnServer(): VpnServer? {
        return selectedChannel?.vpnServer
    }

    /**
     * Errors from a single channel are swallowed, so every channel still gets its close call
     * before the list is emptied.
     */
    fun close() {
        for(vc in vnsChannels) {
            try {
                vc.close()
            } catch (ignore: Throwable) {
            }
        }
        vnsChannels.clear()
    }

    suspend fun connectVns(timeOut: Long) {
        var index = 0
        for (vs in vpnServers) {
            if (vnsChannels.size >= MAX_VNS_CHANNELS) {
                break
            }
            if (vs.hostname.isNotEmpty()) {
                // index rises once per channel, so each channel's id is unique even when one
                // server has two channels.
                vnsChannels.add(VnsChannel(index++, vs, SocketType.CLOUDFLARE))
            } else {
                vnsChannels.add(VnsChannel(index++, vs, SocketType.UDP))
                // some UDP servers also get a TLS channel
                if (Random.nextInt(0, 100) > 80)
                    vnsChannels.add(VnsChannel(index++, vs, SocketType.TLS))
            }
        }

        val isMultipleChannel = vnsChannels.size > 1
        vnsChannels.forEach { vc ->
            Logger.log("VnsMultipleChannel starting ${vc.socketType}:${vc.vpnServer}")
            GlobalScope.launch(Dispatchers.IO) {
                vc.connectAndRegister(timeOut, isMultipleChannel)
            }
        }

        // wait for all agents
        Logger.log("VnsMultipleChannel launch all ok")
        // Sleeps the whole timeout even if channels finish early; statuses are read afterwards,
        // and the launched connections are neither awaited nor cancelled.
        delay(timeOut)

        val connectedChannels = vnsChannels.filter { it.channelStatus == VnsChannel.ChannelStatus.Connected }
        // Ascending order, so the lowest score is the one selected below.
        val sortedChannels = connectedChannels.sortedBy { it.score }

        if (sortedChannels.isEmpty())
            throw RuntimeException("None Connected")

        sortedChannels.forEach { vc ->
            Logger.log("VnsMultipleChannel: ${vc.socketType},${vc.vpnServer.title}:" +
                    "${vc.vpnServer.ip}:score=${vc.qualityTestTime}/${vc.qualityTestCnt} = ${vc.score}")
        }
        selectedChannel = sortedChannels[0]
        Logger.log("VnsMultipleChannel selected ${selectedChannel?.socketType} ${selectedChannel?.score} ${selectedChannel?.vpnServer?.title}")
    }

    fun vnsPacketReaderLoop() {
        selectedChannel?.vnsPacketReaderLoop()
    }

    fun protect(vpnService: VpnService) {
        selectedChannel?.protect(vpnService)
    }

    fun getSockType(): SocketType {
        return selectedChannel?.sockType ?: SocketType.NONE
    }
    
    fun writeTunPacketToVns(packet: ByteBuffer, length: Int):Int {
        return selectedChannel?.writeTunPacketToVns(packet, length) ?: 0
    }

    suspend fun readPackets(timeOut: Long): List<ByteBuffer> {
        return selectedChannel?.readPackets(timeOut) ?: ArrayList()
    }
}
