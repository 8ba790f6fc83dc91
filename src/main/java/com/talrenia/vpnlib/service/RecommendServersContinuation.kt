/*
 * Asks the remote API for recommended servers in one country, with a ten-second timeout, and maps
 * each returned entry to a VpnServer in the order received. Entries lacking a ticket or serial are
 * skipped, so the result can be shorter than the API list.
 */
package com.talrenia.vpnlib.service

import com.talrenia.vpnlib.bean.VpnServer
import com.talrenia.vpnlib.remote.Api
import com.orhanobut.logger.Logger

internal class RecommendServersContinuation(
    private val service: AlpsVpnService,
    private val country: String,
) {
    suspend fun run(): ArrayList<VpnServer> {
        val servers = ArrayList<VpnServer>()
        // The timeout is in milliseconds, so this is ten seconds.
        val timeout = 10000L
        val apiResult = Api.getRecommendVpnServers(country, timeout)
        val nullableServerData = apiResult.data

        // A null data block and a null vip list both end in an empty result, which a caller cannot
        // tell apart from an empty reply.
        if (nullableServerData != null) {
            val serverDataList = nullableServerData.vip
            if (serverDataList != null) {
                for (serverData in serverDataList) {
                    var server: VpnServer? = null
                    val ticket = serverData.ticket
                    val sn = serverData.sn
                    // Only servers that come with both a ticket and a serial are usable
                    if (ticket != null && sn != null) {
                        val serverVip = serverData.vip
                        val serverTitle = serverData.title
                        val serverIp = serverData.ip
                        val serverPort = serverData.port.toInt()
                        val serverCountry = serverData.country
                        val serverTicket = serverData.ticket ?: "null"
                        val serverSn = serverData.sn ?: "null"
                        // A missing hostname becomes an empty string instead of dropping the
                        // server.
                        val serverHostname = serverData.hostname ?: ""
                        // The arguments run country, title, hostname, IP, port, the entry's own
                        // vip value, four zeros, serial and ticket.
                        server = VpnServer(
                            serverCountry,
                            serverTitle,
                            serverHostname,
                            serverIp,
                            serverPort,
                            serverVip,
                            0,
                            0,
                            0,
                            0,
                            serverSn,
                            serverTicket,
                        )
                        Logger.d("${service.TAG} LocalVpnService add recommend server $server")
                    }
                    // server stays null for skipped entries, so this check is what keeps them out
                    // of the result.
                    if (server != null) {
                        servers.add(server)
                    }
                }
            }
        }
        return servers
    }
}
