/*
 * Retrofit service with one suspending GET whose JSON body is parsed into ClientInfoResult.
 */
package app.api;

import com.talrenia.vpnlib.remote.bean.ClientInfoResult;

import kotlin.coroutines.Continuation;

import retrofit2.http.GET;

public interface ClientInfoApi {
    /**
     * 服务端返回区域国家，城市信息
     */
    @GET("/api/cpi/ip-lookup")
    public Object getClientInfo(Continuation<? super ClientInfoResult> cc);
}
