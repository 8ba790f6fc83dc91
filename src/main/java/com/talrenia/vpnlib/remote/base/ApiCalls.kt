/*
 * Kotlin suspend forms of the ApiInterface and DohApiInterface calls. Each passes the caller's
 * continuation as the last argument, so the Java method either returns its result at once or
 * returns the suspension marker and resumes the caller later. The continuation is handed over as
 * it is, without interception, which is how compiled Kotlin calls a suspend function, so no extra
 * dispatch is added.
 */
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
 * functions are the form Kotlin calls them in, with the interface's parameter names; each hands
 * its arguments on in the interface's order.
 */

suspend fun ApiInterface.getClientInfo(): ClientInfoResult =
    suspendCoroutineUninterceptedOrReturn { getClientInfo(it) }

/**
 * country comes first, ahead of the same twenty device fields, in the same order, that
 * getVpnAvailableCountryList and postUserInfoAndGetServerList take.
 */
suspend fun ApiInterface.getRecommendVpnServers(
    country: String, deviceId: String, brand: String, platform: String, bundle: String, device: String,
    version: String, name: String, systemVersion: String, systemName: String, deviceOs: String, deviceBrand: String,
    deviceName: String, deviceModel: String, countryCode: String, timezone: String, language: String,
    screenSize: String, networkType: String, icc: String, mcc: String,
): RecommendVpnServerResult = suspendCoroutineUninterceptedOrReturn {
    // Arguments are positional and almost all are Strings, so two swapped here would still compile
    // but send each value under the other's name; this list must follow the interface exactly.
    getRecommendVpnServers(country, deviceId, brand, platform, bundle, device, version, name, systemVersion, systemName,
        deviceOs, deviceBrand, deviceName, deviceModel, countryCode, timezone, language, screenSize, networkType,
        icc, mcc, it)
}

suspend fun ApiInterface.getVpnAvailableCountryList(
    deviceId: String, brand: String, platform: String, bundle: String, device: String, version: String,
    name: String, systemVersion: String, systemName: String, deviceOs: String, deviceBrand: String, deviceName: String,
    deviceModel: String, countryCode: String, timezone: String, language: String, screenSize: String,
    networkType: String, icc: String, mcc: String,
): AvailableVpnServerCountryResponse = suspendCoroutineUninterceptedOrReturn {
    getVpnAvailableCountryList(deviceId, brand, platform, bundle, device, version, name, systemVersion, systemName,
        deviceOs, deviceBrand, deviceName, deviceModel, countryCode, timezone, language, screenSize, networkType,
        icc, mcc, it)
}

/**
 * A shorter list than the server-list calls: it carries the chosen server's vip, ip, title and
 * icon plus a few device fields, and dest is the only Int among them.
 */
suspend fun ApiInterface.getVpnServerTicket(
    deviceId: String, vip: String, brand: String, ip: String, dest: Int, title: String, icon: String,
    country: String, bundle: String, device: String, version: String, networkType: String,
    icc: String, mcc: String,
): TicketApiHttpResult = suspendCoroutineUninterceptedOrReturn {
    getVpnServerTicket(deviceId, vip, brand, ip, dest, title, icon, country, bundle,
        device, version, networkType, icc, mcc, it)
}

/**
 * The same twenty fields as getVpnAvailableCountryList, in the same order, but the answer is a
 * UserApiHttpResult.
 */
suspend fun ApiInterface.postUserInfoAndGetServerList(
    deviceId: String, brand: String, platform: String, bundle: String, device: String, version: String,
    name: String, systemVersion: String, systemName: String, deviceOs: String, deviceBrand: String, deviceName: String,
    deviceModel: String, countryCode: String, timezone: String, language: String, screenSize: String,
    networkType: String, icc: String, mcc: String,
): UserApiHttpResult = suspendCoroutineUninterceptedOrReturn {
    postUserInfoAndGetServerList(deviceId, brand, platform, bundle, device, version, name, systemVersion, systemName,
        deviceOs, deviceBrand, deviceName, deviceModel, countryCode, timezone, language, screenSize, networkType,
        icc, mcc, it)
}

/**
 * The DoH lookup: endpoint, name, type and ct go on unchanged and the answer is decoded as a
 * DOHResponse.
 */
suspend fun DohApiInterface.queryWithType(endpoint: String, name: String, type: String, ct: String): DOHResponse =
    suspendCoroutineUninterceptedOrReturn { queryWithType(endpoint, name, type, ct, it) }
