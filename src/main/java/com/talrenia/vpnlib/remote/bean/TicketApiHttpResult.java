/*
 * Gson envelope of the ticket call, wrapping a TicketData with the shared code, message and
 * success fields, each with a setter.
 */
package com.talrenia.vpnlib.remote.bean;

import com.google.gson.annotations.SerializedName;

public final class TicketApiHttpResult {
    @SerializedName("code")
    private int code;
    /**
     * Null when the reply has no data key, so it must be checked before the ticket fields are
     * read.
     */
    @SerializedName("data")
    private TicketData data;
    @SerializedName("message")
    private String message;
    @SerializedName("success")
    private boolean success;

    public final int getCode() {
        return this.code;
    }

    public final TicketData getData() {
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

    public final void setData(TicketData data) {
        this.data = data;
    }

    public final void setMessage(String message) {
        this.message = message;
    }

    public final void setSuccess(boolean success) {
        this.success = success;
    }
}
