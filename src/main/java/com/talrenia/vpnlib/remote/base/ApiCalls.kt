package com.talrenia.vpnlib.remote.base

import com.talrenia.vpnlib.remote.bean.AvailableVpnServerCountryResponse
import com.talrenia.vpnlib.remote.bean.ClientInfoResult
import com.talrenia.vpnlib.remote.bean.DOHResponse
import com.talrenia.vpnlib.remote.bean.RecommendVpnServerResult
import com.talrenia.vpnlib.remote.bean.TicketApiHttpResult
import com.talrenia.vpnlib.remote.bean.UserApiHttpResult
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

/*
 * The Retrofit interfaces are written in Java with an explicit Continuation. These suspend
 * functions are the form Kotlin calls them in, with the argument names the callers use; each
 * hands its arguments on in the interface's order.
 */

suspend fun ApiInterface.getClientInfo(): ClientInfoResult =
    suspendCoroutineUninterceptedOrReturn { getClientInfo(it) }

suspend fun ApiInterface.getRecommendVpnServers(
    aid: String, vid: String, model: String, platform: String, packageName: String, uid: String,
    version: String, appName: String, os: String, product: String, productVersion: String, brand: String,
    deviceName: String, deviceModel: String, country: String, timezone: String, language: String,
    resolution: String, connectire: String, simcountry: String, simoperator: String,
): RecommendVpnServerResult = suspendCoroutineUninterceptedOrReturn {
    getRecommendVpnServers(aid, vid, model, platform, packageName, uid, version, appName, os, product,
        productVersion, brand, deviceName, deviceModel, country, timezone, language, resolution, connectire,
        simcountry, simoperator, it)
}

suspend fun ApiInterface.getVpnAvailableCountryList(
    vid: String, model: String, platform: String, packageName: String, aid: String, version: String,
    appName: String, os: String, product: String, productVersion: String, brand: String, deviceName: String,
    deviceModel: String, country: String, timezone: String, language: String, resolution: String,
    connectire: String, simcountry: String, simoperator: String,
): AvailableVpnServerCountryResponse = suspendCoroutineUninterceptedOrReturn {
    getVpnAvailableCountryList(vid, model, platform, packageName, aid, version, appName, os, product,
        productVersion, brand, deviceName, deviceModel, country, timezone, language, resolution, connectire,
        simcountry, simoperator, it)
}

suspend fun ApiInterface.getVpnServerTicket(
    aid: String, uid: String, os: String, brand: String, audioId: Int, product: String, deviceName: String,
    deviceModel: String, packageName: String, firstInstallTime: String, version: String, connectInfo: String,
    simCountry: String, simOperator: String,
): TicketApiHttpResult = suspendCoroutineUninterceptedOrReturn {
    getVpnServerTicket(aid, uid, os, brand, audioId, product, deviceName, deviceModel, packageName,
        firstInstallTime, version, connectInfo, simCountry, simOperator, it)
}

suspend fun ApiInterface.postUserInfoAndGetServerList(
    vid: String, model: String, platform: String, packageName: String, uid: String, version: String,
    appName: String, os: String, product: String, productVersion: String, brand: String, deviceName: String,
    deviceModel: String, country: String, timezone: String, language: String, resolution: String,
    connectire: String, simcountry: String, simoperator: String,
): UserApiHttpResult = suspendCoroutineUninterceptedOrReturn {
    postUserInfoAndGetServerList(vid, model, platform, packageName, uid, version, appName, os, product,
        productVersion, brand, deviceName, deviceModel, country, timezone, language, resolution, connectire,
        simcountry, simoperator, it)
}

suspend fun DohApiInterface.query2(endpoint: String, name: String, type: String, ct: String): DOHResponse =
    suspendCoroutineUninterceptedOrReturn { query2(endpoint, name, type, ct, it) }
