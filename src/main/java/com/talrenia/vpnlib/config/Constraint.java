/*
 * Holds process-wide VPN settings: fixed DNS addresses, a tunnel address and an MTU, plus two
 * broadcast action strings that stay null until initialize runs and that the instance setters can
 * overwrite.
 */
package com.talrenia.vpnlib.config;

import android.content.Context;

public final class Constraint {
    public static String actionVpnEvent;
    public static String actionVpnStatistic;
    public static final Constraint INSTANCE = new Constraint();
    public static final String primaryDnsAddress = "8.8.8.8";
    public static final String secondDnsAddress = "8.8.4.4";
    public static final String tunAddress = "10.254.254.1";
    public static final int mtu = 1446;

    private Constraint() {
    }

    public final String getActionVpnEvent() {
        return actionVpnEvent;
    }

    public final String getActionVpnStatistic() {
        return actionVpnStatistic;
    }

    // Broadcast action names are derived from the host app's package name.
    public static void initialize(Context context) {
        // For package name com.example.app this gives com.example.app.vpn.statistic and
        // com.example.app.vpn.event; the getters return null if read before this runs.
        actionVpnStatistic = context.getPackageName() + ".vpn.statistic";
        actionVpnEvent = context.getPackageName() + ".vpn.event";
    }

    /**
     * Both setters write the static field, so every reader sees the change, not only code holding
     * INSTANCE.
     */
    public final void setActionVpnEvent(String actionVpnEvent) {
        Constraint.actionVpnEvent = actionVpnEvent;
    }

    public final void setActionVpnStatistic(String actionVpnStatistic) {
        Constraint.actionVpnStatistic = actionVpnStatistic;
    }
}
