/*
 * Data part of the recommended-nodes reply: a country string and a list of vip entries.
 */
package com.talrenia.vpnlib.remote.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public final class RecommendVpnServerData {
    @SerializedName("country")
    private String country;
    /**
     * Read by field name from the vip key; null when absent.
     */
    private List<Vip> vip;

    public final String getCountry() {
        return this.country;
    }

    public final List<Vip> getVip() {
        return this.vip;
    }

    public final void setCountry(String country) {
        this.country = country;
    }

    public final void setVip(List<Vip> vip) {
        this.vip = vip;
    }
}
