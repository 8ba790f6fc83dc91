package app.tracking.api

import com.google.gson.annotations.SerializedName

/**
 * The answer to an event post: {"status_code": 200}.
 */
class EventTrackingResult(@SerializedName("status_code") private val statusCode: Int) {
    fun statusCode() = statusCode
}
