/*
 * Waits until the network is not reported offline, then asks the API client for client info and
 * copies its ip, country and city into Firebase Analytics user properties. A thrown failure is
 * logged and retried after 10 seconds. Any reply that returns normally ends the loop, even one
 * with no client info.
 */
package app.analytics

import app.api.ApiClientFactory
import app.api.NetworkStatusHolder
import com.orhanobut.logger.Logger
import kotlinx.coroutines.delay
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

class FetchClientInfoContinuation() {
    suspend fun run() {
        // 直到请求外网不IP显示成功才返回
        while (true) {
            try {
                // Only an explicit false waits here. A null status, meaning nothing has been
                // posted yet, goes straight to the request.
                if (NetworkStatusHolder.isOnline.value == false) {
                    delay(1000)
                    continue
                }
                // The continuation is handed to fetchClientInfo. Its return value is used
                // directly, unless it signals suspension and the coroutine is resumed later.
                val r = suspendCoroutineUninterceptedOrReturn { ApiClientFactory.fetchClientInfo(it) }
                if (r.clientInfo != null) {
                    AnalyticsReporter.firebaseAnalytics.setUserProperty("client_ip", r.clientInfo!!.ip)
                    AnalyticsReporter.firebaseAnalytics.setUserProperty("client_country", r.clientInfo!!.country)
                    AnalyticsReporter.firebaseAnalytics.setUserProperty("client_city", r.clientInfo!!.city)
                    Logger.d("fetchAndSetClientInfo result=" + r.clientInfo!!.ip + " " + r.clientInfo!!.country + " " + r.clientInfo!!.city)
                } else {
                    Logger.d("fetchAndSetClientInfo result=null")
                }
                // This is reached after every normal reply, so a null clientInfo is not retried.
                break
            } catch (ex: Throwable) {
                Logger.e(ex, "fetchAndSetClientInfo")
                // This pause paces the retries after any error.
                delay(10000)
            }
        }
    }
}
