/*
 * Gson model of one vip server entry as listed in the user record and in recommended-nodes data:
 * location and display strings, host, ip and port, a ticket and sn, and the integers rso and sort.
 * Every string field starts as an empty string and both ints start at 0, so keys missing from the
 * JSON leave those defaults rather than null.
 */
package com.talrenia.vpnlib.remote.bean;

public final class Vip {
    private String country = "";
    private String hostname = "";
    private String icon = "";
    private String ip = "";
    /**
     * Port is kept as text, so 443 arrives as the string 443 and must be parsed before use as a
     * number.
     */
    private String port = "";
    private String recmd = "";
    /**
     * rso and sort are plain ints; a missing key gives 0, which cannot be told apart from an
     * explicit 0.
     */
    private int rso;
    private String situation = "";
    private String sn = "";
    private int sort;
    private String tag = "";
    /**
     * An explicit JSON null still overwrites these empty defaults with null, because Gson sets
     * non-primitive fields to null when the value is null.
     */
    private String ticket = "";
    private String title = "";
    private String type = "";
    private String vip = "";

    public final String getCountry() {
        return this.country;
    }

    public final String getHostname() {
        return this.hostname;
    }

    public final String getIcon() {
        return this.icon;
    }

    public final String getIp() {
        return this.ip;
    }

    public final String getPort() {
        return this.port;
    }

    public final String getRecmd() {
        return this.recmd;
    }

    public final int getRso() {
        return this.rso;
    }

    public final String getSituation() {
        return this.situation;
    }

    public final String getSn() {
        return this.sn;
    }

    public final int getSort() {
        return this.sort;
    }

    public final String getTag() {
        return this.tag;
    }

    public final String getTicket() {
        return this.ticket;
    }

    public final String getTitle() {
        return this.title;
    }

    public final String getType() {
        return this.type;
    }

    public final String getVip() {
        return this.vip;
    }

    public final void setCountry(String country) {
        this.country = country;
    }

    public final void setHostname(String hostname) {
        this.hostname = hostname;
    }

    public final void setIcon(String icon) {
        this.icon = icon;
    }

    public final void setIp(String ip) {
        this.ip = ip;
    }

    public final void setPort(String port) {
        this.port = port;
    }

    public final void setRecmd(String recmd) {
        this.recmd = recmd;
    }

    public final void setRso(int rso) {
        this.rso = rso;
    }

    public final void setSituation(String situation) {
        this.situation = situation;
    }

    public final void setSn(String sn) {
        this.sn = sn;
    }

    public final void setSort(int sort) {
        this.sort = sort;
    }

    public final void setTag(String tag) {
        this.tag = tag;
    }

    public final void setTicket(String ticket) {
        this.ticket = ticket;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final void setType(String type) {
        this.type = type;
    }

    public final void setVip(String vip) {
        this.vip = vip;
    }
}
