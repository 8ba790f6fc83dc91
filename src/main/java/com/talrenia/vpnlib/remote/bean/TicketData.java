/*
 * Gson model of a server ticket: country, icon, title, vip, the server ip and port, an expiry
 * time, an sn value and the ticket string.
 */
package com.talrenia.vpnlib.remote.bean;

public final class TicketData {
    private String country;
    /**
     * Named expire_time so Gson matches the JSON key without an annotation; 0 when absent.
     */
    private long expire_time;
    private String icon;
    private String ip;
    /**
     * Port is a long here while Vip keeps port as a string, so values moved between the two need
     * conversion.
     */
    private long port;
    private String title;
    private String vip;
    /**
     * sn and ticket start empty so a reply missing these keys yields empty strings, though an
     * explicit JSON null still sets them to null.
     */
    private String sn = "";
    private String ticket = "";

    public final String getCountry() {
        return this.country;
    }

    public final long getExpire_time() {
        return this.expire_time;
    }

    public final String getIcon() {
        return this.icon;
    }

    public final String getIp() {
        return this.ip;
    }

    public final long getPort() {
        return this.port;
    }

    public final String getSn() {
        return this.sn;
    }

    public final String getTicket() {
        return this.ticket;
    }

    public final String getTitle() {
        return this.title;
    }

    public final String getVip() {
        return this.vip;
    }

    public final void setCountry(String country) {
        this.country = country;
    }

    public final void setExpire_time(long expire_time) {
        this.expire_time = expire_time;
    }

    public final void setIcon(String icon) {
        this.icon = icon;
    }

    public final void setIp(String ip) {
        this.ip = ip;
    }

    public final void setPort(long port) {
        this.port = port;
    }

    public final void setSn(String sn) {
        this.sn = sn;
    }

    public final void setTicket(String ticket) {
        this.ticket = ticket;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final void setVip(String vip) {
        this.vip = vip;
    }
}
