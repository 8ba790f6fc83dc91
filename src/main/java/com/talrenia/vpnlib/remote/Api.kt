package com.talrenia.vpnlib.remote

import android.os.Build

import b.m.b.e.o.f
import b.r.a.e

import com.talrenia.vpnlib.VpnlibCore
import com.talrenia.vpnlib.base.SpSetting
import com.talrenia.vpnlib.bean.VpnAvailableCountry
import com.talrenia.vpnlib.bean.VpnServer
import com.talrenia.vpnlib.remote.base.ApiInterface
import com.talrenia.vpnlib.remote.bean.AvailableVpnServerCountryResponse
import com.talrenia.vpnlib.remote.bean.ClientInfoResult
import com.talrenia.vpnlib.remote.bean.RecommendVpnServerResult
import com.talrenia.vpnlib.remote.bean.TicketApiHttpResult
import com.talrenia.vpnlib.remote.bean.UserApiHttpResult
import com.talrenia.vpnlib.utils.MultiWorker

import java.util.concurrent.TimeUnit

import o.d0
import o.r0.a

import r.z

object Api {
    const val TAG: String = "API"
    /**
     * Built once and shared by every request in this object, so any setting changed here applies
     * to all endpoints and all hostnames.
     */
    private val apiHttpClient: d0 = d0(d0().e().apply {
        a(a())
        b(30,TimeUnit.SECONDS)
    })
    suspend fun getClientInfo(timeoutMills:Long): ClientInfoResult {
        MultiWorker<ClientInfoResult>().apply {
            // One worker is added per configured hostname, labelled with the call name and host,
            // so a reply can be traced to the host that gave it.
            f.a1(SpSetting.getApiHostnames()).forEach { hostname ->
                addSequenceWorker("getClientInfo-$hostname") {getClientInfo(hostname).also { e.a("${TAG} getClientInfo $hostname OK") }}
            }
        }.waitOne(1, 5000L, timeoutMills)?.let {
            // Only a non-null result from waitOne is returned. Null falls through to the exception
            // below, so callers get a result or a throw, never null.
            return@getClientInfo it
        }
        throw RuntimeException("getClientInfo Failed")
    }

    suspend fun getClientInfo(hostname:String): ClientInfoResult {
        return z.b().apply {
            c(apiHttpClient)
            // The hostname is interpolated bare. The scheme and trailing slash are added here, so
            // a stored hostname must not carry its own scheme or path.
            a("https://$hostname/")
            d.add(r.e0.a.a.c())
        }.b().b(ApiInterface::class.java).getClientInfo()
    }


    suspend fun getVpnServerInfoByCountry(timeoutMills:Long): ArrayList<VpnAvailableCountry> {
        MultiWorker<AvailableVpnServerCountryResponse>().apply {
            f.a1(SpSetting.getApiHostnames()).forEach { hostname ->
                addSequenceWorker("getVpnServerInfoByCountry-$hostname") {getVpnAvailableCountryList(hostname).also { e.a("${TAG} getVpnServerInfoByCountry $hostname OK") }}
            }
        }.waitOne(1, 5000L, timeoutMills)?.let {
            val res = arrayListOf<VpnAvailableCountry>()
            // A null list gives an empty result rather than a failure. Callers cannot tell "no
            // countries" from "field missing".
            it.list?.forEach {
                // Only country and total are kept from each entry.
                res.add(VpnAvailableCountry(it.country,it.total))
            }
            return@getVpnServerInfoByCountry res
        }
        throw RuntimeException("getVpnServerInfoByCountry Failed")
    }

    suspend fun getVpnAvailableCountryList(hostname:String):AvailableVpnServerCountryResponse{
        return z.b().apply {
            c(apiHttpClient)
            a("https://$hostname/")
            d.add(r.e0.a.a.c())
        }.b().b(ApiInterface::class.java).getVpnAvailableCountryList(vid = VpnlibCore.getAid(), model = Build.MODEL, platform = "android",
            packageName = VpnlibCore.getAppBundleName(), aid = VpnlibCore.getAid(), version = VpnlibCore.getAppVersion(),
            appName = VpnlibCore.getAppName(),os = "${Build.VERSION.SDK_INT}", product = "android",
            productVersion = "android", brand = Build.BRAND, deviceName = Build.MODEL,
            deviceModel = Build.MODEL, country = VpnlibCore.getCountryCode(), timezone = VpnlibCore.getTimezone(), language = VpnlibCore.getLanguage(),
            resolution = VpnlibCore.getScreenSize(), connectire = VpnlibCore.getNetworkType().orEmpty(), simcountry = VpnlibCore.getIcc().orEmpty(),
            simoperator = VpnlibCore.getMcc().orEmpty() )
    }

