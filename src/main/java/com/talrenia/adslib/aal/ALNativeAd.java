/*
 * Wraps a native ad from an adapter chosen by NativeAdCreator for the platform, keeping adStatus,
 * fetch timing, and whether it was last shown full screen or inside a view. fetchAd, showIn and
 * showFullScreen set the status themselves and delegate to the adapter. The adapter's events come
 * back through an inner listener that updates adStatus, logs, and forwards to the current outer
 * ALAdListener. The adapter can be swapped with setAlNativeAdAdapter, and isAdInvalidated, destroy
 * and the show calls use whichever adapter is set at call time.
 */
package com.talrenia.adslib.aal;

import android.content.Context;
import android.view.ViewGroup;

import com.orhanobut.logger.Logger;

import com.talrenia.adslib.adapter.ALNativeAdAdapter;
import com.talrenia.adslib.adapter.NativeAdCreator;

import kotlin.jvm.internal.Intrinsics;
import kotlin.random.Random;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ALNativeAd extends ALBaseAd {

    @NotNull
    private final Context context;
    /**
     * Random value from 0 to 1073741823, drawn once, that labels the instance in toString; nothing
     * checks it for uniqueness.
     */
    private final long objectId;
    @NotNull
    private ALAdStatus adStatus;
    @NotNull
    private String extra1;
    /**
     * Zero until the first fetchAd, so isFetchTimeout is true for a never-fetched ad.
     */
    private long lastFetchTime;
    /**
     * True after showFullScreen, false after showIn; stays false if the ad is never shown.
     */
    private boolean isShowFullScreen;

    public final boolean isFetchTimeout() {
        // Ten-second window: fetched at 1000 ms, false through 10999, true from 11000 on.
        return System.currentTimeMillis() - this.lastFetchTime >= 10000;
    }

    public final void fetchAd(@NotNull final ALAdRequest alAdRequest) {
        Intrinsics.checkNotNullParameter(alAdRequest, "alAdRequest");
        // LOADING is set before the adapter call, so a success or failure event the adapter raises
        // synchronously replaces it and is not overwritten afterwards.
        adStatus = ALAdStatus.LOADING;
        Logger.d("ALNativeAd fetchAd " + this);
        this.alNativeAdAdapter.fetchAd(alAdRequest);
        // onAdStartToLoad goes straight to the outer listener after the adapter's fetchAd has
        // returned, so a synchronous success or failure reaches the listener before the start
        // notice.
        if (this.alAdListener != null) {
            this.alAdListener.onAdStartToLoad();
        }
        this.lastFetchTime = System.currentTimeMillis();
        this.setFetchTimes(this.getFetchTimes() + 1);

    }

    @NotNull
    @Override
    public String toString() {
        // With objectId 7, tag "a", empty extra1, platform "p", ecpm 5, unit id "u" and status
        // NONE this gives "ALNativeAd:7 tag=a  ,p:5 u status=NONE".
        return new StringBuilder("ALNativeAd:").append(this.objectId).append(" tag=").append(this.getTag()).append("  ").append(this.extra1).append(',').append(this.getPlatform()).append(':').append(this.getEcpm()).append(' ').append(this.getAdUintId()).append(" status=").append(this.adStatus).toString();
    }

    @NotNull
    public final Context getContext() {
        return this.context;
    }

    public final long getObjectId() {
        return this.objectId;
    }

    @NotNull
    public final ALAdStatus getAdStatus() {
        return this.adStatus;
    }

    @NotNull
    public final String getExtra1() {
        return this.extra1;
    }

    public final long getLastFetchTime() {
        return this.lastFetchTime;
    }

    @NotNull
    public final ALNativeAdUIType getAlNativeAdUIType() {
        return this.alNativeAdUIType;
    }

    public final boolean isShowFullScreen() {
        return this.isShowFullScreen;
    }

    @NotNull
    private ALNativeAdAdapter alNativeAdAdapter;
    @Nullable
    private ALAdListener alAdListener;
    /**
     * Starts as None; only setAlNativeAdUIType changes it, since showIn hands its type to the
     * adapter without storing it here.
     */
    @NotNull
    private ALNativeAdUIType alNativeAdUIType;

    @Nullable
    public final ALAdListener getAlAdListener() {
        return this.alAdListener;
    }

    public final void setAdStatus(@NotNull final ALAdStatus adStatus) {
        Intrinsics.checkNotNullParameter(adStatus, "<set-?>");
        this.adStatus = adStatus;
    }

    public final void setAlAdListener(@Nullable final ALAdListener alAdListener) {
        this.alAdListener = alAdListener;
    }

    public final void setExtra1(@NotNull final String extra1) {
        Intrinsics.checkNotNullParameter(extra1, "<set-?>");
        this.extra1 = extra1;
    }

    public final void setLastFetchTime(final long lastFetchTime) {
        this.lastFetchTime = lastFetchTime;
    }

    public final void setShowFullScreen(final boolean isShowFullScreen) {
        this.isShowFullScreen = isShowFullScreen;
    }

    @NotNull
    public final ALNativeAdAdapter getAlNativeAdAdapter() {
        return this.alNativeAdAdapter;
    }

    public final boolean isAdInvalidated() {
        return this.alNativeAdAdapter.isAdInvalidated();
    }

    public final void destroy() {
        this.alNativeAdAdapter.destroy();
    }

    public final void showFullScreen(@NotNull final Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        // Status and the full-screen flag change before the adapter call, so they hold SHOWED and
        // true even if the adapter never sends onAdShowed.
        adStatus = ALAdStatus.SHOWED;
        isShowFullScreen = true;
        this.alNativeAdAdapter.showFullScreen(context);
    }

    public final void showIn(@NotNull final ViewGroup parentView,
                             @NotNull final ALNativeAdUIType alNativeAdUIType) {
        Intrinsics.checkNotNullParameter(parentView, "parentView");
        Intrinsics.checkNotNullParameter(alNativeAdUIType, "alNativeAdUIType");
        adStatus = ALAdStatus.SHOWED;
        // Resets the flag set by an earlier showFullScreen, so isShowFullScreen reflects only the
        // most recent show call.
        isShowFullScreen = false;
        this.alNativeAdAdapter.showIn(parentView, alNativeAdUIType);
    }

	public final void setAlNativeAdUIType(@NotNull final ALNativeAdUIType alNativeAdUIType) {
		Intrinsics.checkNotNullParameter(alNativeAdUIType, "<set-?>");
		this.alNativeAdUIType = alNativeAdUIType;
	}

	/**
	 * The previous adapter is dropped without a destroy call; later calls to destroy,
	 * isAdInvalidated, fetchAd and the show methods reach only the new one.
	 */
	public final void setAlNativeAdAdapter(@NotNull final ALNativeAdAdapter alNativeAdAdapter) {
		Intrinsics.checkNotNullParameter(alNativeAdAdapter, "<set-?>");
		this.alNativeAdAdapter = alNativeAdAdapter;
	}

    public ALNativeAd(@NotNull final Context context,
                      @NotNull final String platform,
                      @NotNull final String adUintId,
                      @NotNull final String tag,
                      final int ecpm,
                      @Nullable final ALAdListener alAdListener) {
        super("native", platform, adUintId, tag, ecpm);
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(platform, "platform");
        Intrinsics.checkNotNullParameter(adUintId, "adUintId");
        Intrinsics.checkNotNullParameter(tag, "tag");
        this.context = context;
        this.alAdListener = alAdListener;
        objectId = Random.Default.nextLong(1073741824L);
        adStatus = ALAdStatus.NONE;
        extra1 = "";
        alNativeAdUIType = ALNativeAdUIType.None;
        // Created after the other fields are set, so the this reference handed to NativeAdCreator
        // already has its id, status, extra1 and UI type.
        alNativeAdAdapter = NativeAdCreator.INSTANCE.creator(platform, this, new ALAdListener() {
            // Every handler runs the same sequence: set adStatus, log the wrapper with the new
            // status, then forward to the outer listener read at event time, so a listener set
            // later still receives the event.
            @Override
            public void onAdClicked() {
                ALNativeAd.this.setAdStatus(ALAdStatus.CLICKED);
                Logger.d("ALNativeAd ALAdListener " + ALNativeAd.this);
                final ALAdListener alAdListener = ALNativeAd.this.getAlAdListener();
                if (alAdListener != null) {
                    alAdListener.onAdClicked();
                }
            }

            @Override
            public void onAdClosed() {
                ALNativeAd.this.setAdStatus(ALAdStatus.CLOSED);
                Logger.d("ALNativeAd ALAdListener " + ALNativeAd.this);
                final ALAdListener alAdListener = ALNativeAd.this.getAlAdListener();
                if (alAdListener != null) {
                    alAdListener.onAdClosed();
                }
            }

            @Override
            public void onAdFetchFailed(@Nullable final Integer errorCode) {
                ALNativeAd.this.setAdStatus(ALAdStatus.ERROR);
                Logger.d("ALNativeAd ALAdListener " + ALNativeAd.this + "  error=" + errorCode);
                final ALAdListener alAdListener = ALNativeAd.this.getAlAdListener();
                if (alAdListener != null) {
                    alAdListener.onAdFetchFailed(errorCode);
                }
            }

            @Override
            public void onAdFetchSucceeded() {
                ALNativeAd.this.setAdStatus(ALAdStatus.LOADED);
                Logger.d("ALNativeAd ALAdListener " + ALNativeAd.this);
                final ALAdListener alAdListener = ALNativeAd.this.getAlAdListener();
                if (alAdListener != null) {
                    alAdListener.onAdFetchSucceeded();
                }
            }

            // onAdFullScreen and onAdShowed both record SHOWED; only the forwarded callback tells
            // the outer listener which event it was.
            @Override
            public void onAdFullScreen() {
                ALNativeAd.this.setAdStatus(ALAdStatus.SHOWED);
                Logger.d("ALNativeAd ALAdListener " + ALNativeAd.this);
                final ALAdListener alAdListener = ALNativeAd.this.getAlAdListener();
                if (alAdListener != null) {
                    alAdListener.onAdFullScreen();
                }
            }

            @Override
            public void onAdShowed() {
                ALNativeAd.this.setAdStatus(ALAdStatus.SHOWED);
                Logger.d("ALNativeAd ALAdListener " + ALNativeAd.this);
                final ALAdListener alAdListener = ALNativeAd.this.getAlAdListener();
                if (alAdListener != null) {
                    alAdListener.onAdShowed();
                }
            }
        });
    }
}
