/*
 * Sends install and event tracking posts to each given host over one shared OkHttp client. The
 * bodies are built from the device and app details in AppInfo. Each public method registers one
 * MultiWorker task per host, and each task builds its own Retrofit service and JSON body. The
 * method then waits for one result within the timeout and throws if none arrives. The two methods
 * build identical bodies and differ only in the worker name and the service call.
 */
package app.tracking.api

import app.tracking.AppInfo
import app.workers.MultiWorker
import common.util.log.Logger
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.HashSet
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.TimeUnit
import org.json.JSONObject

object SecTrackingApi {

    /**
     * An empty host set gets the default host added in place, so the caller's own set changes too.
     */
    suspend fun postInstallTrackingInfo(timeout: Long, apiHosts: HashSet<String>): InstallTrackingResult {
        if (apiHosts.isEmpty()) {
            Logger.log("postTrackingInfo hostset return default")
            apiHosts.add("secv6.com")
        }
        val worker = MultiWorker<InstallTrackingResult>()

        // Each task name includes its host so tasks can be told apart. The base URL is https plus
        // the host with a trailing slash, which Retrofit requires of a base URL.
        apiHosts.forEach { apiHost ->
            worker.addSequenceWorker("postTrackingInfo-$apiHost") {
                //API Service
                val mTrackingApiService = Retrofit.Builder()
                    .client(httpClient)
                    .baseUrl("https://$apiHost/")
                    .addConverterFactory(GsonConverterFactory.create())
                    .build()
                    .create(TrackingApiService::class.java)
                // The body is rebuilt inside each task, so every host gets its own fresh
                // timestamps.
                val mRequestBody = JSONObject().apply {
                    //android site device info for tracking service use
                    val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                    // TimeZone.getTimeZone falls back to GMT for IDs it does not know, so this
                    // formatter renders the current moment in GMT either way.
                    simpleDateFormat.timeZone = TimeZone.getTimeZone("gmt")
                    val gmtTime = simpleDateFormat.format(Date())
                    put("gaid", AppInfo.gaid)
                    put("version_name", AppInfo.appVersion)
                    put("version_code", AppInfo.versionCode)
                    put("os", "android")
                    put("ua", AppInfo.ua)
                    // Whole seconds since the epoch, e.g. 1,234,567 ms becomes 1,234.
                    put("timestamp", System.currentTimeMillis() / 1000)
                    put("timeZone", AppInfo.timezone)
                    put("osVersion", AppInfo.osVersion)
                    // Country and language come from the default locale at send time, not from
                    // AppInfo.
                    put("country_code", Locale.getDefault().country)
                    put("language_code", Locale.getDefault().language)

                    val simpleDateFormatUTC = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                    simpleDateFormatUTC.timeZone = TimeZone.getTimeZone("UTC")
                    // The GMT text is sent as the UTC time because the two zones share a zero
                    // offset.
                    val utcTime = gmtTime
                    put("utc_time", utcTime) //gmt
                    val current: Date?
                    current = try {
                        // Parsing the GMT text with a UTC formatter recovers the current instant,
                        // truncated to whole seconds.
                        simpleDateFormatUTC.parse(gmtTime);
                    } catch (e: ParseException) {
                        e.printStackTrace()
                        null
                    }
                    val simpleDateFormatCurrentTimeZone =
                        SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                    simpleDateFormatCurrentTimeZone.timeZone = TimeZone.getDefault()
                    // Renders that instant in the device zone, so 12:00:00 GMT becomes 14:00:00 on
                    // a device set to UTC+2.
                    val currentTimeZone = simpleDateFormatCurrentTimeZone.format(current!!.time)
                    put("local_time", currentTimeZone.toString())
                    put("aid", AppInfo.aid)
                    put("mcc", AppInfo.mcc)//mcc mobile country code
                    put("icc", AppInfo.icc)

                    put("nt", AppInfo.nt)
                    put("pkg", AppInfo.appBundleName)
                    put("channel_id",10000)
                    put("appid",AppInfo.shareitAppId)
                }

                // The JSON text is sent as the raw body with a UTF-8 JSON media type.
                val requestBody = mRequestBody.toString().let {
                    it.toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())
                }
                // This call's result becomes the task's result, which waitOne can hand back.
                mTrackingApiService.postInstallTrackingInfo(requestBody)
            }
        }
        // A null from waitOne becomes a RuntimeException, so callers never get a null and must
        // catch the exception instead.
        return worker.waitOne(2, timeout) ?: throw RuntimeException("postTrackingInfo Failed")

    }


    /**
     * Same flow and body as postInstallTrackingInfo, including filling an empty host set in place.
     * Only the worker name and the service method differ.
     */
    suspend fun postEventTrackingInfo(timeout: Long, apiHosts: HashSet<String>): EventTrackingResult {
        if (apiHosts.isEmpty()) {
            Logger.log("postEventTrackingInfo hostset return default")
            apiHosts.add("secv6.com")
        }
        val worker = MultiWorker<EventTrackingResult>()

        apiHosts.forEach { apiHost ->
            worker.addSequenceWorker("postEventInstallTrackingInfo-$apiHost") {
                //API Service
                val mTrackingApiService = Retrofit.Builder()
                    .client(httpClient)
                    .baseUrl("https://$apiHost/")
                    .addConverterFactory(GsonConverterFactory.create())
                    .build()
                    .create(TrackingApiService::class.java)
                val mRequestBody = JSONObject().apply {
                    //android site device info for tracking service use
                    val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                    simpleDateFormat.timeZone = TimeZone.getTimeZone("gmt")
                    val gmtTime = simpleDateFormat.format(Date())
                    put("gaid", AppInfo.gaid)
                    put("version_name", AppInfo.appVersion)
                    put("version_code", AppInfo.versionCode)
                    put("os", "android")
                    put("ua", AppInfo.ua)
                    put("timestamp", System.currentTimeMillis() / 1000)
                    put("timeZone", AppInfo.timezone)
                    put("osVersion", AppInfo.osVersion)
                    put("country_code", Locale.getDefault().country)
                    put("language_code", Locale.getDefault().language)

                    val simpleDateFormatUTC = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                    simpleDateFormatUTC.timeZone = TimeZone.getTimeZone("UTC")
                    val utcTime = gmtTime
                    put("utc_time", utcTime) //gmt
                    val current: Date?
                    current = try {
                        simpleDateFormatUTC.parse(gmtTime);
                    } catch (e: ParseException) {
                        e.printStackTrace()
                        null
                    }
                    val simpleDateFormatCurrentTimeZone =
                        SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                    simpleDateFormatCurrentTimeZone.timeZone = TimeZone.getDefault()
                    val currentTimeZone = simpleDateFormatCurrentTimeZone.format(current!!.time)
                    put("local_time", currentTimeZone.toString())
                    put("aid", AppInfo.aid)
                    put("mcc", AppInfo.mcc)//mcc mobile country code
                    put("icc", AppInfo.icc)

                    put("nt", AppInfo.nt)
                    put("pkg", AppInfo.appBundleName)
                    put("channel_id",10000)
                    put("appid",AppInfo.shareitAppId)
                }
                val requestBody = mRequestBody.toString().let {
                    it.toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())
                }

                mTrackingApiService.postEventTrackingInfo(requestBody)
            }
        }
        return worker.waitOne(2, timeout) ?: throw RuntimeException("postTrackingInfo Failed")

    }

    /**
     * One client is shared by every Retrofit service built above, so connections can be reused
     * across hosts and calls. Only the connect timeout is set, to 30 seconds. Read and write
     * timeouts keep OkHttp defaults.
     */
    private val httpClient: OkHttpClient =
        OkHttpClient().newBuilder().apply {
            // Built without arguments, the interceptor logs at its default level, NONE, so nothing
            // is logged unless that level is changed.
            addInterceptor(HttpLoggingInterceptor())
            connectTimeout(30, TimeUnit.SECONDS)
        }.build()
}
