/*
 * Mutable, serializable snapshot of one connection: its state, socket type, mtu, byte totals, the
 * 1S byte counts and their maxima, timestamps, a recommendation flag with recmd text, and the
 * VpnServer in use. Every field is written by a setter from outside. Nothing here computes one
 * value from another, so totals and maxima stay exactly as last set. reset() returns each field to
 * the value its initializer gives a new instance.
 */
package com.talrenia.vpnlib.bean;


import com.talrenia.vpnlib.vns.socket.SocketType;

import java.io.Serializable;

public final class VpnStatistics implements Serializable {
    private long connectedTimestamp;
    private boolean isRecommend;
    /**
     * The three timestamps start at 0 and return to 0 on reset; nothing in this class sets them
     * from a clock.
     */
    private long lastRecvTimestamp;
    private long lastSentTimestamp;
    private long maxRecvSpeed1S;
    private long maxSendSpeed1S;
    private int mtu;
    private String recmd = "";
    private long recvBytes1S;
    private long sendBytes1S;
    /**
     * Starts as SocketType.NONE and returns to it on reset, so it is not null unless a setter
     * stores null.
     */
    private SocketType socketType = SocketType.NONE;
    private long totalRecvBytes;
    private long totalSendBytes;
    /**
     * Null until set, and null again after reset.
     */
    private VpnServer vpnServer;
    private VpnState vpnState = VpnState.NotConnect;

    public final long getConnectedTimestamp() {
        return this.connectedTimestamp;
    }

    public final long getLastRecvTimestamp() {
        return this.lastRecvTimestamp;
    }

    public final long getLastSentTimestamp() {
        return this.lastSentTimestamp;
    }

    public final long getMaxRecvSpeed1S() {
        return this.maxRecvSpeed1S;
    }

    public final long getMaxSendSpeed1S() {
        return this.maxSendSpeed1S;
    }

    public final int getMtu() {
        return this.mtu;
    }

    public final String getRecmd() {
        return this.recmd;
    }

    public final long getRecvBytes1S() {
        return this.recvBytes1S;
    }

    public final long getSendBytes1S() {
        return this.sendBytes1S;
    }

    public final SocketType getSocketType() {
        return this.socketType;
    }

    public final long getTotalRecvBytes() {
        return this.totalRecvBytes;
    }

    public final long getTotalSendBytes() {
        return this.totalSendBytes;
    }

    public final VpnServer getVpnServer() {
        return this.vpnServer;
    }

    public final VpnState getVpnState() {
        return this.vpnState;
    }

    /**
     * The getter is isRecommend while the setter is setRecommend; both read or write the
     * isRecommend field.
     */
    public final boolean isRecommend() {
        return this.isRecommend;
    }

    /**
     * Drops the vpnServer reference instead of calling VpnServer.reset(), so the server object
     * itself keeps its values for anyone else holding it.
     */
    public final void reset() {
        this.vpnState = VpnState.NotConnect;
        this.isRecommend = false;
        this.totalRecvBytes = 0;
        this.totalSendBytes = 0;
        this.recvBytes1S = 0;
        this.sendBytes1S = 0;
        this.maxSendSpeed1S = 0;
        this.maxRecvSpeed1S = 0;
        this.lastRecvTimestamp = 0;
        this.lastSentTimestamp = 0;
        this.connectedTimestamp = 0;
        this.socketType = SocketType.NONE;
        this.mtu = 0;
        this.recmd = "";
        this.vpnServer = null;
    }

    public final void setConnectedTimestamp(long connectedTimestamp) {
        this.connectedTimestamp = connectedTimestamp;
    }

    public final void setLastRecvTimestamp(long lastRecvTimestamp) {
        this.lastRecvTimestamp = lastRecvTimestamp;
    }

    public final void setLastSentTimestamp(long lastSentTimestamp) {
        this.lastSentTimestamp = lastSentTimestamp;
    }

    public final void setMaxRecvSpeed1S(long maxRecvSpeed1S) {
        this.maxRecvSpeed1S = maxRecvSpeed1S;
    }

    public final void setMaxSendSpeed1S(long maxSendSpeed1S) {
        this.maxSendSpeed1S = maxSendSpeed1S;
    }

    public final void setMtu(int mtu) {
        this.mtu = mtu;
    }

    public final void setRecmd(String recmd) {
        this.recmd = recmd;
    }

    public final void setRecommend(boolean isRecommend) {
        this.isRecommend = isRecommend;
    }

    public final void setRecvBytes1S(long recvBytes1S) {
        this.recvBytes1S = recvBytes1S;
    }

    public final void setSendBytes1S(long sendBytes1S) {
        this.sendBytes1S = sendBytes1S;
    }

    public final void setSocketType(SocketType socketType) {
        this.socketType = socketType;
    }

    public final void setTotalRecvBytes(long totalRecvBytes) {
        this.totalRecvBytes = totalRecvBytes;
    }

    public final void setTotalSendBytes(long totalSendBytes) {
        this.totalSendBytes = totalSendBytes;
    }

    public final void setVpnServer(VpnServer vpnServer) {
        this.vpnServer = vpnServer;
    }

    public final void setVpnState(VpnState vpnState) {
        this.vpnState = vpnState;
    }

    @Override
    public String toString() {
        // Prints socket type, state, totals, the 1S counts and the maxima, with receive before
        // send in each pair. The mtu, recmd, timestamps, recommendation flag and server are left
        // out. For example, totals 10/4, 1S counts 2/1 and maxima 5/3 give "R/S=10/4 1s:R/S=2/1
        // max:R/S=5/3" after the state, with two spaces before max.
        StringBuilder builder = new StringBuilder("socktype:");
        builder.append(this.socketType);
        builder.append(" state:");
        builder.append(this.vpnState);
        builder.append(" R/S=");
        builder.append(this.totalRecvBytes);
        builder.append('/');
        builder.append(this.totalSendBytes);
        builder.append(" 1s:R/S=");
        builder.append(this.recvBytes1S);
        builder.append('/');
        builder.append(this.sendBytes1S);
        builder.append("  max:R/S=");
        builder.append(this.maxRecvSpeed1S);
        builder.append('/');
        builder.append(this.maxSendSpeed1S);
        return builder.toString();
    }

}
