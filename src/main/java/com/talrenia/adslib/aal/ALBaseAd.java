/*
 * Shared identity and bookkeeping for the ad wrappers: the subclass constructor fixes the type
 * string ("banner" in ALAdView, "native" in ALNativeAd), while platform, unit id, tag and eCPM
 * come from the caller. Each instance gets its own random UUID, the three scene strings start
 * empty and may be reassigned, and fetchTimes counts the fetches that the subclasses' fetchAd
 * methods add.
 */
package com.talrenia.adslib.aal;

import java.util.UUID;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public class ALBaseAd {
    @NotNull
    private final String type;
    @NotNull
    private final String adUintId;
    @NotNull
    private final String tag;
    @NotNull
    private final String platform;
    @NotNull
    private final UUID uuid;
    /**
     * Scene labels are caller-owned metadata; this class only stores and returns them and never
     * reads them itself.
     */
    @NotNull
    private String fromScene;
    @NotNull
    private String showScene;
    @NotNull
    private String reloadScene;
    private int ecpm;
    /**
     * Starts at 0; ALAdView.fetchAd and ALNativeAd.fetchAd each add one per call through
     * setFetchTimes.
     */
    private int fetchTimes;

    /**
     * eCPM stays mutable after construction, unlike the identity fields, so a caller can reprice
     * the ad in place.
     */
    public final void setEcpm(final int ecpm) {
        this.ecpm = ecpm;
    }

    public final void setFetchTimes(final int fetchTimes) {
        this.fetchTimes = fetchTimes;
    }

    public final void setFromScene(@NotNull final String fromScene) {
        Intrinsics.checkNotNullParameter(fromScene, "<set-?>");
        this.fromScene = fromScene;
    }

    public final void setReloadScene(@NotNull final String reloadScene) {
        Intrinsics.checkNotNullParameter(reloadScene, "<set-?>");
        this.reloadScene = reloadScene;
    }

    public final void setShowScene(@NotNull final String showScene) {
        Intrinsics.checkNotNullParameter(showScene, "<set-?>");
        this.showScene = showScene;
    }

    @NotNull
    public final String getType() {
        return this.type;
    }

    @NotNull
    public final String getAdUintId() {
        return this.adUintId;
    }

    @NotNull
    public final String getTag() {
        return this.tag;
    }

    @NotNull
    public final String getPlatform() {
        return this.platform;
    }

    @NotNull
    public final UUID getUuid() {
        return this.uuid;
    }

    public final int getEcpm() {
        return this.ecpm;
    }

    public final int getFetchTimes() {
        return this.fetchTimes;
    }

    @NotNull
    public final String getFromScene() {
        return this.fromScene;
    }

    @NotNull
    public final String getShowScene() {
        return this.showScene;
    }

    @NotNull
    public final String getReloadScene() {
        return this.reloadScene;
    }

    public ALBaseAd(@NotNull final String type, @NotNull final String platform, @NotNull final String adUintId, @NotNull final String tag, final int ecpm) {
        Intrinsics.checkNotNullParameter(type, "type");
        Intrinsics.checkNotNullParameter(platform, "platform");
        Intrinsics.checkNotNullParameter(adUintId, "adUintId");
        Intrinsics.checkNotNullParameter(tag, "tag");
        this.type = type;
        this.platform = platform;
        this.adUintId = adUintId;
        this.tag = tag;
        this.ecpm = ecpm;
        this.fromScene = "";
        this.showScene = "";
        this.reloadScene = "";
        // A fresh random UUID per instance distinguishes two ads built with the same platform,
        // unit id and tag.
        this.uuid = UUID.randomUUID();
    }
}
