/*
 * Retrofit calls for a DNS-over-HTTPS JSON service, each returning a DOHResponse through a Kotlin
 * suspend Continuation.
 */
package com.talrenia.vpnlib.remote.base;

import com.talrenia.vpnlib.remote.bean.DOHResponse;

import kotlin.coroutines.Continuation;

import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface DohApiInterface {
    /**
     * The endpoint argument fills the {endpoint} path template and name becomes the name query
     * value; no record type is sent.
     */
    @GET("{endpoint}")
    Object query(@Path("endpoint") String endpoint, @Query("name") String name, Continuation<? super DOHResponse> continuation);
    /**
     * queryWithType adds the record type and ct query values.
     */
    @GET("{endpoint}")
    Object queryWithType(@Path("endpoint") String endpoint, @Query("name") String name, @Query("type") String type, @Query("ct") String ct, Continuation<? super DOHResponse> continuation);
}
