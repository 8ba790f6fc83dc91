/*
 * Mutable, serializable record of one server's connection details and counters, built through one
 * of three constructors that all funnel into the 14-argument one. The 12-argument form fills
 * extras1 and extras2 with empty strings, and the masked form swaps chosen arguments for defaults.
 * After construction any field can be overwritten by its setter. reset() clears the object in
 * place rather than producing a new one, so every holder of the same reference sees the cleared
 * values.
 */
package com.talrenia.vpnlib.bean;

import java.io.Serializable;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class VpnServer implements Serializable {
    private String country;
    private String extras1;
    private String extras2;
    private String hostname;
    private String ip;
    private long lastConnectTime;
    private long ping;
    private int port;
    private String sn;
    private String ticket;
    private String title;
    private long totalDownloadBytes;
    private long totalUploadBytes;
    private String vip;

    /**
     * Stores every argument as given with no checks, so null strings or a negative port or ping
     * are kept unchanged.
     */
    public VpnServer(String country, String title, String hostname, String ip, int port, String vip, long ping, long lastConnectTime, long totalDownloadBytes, long totalUploadBytes, String sn, String ticket, String extras1, String extras2) {
        this.country = country;
        this.title = title;
        this.hostname = hostname;
        this.ip = ip;
        this.port = port;
        this.vip = vip;
        this.ping = ping;
        this.lastConnectTime = lastConnectTime;
        this.totalDownloadBytes = totalDownloadBytes;
        this.totalUploadBytes = totalUploadBytes;
        this.sn = sn;
        this.ticket = ticket;
        this.extras1 = extras1;
        this.extras2 = extras2;
    }

    /**
     * Both extras become "" rather than null, so objects built here return non-null extras until a
     * setter stores null.
     */
    public VpnServer(String country, String title, String hostname, String ip, int port, String vip, long ping, long lastConnectTime, long totalDownloadBytes, long totalUploadBytes, String sn, String ticket) {
        this(country, title, hostname, ip, port, vip, ping, lastConnectTime, totalDownloadBytes, totalUploadBytes, sn, ticket, "", "");
    }

    public final String getCountry() {
        return this.country;
    }

    public final String getExtras1() {
        return this.extras1;
    }

    public final String getExtras2() {
        return this.extras2;
    }

    public final String getHostname() {
        return this.hostname;
    }

    public final String getIp() {
        return this.ip;
    }

    public final long getLastConnectTime() {
        return this.lastConnectTime;
    }

    public final long getPing() {
        return this.ping;
    }

    public final int getPort() {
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

    public final long getTotalDownloadBytes() {
        return this.totalDownloadBytes;
    }

    public final long getTotalUploadBytes() {
        return this.totalUploadBytes;
    }

    public final String getVip() {
        return this.vip;
    }

    /**
     * Blanks strings to "" and numbers to 0, including ping. A reset server therefore reports ping
     * 0, while one built through the masked constructor with bit 0x40 set reports 2000.
     */
    public final void reset() {
        this.country = "";
        this.title = "";
        this.hostname = "";
        this.ip = "";
        this.port = 0;
        this.vip = "";
        this.ping = 0;
        this.lastConnectTime = 0;
        this.totalDownloadBytes = 0;
        this.totalUploadBytes = 0;
        this.sn = "";
        this.ticket = "";
        this.extras1 = "";
        this.extras2 = "";
    }

    public final void setCountry(String country) {
        this.country = country;
    }

    public final void setExtras1(String extras1) {
        this.extras1 = extras1;
    }

    public final void setExtras2(String extras2) {
        this.extras2 = extras2;
    }

    public final void setHostname(String hostname) {
        this.hostname = hostname;
    }

    public final void setIp(String ip) {
        this.ip = ip;
    }

    public final void setLastConnectTime(long lastConnectTime) {
        this.lastConnectTime = lastConnectTime;
    }

    public final void setPing(long ping) {
        this.ping = ping;
    }

    public final void setPort(int port) {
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

    public final void setTotalDownloadBytes(long totalDownloadBytes) {
        this.totalDownloadBytes = totalDownloadBytes;
    }

    public final void setTotalUploadBytes(long totalUploadBytes) {
        this.totalUploadBytes = totalUploadBytes;
    }

    public final void setVip(String vip) {
        this.vip = vip;
    }

    @Override
    public String toString() {
        // Joins title, hostname, ip, vip and ping with colons and omits the other fields. For
        // example, title T, hostname h, ip i, vip v and ping 120 give "T:h:i:v:120"; null strings
        // print as "null".
        return this.title + ":" + this.hostname + ":" + this.ip + ":" + this.vip + ":" + this.ping;
    }

    // Applies default values for the arguments whose bits are set in mask.
    public VpnServer(String country, String title, String hostname, String ip, int port, String vip, long ping,
            long lastConnectTime, long totalDownloadBytes, long totalUploadBytes, String sn, String ticket,
            String extras1, String extras2, int mask, DefaultConstructorMarker marker) {
        // Bits 0x40 through 0x2000 select defaults for ping (2000), then lastConnectTime,
        // totalDownloadBytes and totalUploadBytes (0 each), then sn, ticket, extras1 and extras2
        // (""). Lower bits have no effect here, so the first six arguments always pass through.
        // For example, mask 0x2040 gives ping 2000 and extras2 "" and keeps the rest. The marker
        // is never read.
        this(country, title, hostname, ip, port, vip, (mask & 0x40) != 0 ? 2000L : ping,
                (mask & 0x80) != 0 ? 0L : lastConnectTime, (mask & 0x100) != 0 ? 0L : totalDownloadBytes,
                (mask & 0x200) != 0 ? 0L : totalUploadBytes, (mask & 0x400) != 0 ? "" : sn,
                (mask & 0x800) != 0 ? "" : ticket, (mask & 0x1000) != 0 ? "" : extras1,
                (mask & 0x2000) != 0 ? "" : extras2);
    }

}
