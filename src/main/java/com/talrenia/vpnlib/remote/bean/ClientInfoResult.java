/*
 * Read-only Gson model of the IP lookup reply, exposing data, code, msg and status through
 * getters.
 */
package com.talrenia.vpnlib.remote.bean;

import com.google.gson.annotations.SerializedName;

public final class ClientInfoResult {
    @SerializedName("data")
    private ClientInfo clientInfo;
    @SerializedName("code")
    private int code;
    /**
     * This envelope uses msg and status instead of the message and success keys of the other
     * replies here.
     */
    @SerializedName("msg")
    private String message;
    @SerializedName("status")
    private String status;

    public final ClientInfo getClientInfo() {
        return this.clientInfo;
    }

    public final int getCode() {
        return this.code;
    }

    public final String getMessage() {
        return this.message;
    }

    public final String getStatus() {
        return this.status;
    }
}
