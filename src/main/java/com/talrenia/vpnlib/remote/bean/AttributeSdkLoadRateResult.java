/*
 * Gson model of a response envelope with a numeric code, a message, a success flag and a data
 * object holding a pf value; every field has a getter and setter.
 */
package com.talrenia.vpnlib.remote.bean;

import com.google.gson.annotations.SerializedName;

public final class AttributeSdkLoadRateResult {
    /**
     * All four JSON keys are named explicitly, so renaming the Java fields leaves the wire format
     * unchanged.
     */
    @SerializedName("code")
    private int code;
    @SerializedName("data")
    private AttributeSdkLoadRateResultData data;
    @SerializedName("message")
    private String message;
    @SerializedName("success")
    private boolean success;

    public final int getCode() {
        return this.code;
    }

    public final AttributeSdkLoadRateResultData getData() {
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

    public final void setData(AttributeSdkLoadRateResultData data) {
        this.data = data;
    }

    public final void setMessage(String message) {
        this.message = message;
    }

    public final void setSuccess(boolean success) {
        this.success = success;
    }
}
