/*
 * Sends event and install tracking sets to a remote API through SecTrackingApi, with an 8-second
 * timeout per call and at most two attempts per send. The two network helpers turn every exception
 * and every non-200 status into false, so the retry loops only need to check a boolean. The
 * install path records success in AdPreferences and logs a Firebase event for each failed attempt.
 * If the install response carries a channel id, it is pushed to SecTracking.adIdLiveData and also
 * stored in preferences.
 */
package app.tracking.api

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import androidx.core.content.edit
import app.analytics.AnalyticsReporter
import app.tracking.AppInfo
import app.tracking.SecTracking
import app.vpn.core.AdPreferences
import com.google.gson.JsonSyntaxException
import com.orhanobut.logger.Logger
import com.google.firebase.analytics.FirebaseAnalytics
import kotlinx.coroutines.TimeoutCancellationException
import java.io.IOException
import java.net.HttpURLConnection
import java.util.Locale

object SecTrackingRepo {

    // The app's analytics instance, which AlpsVpnApplication sets up
    private val firebaseAnalytics: FirebaseAnalytics get() = AnalyticsReporter.firebaseAnalytics

    /**
     * Runs at most two attempts (i = 0 and 1) and returns on the first true result. A thrown
     * exception is logged and the next attempt runs. After two failures the method simply returns,
     * so the caller gets no sign that the send failed.
     */
    suspend fun postEventTrackingInfoDataToServer(context: Context, data: HashSet<String>) {
        val retryCount = 2
        var postTrackingInfoSuccess = false
        for (i in 0 until retryCount) {
            try {
                Logger.d("postEventTrackingInfoDataToServer times=$i")
                postTrackingInfoSuccess = postEventTrackingInfoDataToNetwork(data)
                if (postTrackingInfoSuccess) {
                    return
                }
            } catch (ex: Throwable) {
                Logger.e(ex, "postEventTrackingInfoDataToServer error")
            }
        }
    }

    suspend fun postEventTrackingInfoDataToNetwork(data: HashSet<String>): Boolean {
        Logger.d("start postEventTrackingInfoDataToServer")
        // The try expression gives either the API result or null. A timeout, a JSON parse error,
        // an I/O error and any other Throwable each become null, so the method reports failure as
        // false instead of throwing.
        val trackingDataApiHttpResult = try {
            SecTrackingApi.postEventTrackingInfo(
                EVENT_REPORT_API_CALL_TIME_OUT_MILLIS,
                data
            )
        } catch (ex: TimeoutCancellationException) {
            Logger.e(ex, "postEventTrackingInfoDataToServer timeout")
            null
        } catch (ex: JsonSyntaxException) {
            Logger.e(ex, "postEventTrackingInfoDataToServer jsonerror")
            null
        } catch (ex: IOException) {
            Logger.e(ex, "postEventTrackingInfoDataToServer ioerror")
            null
        } catch (ex: Throwable) {
            Logger.e(ex, "postEventTrackingInfoDataToServer unknow")
            null

        }
        if (trackingDataApiHttpResult == null) {
            Logger.e("postEventTrackingInfoDataToServer trackingDataApiHttpResult null")
            return false
        }

        // Only exactly HTTP 200 counts as success. A status such as 201 or 204 returns false,
        // which makes the caller retry.
        if (trackingDataApiHttpResult.statusCode() != HttpURLConnection.HTTP_OK) {
            Logger.e("postEventTrackingInfoDataToServer trackingDataApiHttpResult code error " + trackingDataApiHttpResult.statusCode())
            return false
        }

        Logger.d("postTrackingInfo postEventTrackingInfoDataToServer trackingDataApiHttpResult SUCCESS")
        return true

    }

    /**
     * Passed as the first argument of each event API call. With two attempts, one send makes at
     * most two calls using this value.
     */
    private const val EVENT_REPORT_API_CALL_TIME_OUT_MILLIS: Long = 8000

    private const val INSTALL_REPORT_API_CALL_TIME_OUT_MILLIS: Long = 8000

    /**
     * Mirrors the event retry loop, but success also persists a completion flag. Each failed
     * attempt that returns false logs an analytics event, so one call can log up to two events.
     */
    suspend fun postInstallTrackingInfoDataToServer(context: Context, data: HashSet<String>) {
        val retryCount = 2
        for (i in 0 until retryCount) {
            try {
                Logger.d("postInstallTrackingInfoDataToServer times=$i")
                val success = postTrackingInfoDataToNetwork(data)
                if (success) {

                    val prefs = AdPreferences.sharedPreferences
                    // commit = true writes the flag synchronously, so it is on disk before the
                    // method returns.
                    prefs.edit(commit = true) {
                        putBoolean("is_sec_post_install_tracking_success", true)
                    }
                    return
                }

                // Reached only when the helper returned false. If something in this try block
                // throws, control goes to the catch below and no event is logged for that attempt.
                val logBundle = Bundle()
                logBundle.putString("country_code", Locale.getDefault().country)
                logBundle.putString("language_code", Locale.getDefault().language)
                logBundle.putString("version_name", AppInfo.appVersion)
                logBundle.putString("networkType", AppInfo.networkType)
                Logger.d("postTrackingInfo logPostTrackingInstallFail start...")

                firebaseAnalytics.logEvent("tracking_post_install_failed", logBundle)
            } catch (ex: Throwable) {
                Logger.e(ex, "postInstallTrackingInfoDataToServer error")
            }
        }
    }

    suspend fun postTrackingInfoDataToNetwork(data: HashSet<String>): Boolean {
        Logger.d("start postInstallTrackingInfoDataToServer")
        val trackingDataApiHttpResult = try {
            SecTrackingApi.postInstallTrackingInfo(
                INSTALL_REPORT_API_CALL_TIME_OUT_MILLIS,
                data
            )
        } catch (ex: TimeoutCancellationException) {
            Logger.e(ex, "postInstallTrackingInfoDataToServer timeout")
            null
        } catch (ex: JsonSyntaxException) {
            Logger.e(ex, "postInstallTrackingInfoDataToServer jsonerror")
            null
        } catch (ex: IOException) {
            Logger.e(ex, "postInstallTrackingInfoDataToServer ioerror")
            null
        } catch (ex: Throwable) {
            Logger.e(ex, "postInstallTrackingInfoDataToServer unknow")
            null

        }
        if (trackingDataApiHttpResult == null) {
            Logger.e("postInstallTrackingInfoDataToServer trackingDataApiHttpResult null")
            return false
        }

        if (trackingDataApiHttpResult.statusCode() != HttpURLConnection.HTTP_OK) {
            Logger.e("postInstallTrackingInfoDataToServer trackingDataApiHttpResult code error " + trackingDataApiHttpResult.statusCode())
            return false
        }

        // A 200 response with no data still returns true. In that case no channel id is published
        // or stored.
        val responseData = trackingDataApiHttpResult.data()
        responseData?.let {
            val channelId = it.channelId()

            // channelId is stored with putInt, so its string form is never empty and only the null
            // check can reject it. For example, an id of 0 becomes "0" and is still published and
            // saved.
            if (channelId != null && !TextUtils.isEmpty(channelId.toString())) {
                // postValue delivers the value to LiveData observers on the main thread later, so
                // it can be called from this coroutine's thread.
                SecTracking.adIdLiveData.postValue(channelId)

                val prefs = AdPreferences.sharedPreferences
                prefs.edit(commit = true) {
                    putInt("sec_post_install_channel_id", channelId)
                }
            }
        }
        Logger.d("postTrackingInfo postInstallTrackingInfoDataToServer trackingDataApiHttpResult SUCCESS")
        return true
    }

}
