/*
 * Gson model of the country-list reply: a code, message, success flag and the data array read into
 * a list of per-country entries.
 */
package com.talrenia.vpnlib.remote.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public final class AvailableVpnServerCountryResponse {
    @SerializedName("code")
    private int code;
    /**
     * The JSON key is data while the field is list; a missing key leaves it null, so callers must
     * check before iterating.
     */
    @SerializedName("data")
    private List<ServerInfoByCountry> list;
    @SerializedName("message")
    private String message;
    @SerializedName("success")
    private boolean success;

    public final int getCode() {
        return this.code;
    }

    public final List<ServerInfoByCountry> getList() {
        return this.list;
    }

    public final String getMessage() {
        return this.message;
    }

    public final boolean getSuccess() {
        return this.success;
    }

    public final void setList(List<ServerInfoByCountry> list) {
        this.list = list;
    }

    public final void setMessage(String message) {
        this.message = message;
    }

    public final void setSuccess(boolean success) {
        this.success = success;
    }
}
