/*
 * Wraps a banner ad from a platform-specific adapter that BannerAdCreator picks by platform name,
 * and tracks its lifecycle in adStatus. fetchAd and show set the status directly and delegate to
 * the adapter. The adapter's later events arrive on an inner listener that updates adStatus, logs,
 * and forwards to whatever outer ALAdListener is set at that moment. lastFetchTime and the
 * inherited fetchTimes record fetch attempts so callers can detect a stalled load with
 * isFetchTimeout.
 */
package com.talrenia.adslib.aal;

import android.content.Context;
import android.view.ViewGroup;

import com.orhanobut.logger.Logger;

import com.talrenia.adslib.adapter.ALAdViewAdapter;
import com.talrenia.adslib.adapter.BannerAdCreator;

import kotlin.jvm.internal.Intrinsics;
import kotlin.random.Random;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ALAdView extends ALBaseAd {
    @NotNull
    private final Context context;
    /**
     * Random value from 0 to 1073741823, drawn once; it labels the instance in toString and is not
     * checked for uniqueness.
     */
    private final long objectId;
    @NotNull
    private ALAdStatus adStatus;
    private final float adWidth;
    @NotNull
    private String extra1;
    /**
     * Zero until the first fetchAd, so isFetchTimeout reports true for an ad that was never
     * fetched.
     */
    private long lastFetchTime;

    public final void fetchAd(@NotNull final ALAdRequest alAdRequest) {
        Intrinsics.checkNotNullParameter(alAdRequest, "alAdRequest");
        // Status goes to LOADING before the adapter call, so an error or success event the adapter
        // raises synchronously during fetchAd replaces it and is not overwritten afterwards.
        adStatus = ALAdStatus.LOADING;
        alAdViewAdapter.fetchAd(alAdRequest);
        Logger.d("ALAdView fetchAd " + this);
        // The timestamp is taken after the adapter call returns; unlike ALNativeAd.fetchAd, no
        // onAdStartToLoad is sent to the outer listener here.
        this.lastFetchTime = System.currentTimeMillis();
        this.setFetchTimes(this.getFetchTimes() + 1);
    }

    @NotNull
    @Override
    public String toString() {
        // With objectId 7, tag "a", empty extra1, platform "p", ecpm 5, unit id "u" and status
        // NONE this yields "AdView:7 tag=a   ,p:5 u status=NONE".
        return new StringBuilder("AdView:").append(this.objectId).append(" tag=").append(this.getTag()).append("  ").append(this.extra1).append(" ,").append(this.getPlatform()).append(':').append(this.getEcpm()).append(' ').append(this.getAdUintId()).append(" status=").append(this.adStatus).toString();
    }

    public final boolean isFetchTimeout() {
        // Ten-second window measured from the last fetchAd: fetched at 1000 ms, it reports false
        // through 10999 and true from 11000 on.
        return System.currentTimeMillis() - this.lastFetchTime >= 10000;
    }

    public final void destroy() {
        alAdViewAdapter.destroy();
    }

    public final void show(@NotNull final ViewGroup parentView) {
        Intrinsics.checkNotNullParameter(parentView, "parentView");
        // SHOWED is set before the adapter draws into parentView, so the status reads SHOWED even
        // if the adapter never reports onAdShowed.
        adStatus = ALAdStatus.SHOWED;
        alAdViewAdapter.showIn(parentView);
        Logger.d("ALAdView show " + this);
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

    public final float getAdWidth() {
        return this.adWidth;
    }

    @NotNull
    public final String getExtra1() {
        return this.extra1;
    }

    public final long getLastFetchTime() {
        return this.lastFetchTime;
    }

    @NotNull
    private final ALAdViewAdapter alAdViewAdapter;

    @Nullable
    public final ALAdListener getAlAdListener() {
        return this.alAdListener;
    }

    /**
     * Read at each event rather than captured at construction, so replacing or clearing it with
     * setAlAdListener affects later events.
     */
    @Nullable
    private ALAdListener alAdListener;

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

    @NotNull
    public final ALAdViewAdapter getAlAdViewAdapter() {
        return this.alAdViewAdapter;
    }

    public ALAdView(
            @NotNull final Context context,
            @NotNull final String platform,
            @NotNull final String adUintId,
            @NotNull final String tag,
            final int ecpm,
            final float adWidth,
            @Nullable final ALAdListener alAdListener) {
        super("banner", platform, adUintId, tag, ecpm);
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(platform, "platform");
        Intrinsics.checkNotNullParameter(adUintId, "adUintId");
        Intrinsics.checkNotNullParameter(tag, "tag");

        this.context = context;
        this.adWidth = adWidth;
        this.alAdListener = alAdListener;
        this.objectId = Random.Default.nextLong(1073741824L);
        this.adStatus = ALAdStatus.NONE;
        this.extra1 = "";
        // Called after the other fields are set, so the this reference handed to the creator
        // already has its id, status and extra1; adapter events come back through the inner
        // listener given here.
        this.alAdViewAdapter = BannerAdCreator.INSTANCE.creator(platform, this, new ALAdListener() {
            // Each event handler follows the same order: set adStatus, log with the new status,
            // then forward to the outer listener if one is set.
            @Override
            public void onAdClicked() {
                ALAdView.this.setAdStatus(ALAdStatus.CLICKED);
                Logger.d("ALAdView ALAdListener " + ALAdView.this);
                final ALAdListener alAdListener = ALAdView.this.getAlAdListener();
                if (alAdListener != null) {
                    alAdListener.onAdClicked();
                }
            }

            @Override
            public void onAdClosed() {
                ALAdView.this.setAdStatus(ALAdStatus.CLOSED);
                Logger.d("ALAdView ALAdListener " + ALAdView.this);
                final ALAdListener alAdListener = ALAdView.this.getAlAdListener();
                if (alAdListener != null) {
                    alAdListener.onAdClosed();
                }
            }

            @Override
            public void onAdFetchFailed(@Nullable final Integer errorCode) {
                ALAdView.this.setAdStatus(ALAdStatus.ERROR);
                Logger.d("ALAdView ALAdListener " + ALAdView.this + " error=" + errorCode);
                final ALAdListener alAdListener = ALAdView.this.getAlAdListener();
                if (alAdListener != null) {
                    alAdListener.onAdFetchFailed(errorCode);
                }
            }

            @Override
            public void onAdFetchSucceeded() {
                ALAdView.this.setAdStatus(ALAdStatus.LOADED);
                Logger.d("ALAdView ALAdListener " + ALAdView.this);
                final ALAdListener alAdListener = ALAdView.this.getAlAdListener();
                if (alAdListener != null) {
                    alAdListener.onAdFetchSucceeded();
                }
            }

            // Full-screen and showed events both map to SHOWED; the outer listener still learns
            // which one happened through the distinct callback.
            @Override
            public void onAdFullScreen() {
                ALAdView.this.setAdStatus(ALAdStatus.SHOWED);
                Logger.d("ALAdView ALAdListener " + ALAdView.this);
                final ALAdListener alAdListener = ALAdView.this.getAlAdListener();
                if (alAdListener != null) {
                    alAdListener.onAdFullScreen();
                }
            }

            @Override
            public void onAdShowed() {
                ALAdView.this.setAdStatus(ALAdStatus.SHOWED);
                Logger.d("ALAdView ALAdListener " + ALAdView.this);
                final ALAdListener alAdListener = ALAdView.this.getAlAdListener();
                if (alAdListener != null) {
                    alAdListener.onAdShowed();
                }
            }
        });
    }

}
