package app.tracking.api

import com.google.gson.annotations.SerializedName

/**
 * The answer to an install post: {"status_code": 200, "data": {"channel_id": 10000}}.
 */
class InstallTrackingResult(
    @SerializedName("status_code") private val statusCode: Int,
    @SerializedName("data") private val data: Data?
) {
    fun statusCode() = statusCode

    fun data() = data

    class Data(@SerializedName("channel_id") private val channelId: Int?) {
        fun channelId() = channelId
    }
}
