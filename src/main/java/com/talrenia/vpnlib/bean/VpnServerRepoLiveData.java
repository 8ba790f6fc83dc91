/*
 * Mutable holder pairing a VpnRepoStatus with a list of VpnServer objects. Both shorter
 * constructors supply a fresh ArrayList, so the list starts empty rather than null.
 */
package com.talrenia.vpnlib.bean;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class VpnServerRepoLiveData {
    private VpnRepoStatus status;
    private List<VpnServer> vpnServers;

    public VpnServerRepoLiveData(VpnRepoStatus status, List<VpnServer> vpnServers) {
        this.status = status;
        this.vpnServers = vpnServers;
    }

    public VpnServerRepoLiveData(VpnRepoStatus status) {
        this(status, new ArrayList<>());
    }

    public final VpnRepoStatus getStatus() {
        return this.status;
    }

    /**
     * Returns the stored list itself, so changes made through it show up in this holder.
     */
    public final List<VpnServer> getVpnServers() {
        return this.vpnServers;
    }

    public final void setStatus(VpnRepoStatus status) {
        this.status = status;
    }

    public final void setVpnServers(List<VpnServer> vpnServers) {
        this.vpnServers = vpnServers;
    }

    // Uses an empty list when bit 1 of mask is set.
    public VpnServerRepoLiveData(VpnRepoStatus status, List<VpnServer> vpnServers, int mask, DefaultConstructorMarker marker) {
        // Mask bit 2 replaces the passed list with a new empty one; other bits and the marker are
        // ignored.
        this(status, (mask & 2) != 0 ? new ArrayList<>() : vpnServers);
    }

}
