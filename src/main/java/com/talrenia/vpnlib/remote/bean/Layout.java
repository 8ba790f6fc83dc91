/*
 * Gson model of two layout values from the user record: btn_upgrade as a boolean and sub_mode as a
 * string.
 */
package com.talrenia.vpnlib.remote.bean;

import com.google.gson.annotations.SerializedName;

public final class Layout {
    /**
     * A missing btn_upgrade key reads as false.
     */
    @SerializedName("btn_upgrade")
    private boolean btnUpgrade;
    @SerializedName("sub_mode")
    private String subMode;

    public final boolean getBtnUpgrade() {
        return this.btnUpgrade;
    }

    public final String getSubMode() {
        return this.subMode;
    }

    public final void setBtnUpgrade(boolean btnUpgrade) {
        this.btnUpgrade = btnUpgrade;
    }

    public final void setSubMode(String subMode) {
        this.subMode = subMode;
    }
}
