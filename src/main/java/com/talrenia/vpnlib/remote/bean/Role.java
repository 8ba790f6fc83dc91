/*
 * Gson model of the account role inside the user record: account type, start and end times as
 * longs, an integer status and a title.
 */
package com.talrenia.vpnlib.remote.bean;

import com.google.gson.annotations.SerializedName;

public final class Role {
    @SerializedName("account_type")
    private String accountType;
    /**
     * end_time and start_time keep whatever numeric units the server sends; a missing key leaves
     * 0, so a zero time cannot be told apart from an absent one.
     */
    @SerializedName("end_time")
    private long endTime;
    @SerializedName("start_time")
    private long startTime;
    private int status;
    private String title;

    public final String getAccountType() {
        return this.accountType;
    }

    public final long getEndTime() {
        return this.endTime;
    }

    public final long getStartTime() {
        return this.startTime;
    }

    public final int getStatus() {
        return this.status;
    }

    public final String getTitle() {
        return this.title;
    }

    public final void setAccountType(String accountType) {
        this.accountType = accountType;
    }

    public final void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public final void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public final void setStatus(int status) {
        this.status = status;
    }

    public final void setTitle(String title) {
        this.title = title;
    }
}
