/*
 * Asks the API for the client's IP, country and city, retrying until it gets a non-null result,
 * then publishes it through ClientIpInfoHolder's LiveData.
 */
package app.vpn.core

import app.api.ApiClientFactory
import common.util.log.Logger
import kotlinx.coroutines.delay
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

class ClientIpInfoFetcher {

    suspend fun fetchAndSetClientInfo() {
        while (true) {
            try {
                // The continuation goes to fetchClientInfo, which may return a result directly or
                // suspend until it completes.
                val result = suspendCoroutineUninterceptedOrReturn { ApiClientFactory.fetchClientInfo(it) }
                val info = result.clientInfo
                if (info == null) {
                    Logger.log("fetchAndSetClientInfo result=null")
                    continue
                }
                val clientIpInfo = ClientIpInfo(
                    info.ip,
                    info.country,
                    info.city
                )
                // postValue lets this run off the main thread.
                ClientIpInfoHolder.clientIpInfoLiveData.postValue(clientIpInfo)
                Logger.log("fetchAndSetClientInfo result=$clientIpInfo")
                break
            } catch (ex: Throwable) {
                Logger.error(ex, "fetchAndSetClientInfo")
                // A failed request waits 10 seconds before the loop tries again.
                delay(10_000)
            }
        }
    }
}
