/*
 * Fetches the client's location info through ClientInfoApi, building a new Retrofit per call
 * around one OkHttpClient created when the class loads. The host is read from stored preferences
 * on each call, so a changed api_host_name applies on the next fetchClientInfo.
 */
package app.api;

import android.content.SharedPreferences;

import app.vpn.core.AdPreferences;

import com.talrenia.vpnlib.remote.bean.ClientInfoResult;

import java.util.concurrent.TimeUnit;

import kotlin.coroutines.Continuation;

import kotlin.jvm.internal.Intrinsics;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public final class ApiClientFactory {
    public static final ApiClientFactory INSTANCE = null;

    public static final OkHttpClient httpClient;

    static {
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();

        OkHttpClient.Builder builder = new OkHttpClient().newBuilder();
        builder.addInterceptor(loggingInterceptor);
        builder.connectTimeout(30L, TimeUnit.SECONDS);
        httpClient = builder.build();
    }

    public static final Object fetchClientInfo(Continuation<? super ClientInfoResult> cc) {
        Retrofit.Builder retrofitBuilder = new Retrofit.Builder();
        retrofitBuilder.client(httpClient);
        SharedPreferences preferences = AdPreferences.sharedPreferences;
        // AdPreferences.sharedPreferences must be initialized first, or a Kotlin
        // UninitializedPropertyAccessException is thrown.
        if (preferences == null) {
            Intrinsics.throwUninitializedPropertyAccessException("sharedPreferences");
            throw null;
        }
        retrofitBuilder.baseUrl("https://" + preferences.getString("api_host_name", "cdn.host.example") + '/');
        retrofitBuilder.addConverterFactory(GsonConverterFactory.create());
        Retrofit apiRetrofit = retrofitBuilder.build();
        Intrinsics.checkNotNullExpressionValue(apiRetrofit, "apiRetrofit");

        // Suspend call seen from Java: returns the ClientInfoResult or the coroutine-suspended
        // marker, with the result delivered later through cc.
        return apiRetrofit.create(ClientInfoApi.class).getClientInfo(cc);
    }
}
