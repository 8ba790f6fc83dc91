/*
 * Callable job that makes sure the cached advertising ID is loaded, then sends the event-tracking
 * post through SecTrackingRepo with a set holding only the default host.
 */
package app.tracking

import android.content.Context
import android.text.TextUtils
import app.tracking.api.SecTrackingRepo
import common.util.log.Logger
import java.util.HashSet

class PostEventTrackingJob(private val context: Context) {

    suspend operator fun invoke() {
        // The lookup runs only while the cached ID is null or empty. A null result leaves it that
        // way, so the next run tries again.
        if(TextUtils.isEmpty(SecTracking.googleAdId)) {
            SecTracking.googleAdId = SecTracking.fetchAdvertisingId(context)
            Logger.log("postTrackingInfoDataToNetwork the Advertising onResult getGoogleIdJob = ${SecTracking.googleAdId}")
            AppInfo.gaid = SecTracking.googleAdId ?: ""
        }
        val apiHostSet = HashSet<String>()
        apiHostSet.apply {
            if (isEmpty()) {
                Logger.log("postTrackingInfo hostset return default")
                add("secv6.com")
            }
        }
        Logger.log("postTrackingInfo postEventTrackingInfoDataToServer start ..")
        SecTrackingRepo.postEventTrackingInfoDataToServer(context, apiHostSet)
    }
}
