package app.api;

import android.content.SharedPreferences;

import app.vpn.core.AdPreferences;

import com.talrenia.vpn.network.bean.ClientInfoResult;

import java.util.concurrent.TimeUnit;

import l.q.d;

import l.t.b.j_2;

import o.d0;

import r.z;

public final class ApiClientFactory {
    public static final ApiClientFactory INSTANCE = null;

    public static final d0 httpClient;

    static {
        o.r0.a exchangeWurlLoggingInterceptor = new o.r0.a(null, 1);

        d0.a builder = new d0().e();
        builder.a(exchangeWurlLoggingInterceptor);
        builder.b(30L, TimeUnit.SECONDS);
        // One client is built once here and shared by every lookup, so its 30-second setting and
        // interceptor apply to each request.
        httpClient = new d0(builder);
    }

    /**
     * A new Retrofit instance is built on every call, so a changed api_host_name preference takes
     * effect on the next lookup.
     */
    public static final Object fetchClientInfo(d<? super ClientInfoResult> cc) {
        z.b_2 retrofitBuilder = new z.b_2();
        retrofitBuilder.c(httpClient);
        SharedPreferences preferences = AdPreferences.sharedPreferences;
        // Throws before any URL is built if the preferences were never set up.
        if (preferences == null) {
            j_2.l("sharedPreferences");
            throw null;
        }
        // The trailing slash is required because Retrofit rejects a base URL that does not end in
        // "/".
        retrofitBuilder.a("https://" + preferences.getString("api_host_name", "cdn.host.example") + '/');
        retrofitBuilder.d.add(r.e0.a.a.c());
        z apiRetrofit = retrofitBuilder.b();
        j_2.d(apiRetrofit, "apiRetrofit");

        return apiRetrofit.b(ClientInfoApi.class).getClientInfo(cc);
    }
}
