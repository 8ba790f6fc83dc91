/*
 * Gson model of the user record carried by the users reply: bundle, email, platform, thumb,
 * username, union id, a layout, a role and a list of vip server entries, each with a getter and
 * setter.
 */
package com.talrenia.vpnlib.remote.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public final class Data {
    /**
     * Without SerializedName each field matches the JSON key spelled exactly like its Java name,
     * so these names are part of the wire format.
     */
    private String bundle;
    private String email;
    private Layout layout;
    private String platform;
    private Role role;
    private String thumb;
    /**
     * The only field here whose JSON key differs from its name, read from union_id.
     */
    @SerializedName("union_id")
    private String unionId;
    private String username;
    /**
     * Stays null when the vip key is missing, so check before iterating.
     */
    private List<Vip> vip;

    public final String getBundle() {
        return this.bundle;
    }

    public final String getEmail() {
        return this.email;
    }

    public final Layout getLayout() {
        return this.layout;
    }

    public final String getPlatform() {
        return this.platform;
    }

    public final Role getRole() {
        return this.role;
    }

    public final String getThumb() {
        return this.thumb;
    }

    public final String getUnionId() {
        return this.unionId;
    }

    public final String getUsername() {
        return this.username;
    }

    public final List<Vip> getVip() {
        return this.vip;
    }

    public final void setBundle(String bundle) {
        this.bundle = bundle;
    }

    public final void setEmail(String email) {
        this.email = email;
    }

    public final void setLayout(Layout layout) {
        this.layout = layout;
    }

    public final void setPlatform(String platform) {
        this.platform = platform;
    }

    public final void setRole(Role role) {
        this.role = role;
    }

    public final void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public final void setUnionId(String unionId) {
        this.unionId = unionId;
    }

    public final void setUsername(String username) {
        this.username = username;
    }

    public final void setVip(List<Vip> vip) {
        this.vip = vip;
    }
}
