/*
 * Immutable pair of a country string and an int total, both fixed at construction and only read
 * back through getters.
 */
package com.talrenia.vpnlib.bean;

public final class VpnAvailableCountry {

    private final String country;
    private final int total;

    public VpnAvailableCountry(String country, int total) {
        this.country = country;
        this.total = total;
    }

    public final String getCountry() {
        return this.country;
    }

    public final int getTotal() {
        return this.total;
    }
}
