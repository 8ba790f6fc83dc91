/*
 * Gson envelope of the users POST, carrying the user record in data alongside code, message and
 * success, all readable and writable.
 */
package com.talrenia.vpnlib.remote.bean;

import com.google.gson.annotations.SerializedName;

public final class UserApiHttpResult {
    @SerializedName("code")
    private int code;
    /**
     * The data key maps to Data, which nests the layout, role and vip list; it is null when the
     * key is missing.
     */
    @SerializedName("data")
    private Data data;
    @SerializedName("message")
    private String message;
    @SerializedName("success")
    private boolean success;

    public final int getCode() {
        return this.code;
    }

    public final Data getData() {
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

    public final void setData(Data data) {
        this.data = data;
    }

    public final void setMessage(String message) {
        this.message = message;
    }

    public final void setSuccess(boolean success) {
        this.success = success;
    }
}
