/*
 * Gson model of a DNS-over-HTTPS JSON reply: a status code, the AD, CD, RA, RD and TC flags and a
 * list of answer records.
 */
package com.talrenia.vpnlib.remote.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public final class DOHResponse {
    /**
     * Only the answer list needs an explicit key because its field is lowercase; the other fields
     * match their capitalised JSON keys by name, so renaming them breaks parsing.
     */
    @SerializedName("Answer")
    private List<DOHAnswer> answer;
    private boolean AD;
    private boolean CD;
    private boolean RA;
    private boolean RD;
    private boolean TC;
    private int Status;

    public final boolean getAD() {
        return this.AD;
    }

    public final List<DOHAnswer> getAnswer() {
        return this.answer;
    }

    public final boolean getCD() {
        return this.CD;
    }

    public final boolean getRA() {
        return this.RA;
    }

    public final boolean getRD() {
        return this.RD;
    }

    public final int getStatus() {
        return this.Status;
    }

    public final boolean getTC() {
        return this.TC;
    }

    public final void setAnswer(List<DOHAnswer> answer) {
        this.answer = answer;
    }
}
