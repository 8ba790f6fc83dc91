/*
 * Turns hostnames from TrickyHostWorker into servers tagged "us" and titled by the bare hostname,
 * each with the same fixed port, address, numeric fields, serial and ticket. It waits six seconds
 * before returning, even when no hostnames came back.
 */
package com.talrenia.vpnlib.service

import com.talrenia.vpnlib.bean.VpnServer
import com.talrenia.vpnlib.bg.TrickyHostWorker
import kotlinx.coroutines.delay
import com.orhanobut.logger.Logger

internal class DnsServersContinuation(
    private val service: AlpsVpnService,
) {
    suspend fun run(): ArrayList<VpnServer> {
        val servers = ArrayList<VpnServer>()
        val keys = TrickyHostWorker.fetchServerListByTxtHostname()
        for (host_name in keys) {
            // The hostname goes in the fourth argument, the slot that RecommendServersContinuation
            // fills with the server IP.
            val server = VpnServer(
                "us",
                host_name,
                "",
                host_name,
                5338,
                "10.230.0.1",
                0,
                0,
                0,
                0,
                "1122334455667788",
                "YOUR_VPN_TICKET",
            )
            Logger.d("${service.TAG} LocalVpnService add server from dns $server")
            servers.add(server)
        }
        delay(6000)
        return servers
    }
}
