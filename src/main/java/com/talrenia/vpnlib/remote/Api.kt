/*
 * Fetches client info, per-country server counts, recommended servers, a server ticket and a user
 * server list from a set of API hosts. Each method that takes timeoutMillis shuffles the hostnames
 * from SpSetting and queues one MultiWorker sequence worker per host, which calls the single-host
 * overload of the same name. It returns what waitOne yields and throws RuntimeException when
 * waitOne yields null. The single-host overloads build a Retrofit client on the shared
 * apiHttpClient, rooted at the host, and send device and app fields read from VpnlibCore and
 * Build.
 */
package com.talrenia.vpnlib.remote

import android.os.Build

import com.orhanobut.logger.Logger

import com.talrenia.vpnlib.VpnlibCore
import com.talrenia.vpnlib.base.SpSetting
import com.talrenia.vpnlib.bean.VpnAvailableCountry
import com.talrenia.vpnlib.bean.VpnServer
import com.talrenia.vpnlib.remote.base.ApiInterface
import com.talrenia.vpnlib.remote.base.*
import com.talrenia.vpnlib.remote.bean.AvailableVpnServerCountryResponse
import com.talrenia.vpnlib.remote.bean.ClientInfoResult
import com.talrenia.vpnlib.remote.bean.RecommendVpnServerResult
import com.talrenia.vpnlib.remote.bean.TicketApiHttpResult
import com.talrenia.vpnlib.remote.bean.UserApiHttpResult
import com.talrenia.vpnlib.utils.MultiWorker

import java.util.concurrent.TimeUnit

