/*
 * Carries one pf value, which stays 100 when the JSON omits the pf key.
 */
package com.talrenia.vpnlib.remote.bean;

import com.google.gson.annotations.SerializedName;

public final class AttributeSdkLoadRateResultData {
    @SerializedName("pf")
    private int pf = 100;

    public final int getPf() {
        return this.pf;
    }

    public final void setPf(int pf) {
        this.pf = pf;
    }
}
