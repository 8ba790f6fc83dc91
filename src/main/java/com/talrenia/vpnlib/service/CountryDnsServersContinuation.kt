/*
 * Builds one server per hostname that TrickyHostWorker returns for the given country, each with
 * the same fixed port, address, numeric fields, serial and ticket. It waits six seconds before
 * returning, even when no hostnames came back.
 */
package com.talrenia.vpnlib.service

import com.talrenia.vpnlib.bean.VpnServer
import com.talrenia.vpnlib.bg.TrickyHostWorker
import kotlinx.coroutines.delay
import com.orhanobut.logger.Logger

internal class CountryDnsServersContinuation(
    private val service: AlpsVpnService,
    private val country: String,
) {
    suspend fun run(): ArrayList<VpnServer> {
        val servers = ArrayList<VpnServer>()
        val keys = TrickyHostWorker.fetchCountryServerListByTxtHostname(country)
        for (host_name in keys) {
            // The title joins country and hostname with a colon.
            val server_title = "$country:$host_name"
            val server = VpnServer(
                country,
                server_title,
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
