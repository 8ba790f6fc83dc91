/*
 * Gson envelope for the recommended-nodes call, pairing code, message and success with a data
 * object holding the country and its vip entries.
 */
package com.talrenia.vpnlib.remote.bean;

import com.google.gson.annotations.SerializedName;

public final class RecommendVpnServerResult {
    @SerializedName("code")
    private int code;
    @SerializedName("data")
    private RecommendVpnServerData data;
    @SerializedName("message")
    private String message;
    /**
     * Success and code are parsed independently, so a missing success key reads as false and a
     * missing code as 0 regardless of each other.
     */
    @SerializedName("success")
    private boolean success;

    public final int getCode() {
        return this.code;
    }

    public final RecommendVpnServerData getData() {
        return this.data;
    }

    public final String getMessage() {
        return this.message;
    }

    public final boolean getSuccess() {
        return this.success;
    }

    public final void setCode(int code) {
        this.code = code;
    }

    public final void setData(RecommendVpnServerData data) {
        this.data = data;
    }

    public final void setMessage(String message) {
        this.message = message;
    }

    public final void setSuccess(boolean success) {
        this.success = success;
    }
}