    suspend fun getRecommendVpnServers(aid:String, timeoutMills:Long): RecommendVpnServerResult {
        MultiWorker<RecommendVpnServerResult>().apply {
            f.a1(SpSetting.getApiHostnames()).forEach { hostname ->
                addSequenceWorker("getRecommendVpnServers-$hostname") {getRecommendVpnServers(hostname, aid).also {
                    e.a("${TAG} getRecommendVpnServers $hostname OK")
                }}
            }
        }.waitOne(1, 5000L, timeoutMills)?.let {
            return@getRecommendVpnServers it
        }
        throw RuntimeException("getRecommendVpnServers Failed")
    }
    suspend fun getRecommendVpnServers(hostname:String, aid:String):RecommendVpnServerResult{
        return z.b().apply {
            c(apiHttpClient)
            a("https://$hostname/")
            d.add(r.e0.a.a.c())
        }.b().b(ApiInterface::class.java).getRecommendVpnServers(
            aid = aid, vid = VpnlibCore.getAid(), model = Build.MODEL,
            platform = "android", packageName = VpnlibCore.getAppBundleName(),
            uid = VpnlibCore.getAid(), version = VpnlibCore.getAppVersion(),
            appName = VpnlibCore.getAppName(),os = "${Build.VERSION.SDK_INT}", product = "android",
            productVersion = "android", brand = Build.BRAND, deviceName = Build.MODEL,
            deviceModel = Build.MODEL, country = VpnlibCore.getCountryCode(), timezone = VpnlibCore.getTimezone(), language = VpnlibCore.getLanguage(),
            resolution = VpnlibCore.getScreenSize(), connectire = VpnlibCore.getNetworkType().orEmpty(), simcountry = VpnlibCore.getIcc().orEmpty(),
            simoperator = VpnlibCore.getMcc().orEmpty()
        )
    }

    suspend fun getVpnServerTicket(timeoutMills:Long, serverInfo: VpnServer): TicketApiHttpResult {
        MultiWorker<TicketApiHttpResult>().apply {
            f.a1(SpSetting.getApiHostnames()).forEach { hostname ->
                addSequenceWorker("getVpnServerTicket-$hostname") {getVpnServerTicket(hostname, serverInfo).also { e.a("${TAG} getVpnServerTicket $hostname OK") }}
            }
        }.waitOne(1, 5000L, timeoutMills)?.let {
            return@getVpnServerTicket it
        }
        throw RuntimeException("getVpnServerTicket Failed")
    }

    /**
     * This request reuses generic parameter names for server data. uid carries the server's vip,
     * brand its ip, product its title, and deviceName and deviceModel its country. os carries
     * Build.MODEL and firstInstallTime carries the app id. Keep this mapping when either side
     * changes.
     */
    suspend fun getVpnServerTicket(hostname:String, serverInfo: VpnServer):TicketApiHttpResult{
        return z.b().apply {
            c(apiHttpClient)
            a("https://$hostname/")
            d.add(r.e0.a.a.c())
        }.b().b(ApiInterface::class.java).getVpnServerTicket(aid = VpnlibCore.getAid(), uid = serverInfo.vip, os = Build.MODEL,
            brand = serverInfo.ip, audioId = 1, product = serverInfo.title, deviceName = serverInfo.country,
            deviceModel = serverInfo.country, packageName = VpnlibCore.getAppBundleName(), firstInstallTime = VpnlibCore.getAid(),
            version = VpnlibCore.getAppVersion(), connectInfo = VpnlibCore.getNetworkType().orEmpty(),
            simCountry = VpnlibCore.getIcc().orEmpty(), simOperator = VpnlibCore.getMcc().orEmpty(),
        )
    }

    /**
     * Unlike the other entry points, a successful host is not logged here.
     */
    suspend fun postUserInfoAndGetServerList(timeoutMills:Long):UserApiHttpResult{
        MultiWorker<UserApiHttpResult>().apply {
            f.a1(SpSetting.getApiHostnames()).forEach { hostname ->
                addSequenceWorker("postUserInfoAndGetServerList-$hostname") {postUserInfoAndGetServerList(hostname)}
            }
        }.waitOne(1, 5000L, timeoutMills)?.let {
            return@postUserInfoAndGetServerList it
        }
        throw RuntimeException("postUserInfoAndGetServerList Failed")
    }

    suspend fun postUserInfoAndGetServerList(hostname:String): UserApiHttpResult {
        return z.b().apply {
            c(apiHttpClient)
            a("https://$hostname/")
            d.add(r.e0.a.a.c())
        }.b().b(ApiInterface::class.java).postUserInfoAndGetServerList(
            vid = VpnlibCore.getAid(), model = Build.MODEL,
            platform = "android", packageName = VpnlibCore.getAppBundleName(),
            uid = VpnlibCore.getAid(), version = VpnlibCore.getAppVersion(),
            appName = VpnlibCore.getAppName(),os = "${Build.VERSION.SDK_INT}", product = "android",
            productVersion = "android", brand = Build.BRAND, deviceName = Build.MODEL,
            deviceModel = Build.MODEL, country = VpnlibCore.getCountryCode(), timezone = VpnlibCore.getTimezone(), language = VpnlibCore.getLanguage(),
            resolution = VpnlibCore.getScreenSize(), connectire = VpnlibCore.getNetworkType().orEmpty(), simcountry = VpnlibCore.getIcc().orEmpty(),
            simoperator = VpnlibCore.getMcc().orEmpty()
        )
    }
}
