package app.tracking.api

import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * The tracking service's API (SecTrackingApi): each call posts the device info as a JSON body.
 */
interface TrackingApiService {
    @POST("/api/v1/tracking/install")
    suspend fun postInstallTrackingInfo(@Body body: RequestBody): InstallTrackingResult

    @POST("/api/v1/tracking/event")
    suspend fun postEventTrackingInfo(@Body body: RequestBody): EventTrackingResult
}
