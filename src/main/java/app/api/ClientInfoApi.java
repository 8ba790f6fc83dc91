package app.api;

import com.talrenia.vpn.network.bean.ClientInfoResult;

import l.q.d;

import api.annotation.f;

/**
 * Retrofit service; the lookup result is delivered through the continuation parameter instead of a
 * return value.
 */
public interface ClientInfoApi {
    /**
     * 服务端返回区域国家，城市信息
     */
    @f("/api/cpi/ip-lookup")
    public Object getClientInfo(d<? super ClientInfoResult> cc);
}
