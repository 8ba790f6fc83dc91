/*
 * Holds the advertising ID shared by the tracking code and posts install tracking, guarded by a
 * stored success flag. fetchAdvertisingId fills googleAdId, which is copied into AppInfo.gaid so
 * the request builders can read it. postInstallTrackingInfo does the lookup and the post on a
 * background coroutine.
 */
package app.tracking

import android.content.Context
import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import app.vpn.core.AdPreferences
import common.util.log.Logger
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import app.tracking.api.SecTrackingRepo
import java.util.HashSet
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

object SecTracking {
    val adIdLiveData = MutableLiveData<Int>()
    fun fetchAdvertisingId(context: Context): String? {
        val advertisingInfo = try {
            // The advertising ID client blocks and refuses calls on the main thread, so callers
            // run this on a background dispatcher. Any exception yields a null ID.
            AdvertisingIdClient.getAdvertisingIdInfo(context)
        } catch (e: Exception) {
            Logger.log("The Advertising ID Exception =  ${e.message}")
            null
        }
        return advertisingInfo?.id
    }

    /**
     * Starts empty, so the first emptiness check in either caller triggers a fetch.
     */
    var googleAdId: String? = ""
    fun postInstallTrackingInfo(appContext: Context) {
        // A stored success flag skips the whole launch.
        if(AdPreferences.sharedPreferences.getBoolean("is_sec_post_install_tracking_success",false)){
            Logger.log("postTrackingInfo postInstallTrackingInfoDataToServer No Need Start, Post already")
            return
        }
        GlobalScope.launch(Dispatchers.IO) {
            if(TextUtils.isEmpty(googleAdId)) {
                googleAdId = fetchAdvertisingId(appContext)
                Logger.log("postTrackingInfoDataToNetwork the Advertising onResult getGoogleIdJob = $googleAdId")
                AppInfo.gaid = googleAdId ?: ""
            }
            val apiHostSet = HashSet<String>()
            apiHostSet.apply {
                if (isEmpty()) {
                    Logger.log("postTrackingInfo hostset return default")
                    add("secv6.com")
                }
            }
            // The flag is read again here because it may have been set between the early check and
            // this coroutine running.
            if(!AdPreferences.sharedPreferences.getBoolean("is_sec_post_install_tracking_success",false)) {
                Logger.log("postTrackingInfo postInstallTrackingInfoDataToServer start ..")
                SecTrackingRepo.postInstallTrackingInfoDataToServer(appContext, apiHostSet)
            }else{
                Logger.log("postTrackingInfo postInstallTrackingInfoDataToServer No Need Start..")
            }
        }
    }
}