import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object Api {
    const val TAG: String = "API"
    /**
     * One OkHttpClient is shared by every Retrofit instance built below, so its connection pool
     * and 30-second connect timeout apply to every host; read and write timeouts keep OkHttp's
     * defaults.
     */
    private val apiHttpClient: OkHttpClient = OkHttpClient().newBuilder().apply {
        addInterceptor(HttpLoggingInterceptor())
        connectTimeout(30,TimeUnit.SECONDS)
    }.build()
    suspend fun getClientInfo(timeoutMillis:Long): ClientInfoResult {
        // The type argument fixes what waitOne returns: each worker either yields a
        // ClientInfoResult or fails.
        MultiWorker<ClientInfoResult>().apply {
            // shuffled() returns a new random order on each call, so the worker queued first
            // differs between calls; the hostname in each label tells the workers and log lines
            // apart.
            SpSetting.getApiHostnames().shuffled().forEach { hostname ->
                addSequenceWorker("getClientInfo-$hostname") {getClientInfo(hostname).also { Logger.d("${TAG} getClientInfo $hostname OK") }}
            }
        }.waitOne(1, 5000L, timeoutMillis)?.let {
            // let is inline, so this labeled return leaves getClientInfo itself with the worker's
            // result; the throw below runs only when waitOne returns null.
            return@getClientInfo it
        }
        throw RuntimeException("getClientInfo Failed")
    }

    suspend fun getClientInfo(hostname:String): ClientInfoResult {
        // A new Retrofit and ApiInterface proxy are built on every call; only the HTTP client is
        // reused.
        return Retrofit.Builder().apply {
            client(apiHttpClient)
            baseUrl("https://$hostname/")
            addConverterFactory(GsonConverterFactory.create())
        }.build().create(ApiInterface::class.java).getClientInfo()
    }


    suspend fun getVpnServerInfoByCountry(timeoutMillis:Long): ArrayList<VpnAvailableCountry> {
        MultiWorker<AvailableVpnServerCountryResponse>().apply {
            SpSetting.getApiHostnames().shuffled().forEach { hostname ->
                addSequenceWorker("getVpnServerInfoByCountry-$hostname") {getVpnAvailableCountryList(hostname).also { Logger.d("${TAG} getVpnServerInfoByCountry $hostname OK") }}
            }
        }.waitOne(1, 5000L, timeoutMillis)?.let {
            // A null list gives an empty result rather than a failure; entries (A, 12) and (B, 3)
            // become two VpnAvailableCountry objects in the same order.
            val res = arrayListOf<VpnAvailableCountry>()
            it.list?.forEach {
                res.add(VpnAvailableCountry(it.country,it.total))
            }
            return@getVpnServerInfoByCountry res
        }
        throw RuntimeException("getVpnServerInfoByCountry Failed")
    }

    /**
     * Build.MODEL fills brand, deviceName and deviceModel, while Build.BRAND fills only
     * deviceBrand, and VpnlibCore.aid is sent as both deviceId and device. networkType, icc and
     * mcc are sent as empty strings when they are null.
     */
    suspend fun getVpnAvailableCountryList(hostname:String):AvailableVpnServerCountryResponse{
        return Retrofit.Builder().apply {
            client(apiHttpClient)
            baseUrl("https://$hostname/")
            addConverterFactory(GsonConverterFactory.create())
        }.build().create(ApiInterface::class.java).getVpnAvailableCountryList(deviceId = VpnlibCore.aid, brand = Build.MODEL, platform = "android",
            bundle = VpnlibCore.appBundleName, device = VpnlibCore.aid, version = VpnlibCore.appVersion,
            name = VpnlibCore.appName,systemVersion = "${Build.VERSION.SDK_INT}", systemName = "android",
            deviceOs = "android", deviceBrand = Build.BRAND, deviceName = Build.MODEL,
            deviceModel = Build.MODEL, countryCode = VpnlibCore.countryCode, timezone = VpnlibCore.timezone, language = VpnlibCore.language,
            screenSize = VpnlibCore.screenSize, networkType = VpnlibCore.networkType.orEmpty(), icc = VpnlibCore.icc.orEmpty(),
            mcc = VpnlibCore.mcc.orEmpty() )
    }

    /**
     * country is captured by each worker's lambda, so every host is asked about the same country.
     */
    suspend fun getRecommendVpnServers(country:String, timeoutMillis:Long): RecommendVpnServerResult {
        MultiWorker<RecommendVpnServerResult>().apply {
            SpSetting.getApiHostnames().shuffled().forEach { hostname ->
                addSequenceWorker("getRecommendVpnServers-$hostname") {getRecommendVpnServers(hostname, country).also {
                    Logger.d("${TAG} getRecommendVpnServers $hostname OK")
                }}
            }
        }.waitOne(1, 5000L, timeoutMillis)?.let {
            return@getRecommendVpnServers it
        }
        throw RuntimeException("getRecommendVpnServers Failed")
    }
    /**
     * Sends the same descriptor fields as getVpnAvailableCountryList, plus the requested country
     * unchanged.
     */
    suspend fun getRecommendVpnServers(hostname:String, country:String):RecommendVpnServerResult{
        return Retrofit.Builder().apply {
            client(apiHttpClient)
            baseUrl("https://$hostname/")
            addConverterFactory(GsonConverterFactory.create())
        }.build().create(ApiInterface::class.java).getRecommendVpnServers(
            country = country, deviceId = VpnlibCore.aid, brand = Build.MODEL,
            platform = "android", bundle = VpnlibCore.appBundleName,
            device = VpnlibCore.aid, version = VpnlibCore.appVersion,
            name = VpnlibCore.appName,systemVersion = "${Build.VERSION.SDK_INT}", systemName = "android",
            deviceOs = "android", deviceBrand = Build.BRAND, deviceName = Build.MODEL,
            deviceModel = Build.MODEL, countryCode = VpnlibCore.countryCode, timezone = VpnlibCore.timezone, language = VpnlibCore.language,
            screenSize = VpnlibCore.screenSize, networkType = VpnlibCore.networkType.orEmpty(), icc = VpnlibCore.icc.orEmpty(),
            mcc = VpnlibCore.mcc.orEmpty()
        )
    }

    /**
     * Every host's worker asks for a ticket for the same serverInfo, and the first result waitOne
     * returns is used.
     */
    suspend fun getVpnServerTicket(timeoutMillis:Long, serverInfo: VpnServer): TicketApiHttpResult {
        MultiWorker<TicketApiHttpResult>().apply {
            SpSetting.getApiHostnames().shuffled().forEach { hostname ->
                addSequenceWorker("getVpnServerTicket-$hostname") {getVpnServerTicket(hostname, serverInfo).also { Logger.d("${TAG} getVpnServerTicket $hostname OK") }}
            }
        }.waitOne(1, 5000L, timeoutMillis)?.let {
            return@getVpnServerTicket it
        }
        throw RuntimeException("getVpnServerTicket Failed")
    }

    /**
     * The query describes the chosen server: its vip, ip and title, and its country as both icon
     * and country. brand carries Build.MODEL here, not Build.BRAND.
     */
    suspend fun getVpnServerTicket(hostname:String, serverInfo: VpnServer):TicketApiHttpResult{
        // This query has no systemVersion, timezone, language or screenSize; it carries only app,
        // device and network identifiers next to the server fields.
        return Retrofit.Builder().apply {
            client(apiHttpClient)
            baseUrl("https://$hostname/")
            addConverterFactory(GsonConverterFactory.create())
        }.build().create(ApiInterface::class.java).getVpnServerTicket(deviceId = VpnlibCore.aid, vip = serverInfo.vip, brand = Build.MODEL,
            ip = serverInfo.ip, dest = 1, title = serverInfo.title, icon = serverInfo.country,
            country = serverInfo.country, bundle = VpnlibCore.appBundleName, device = VpnlibCore.aid,
            version = VpnlibCore.appVersion, networkType = VpnlibCore.networkType.orEmpty(),
            icc = VpnlibCore.icc.orEmpty(), mcc = VpnlibCore.mcc.orEmpty(),
        )
    }

    /**
     * Unlike the other wrappers, these workers add no success log line.
     */
    suspend fun postUserInfoAndGetServerList(timeoutMillis:Long):UserApiHttpResult{
        MultiWorker<UserApiHttpResult>().apply {
            SpSetting.getApiHostnames().shuffled().forEach { hostname ->
                addSequenceWorker("postUserInfoAndGetServerList-$hostname") {postUserInfoAndGetServerList(hostname)}
            }
        }.waitOne(1, 5000L, timeoutMillis)?.let {
            return@postUserInfoAndGetServerList it
        }
        throw RuntimeException("postUserInfoAndGetServerList Failed")
    }

    /**
     * Sends the same descriptor fields as getVpnAvailableCountryList and returns the decoded
     * UserApiHttpResult.
     */
    suspend fun postUserInfoAndGetServerList(hostname:String): UserApiHttpResult {
        return Retrofit.Builder().apply {
            client(apiHttpClient)
            baseUrl("https://$hostname/")
            addConverterFactory(GsonConverterFactory.create())
        }.build().create(ApiInterface::class.java).postUserInfoAndGetServerList(
            deviceId = VpnlibCore.aid, brand = Build.MODEL,
            platform = "android", bundle = VpnlibCore.appBundleName,
            device = VpnlibCore.aid, version = VpnlibCore.appVersion,
            name = VpnlibCore.appName,systemVersion = "${Build.VERSION.SDK_INT}", systemName = "android",
            deviceOs = "android", deviceBrand = Build.BRAND, deviceName = Build.MODEL,
            deviceModel = Build.MODEL, countryCode = VpnlibCore.countryCode, timezone = VpnlibCore.timezone, language = VpnlibCore.language,
            screenSize = VpnlibCore.screenSize, networkType = VpnlibCore.networkType.orEmpty(), icc = VpnlibCore.icc.orEmpty(),
            mcc = VpnlibCore.mcc.orEmpty()
        )
    }
}
