/*
 * One answer record of a DNS-over-HTTPS reply, holding name, data, type and TTL, with a readable
 * toString.
 */
package com.talrenia.vpnlib.remote.bean;

public final class DOHAnswer {
    private String data;
    private String name;
    private final Integer type = 0;
    private final Integer TTL = this.type;

    public final String getData() {
        return this.data;
    }

    public final String getName() {
        return this.name;
    }

    public final Integer getTTL() {
        return this.TTL;
    }

    public final Integer getType() {
        return this.type;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder("name=");
        builder.append(this.name);
        builder.append(", type=");
        builder.append(this.type);
        builder.append(", data=");
        builder.append(this.data);
        builder.append(", TTL=");
        builder.append(this.TTL);
        return builder.toString();
    }
}
