package com.talrenia.vpnlib.base

import android.content.Context
import android.content.SharedPreferences
import com.talrenia.vpnlib.bg.TrickyHostWorker
import java.util.UUID

/**
 * The library's settings, kept in one SharedPreferences file that the UI process and the VPN
 * service processes share. Each read opens the file with MODE_MULTI_PROCESS, so a process sees
 * what another one wrote instead of its own stale cache.
 */
object SpSetting {
    private const val NAME = "vpnlib_settings"
    private lateinit var context: Context

    fun initialize(context: Context) {
        this.context = context.applicationContext
    }

    @Suppress("DEPRECATION")
    fun getSharedPreferences(): SharedPreferences = context.getSharedPreferences(NAME, Context.MODE_MULTI_PROCESS)

    /** The install id: made once, then kept. */
    val aid: String
        get() = getSharedPreferences().getString("aid", null)
            ?: UUID.randomUUID().toString().also { getSharedPreferences().edit().putString("aid", it).commit() }

    /** Packages the user keeps out of the VPN. */
    var disableVpnPackageList: Set<String>
        get() = HashSet(getSharedPreferences().getStringSet("disable_vpn_packages", null) ?: emptySet())
        set(value) {
            getSharedPreferences().edit().putStringSet("disable_vpn_packages", HashSet(value)).commit()
        }

    /** The API host names, bare (no scheme or path); the built-in API host until DoH gives a list. */
    fun getApiHostnames(): Set<String> {
        val stored = getSharedPreferences().getStringSet("api_hostnames", null)
        return if (stored.isNullOrEmpty()) setOf(TrickyHostWorker.domainOfApiServer) else stored.toSet()
    }

    fun setApiHostnames(hostnames: Set<String>) {
        getSharedPreferences().edit().putStringSet("api_hostnames", HashSet(hostnames)).commit()
    }

    fun getCloudflareWebsocketHostname(): String =
        getSharedPreferences().getString("cloudflare_websocket_hostname", "") ?: ""

    fun setCloudflareWebsocketHostname(hostname: String) {
        getSharedPreferences().edit().putString("cloudflare_websocket_hostname", hostname).commit()
    }

    fun getTxtDnsServerListHostname(): String =
        getSharedPreferences().getString("txt_dns_server_list_hostname", "") ?: ""

    fun setTxtDnsServerListHostname(hostname: String) {
        getSharedPreferences().edit().putString("txt_dns_server_list_hostname", hostname).commit()
    }
}
