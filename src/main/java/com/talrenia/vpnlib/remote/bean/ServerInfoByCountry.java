/*
 * One entry of the country list: a country string, empty rather than null when the key is missing,
 * and a total count defaulting to 0.
 */
package com.talrenia.vpnlib.remote.bean;

public final class ServerInfoByCountry {
    private String country = "";
    private int total;

    public final String getCountry() {
        return this.country;
    }

    public final int getTotal() {
        return this.total;
    }

    public final void setCountry(String country) {
        this.country = country;
    }

    public final void setTotal(int total) {
        this.total = total;
    }
}
