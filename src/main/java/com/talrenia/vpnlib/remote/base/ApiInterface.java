/*
 * Declares the Retrofit endpoints of the backend API: a client IP lookup, a list of countries with
 * servers, recommended servers for a country, a server ticket, and a user registration that
 * returns the user record. Each method is a Kotlin suspend function seen from Java, so it takes a
 * Continuation last and returns Object, either the decoded response or a suspension marker. Four
 * of the five methods send device and app descriptors as HTTP headers, with identifiers as query
 * or form values.
 */
package com.talrenia.vpnlib.remote.base;

import com.talrenia.vpnlib.remote.bean.AvailableVpnServerCountryResponse;
import com.talrenia.vpnlib.remote.bean.ClientInfoResult;
import com.talrenia.vpnlib.remote.bean.RecommendVpnServerResult;
import com.talrenia.vpnlib.remote.bean.TicketApiHttpResult;
import com.talrenia.vpnlib.remote.bean.UserApiHttpResult;

import kotlin.coroutines.Continuation;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface ApiInterface {
    /**
     * Takes no parameters; like every path here, the leading slash resolves against the host root
     * of the base URL, dropping any path the base URL has.
     */
    @GET("/api/cpi/ip-lookup")
    Object getClientInfo(Continuation<? super ClientInfoResult> continuation);
    /**
     * Country, device id, brand and platform go into the URL query; Retrofit leaves out any query
     * whose value is null, so a null country drops that parameter.
     */
    @GET("/api/v2/vns/recmd-nodes")
    Object getRecommendVpnServers(@Query("country") String country, @Query("device_id") String deviceId, @Query("brand") String brand, @Query("platform") String platform, @Header("bundle") String bundle, @Header("device") String device, @Header("version") String version, @Header("name") String name, @Header("system-version") String systemVersion, @Header("system-name") String systemName, @Header("device-os") String deviceOs, @Header("device-brand") String deviceBrand, @Header("device-name") String deviceName, @Header("device-model") String deviceModel, @Header("country-code") String countryCode, @Header("timezone") String timezone, @Header("language") String language, @Header("screen-size") String screenSize, @Header("network-type") String networkType, @Header("ICC") String icc, @Header("MCC") String mcc, Continuation<? super RecommendVpnServerResult> continuation);
    /**
     * Same query and header set as the recommended-nodes call without the country filter; the
     * reply lists countries with their server totals.
     */
    @GET("/api/v1/nodes/country-list")
    Object getVpnAvailableCountryList(@Query("device_id") String deviceId, @Query("brand") String brand, @Query("platform") String platform, @Header("bundle") String bundle, @Header("device") String device, @Header("version") String version, @Header("name") String name, @Header("system-version") String systemVersion, @Header("system-name") String systemName, @Header("device-os") String deviceOs, @Header("device-brand") String deviceBrand, @Header("device-name") String deviceName, @Header("device-model") String deviceModel, @Header("country-code") String countryCode, @Header("timezone") String timezone, @Header("language") String language, @Header("screen-size") String screenSize, @Header("network-type") String networkType, @Header("ICC") String icc, @Header("MCC") String mcc, Continuation<? super AvailableVpnServerCountryResponse> continuation);
    /**
     * The static debug header is sent on every ticket request alongside the per-call headers; dest
     * is an int written into the query as decimal text, so 3 becomes dest=3.
     */
    @GET("/api/v1/vns/ticket")
    @Headers({"debug: 1"})
    Object getVpnServerTicket(@Query("device_id") String deviceId, @Query("vip") String vip, @Query("brand") String brand, @Query("ip") String ip, @Query("dest") int dest, @Query("title") String title, @Query("icon") String icon, @Query("country") String country, @Header("bundle") String bundle, @Header("device") String device, @Header("version") String version, @Header("network-type") String networkType, @Header("ICC") String icc, @Header("MCC") String mcc, Continuation<? super TicketApiHttpResult> continuation);
    /**
     * FormUrlEncoded is required for the Field parameters, which travel as an
     * application/x-www-form-urlencoded POST body while the descriptors still go as headers.
     */
    @FormUrlEncoded
    @POST("/api/v1/users")
    Object postUserInfoAndGetServerList(@Field("device_id") String deviceId, @Field("brand") String brand, @Field("platform") String platform, @Header("bundle") String bundle, @Header("device") String device, @Header("version") String version, @Header("name") String name, @Header("system-version") String systemVersion, @Header("system-name") String systemName, @Header("device-os") String deviceOs, @Header("device-brand") String deviceBrand, @Header("device-name") String deviceName, @Header("device-model") String deviceModel, @Header("country-code") String countryCode, @Header("timezone") String timezone, @Header("language") String language, @Header("screen-size") String screenSize, @Header("network-type") String networkType, @Header("ICC") String icc, @Header("MCC") String mcc, Continuation<? super UserApiHttpResult> continuation);
}
