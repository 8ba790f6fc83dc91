// Stand-in for Audience Network's NativeAd (the SDK is not served here): loadAd makes placeholder
// assets (no network); registerViewForInteraction fills the media and icon views with solid
// shapes, logs the impression when the ad's layout is attached and reports clicks on the given
// views.
package com.facebook.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import java.util.ArrayList;
import java.util.List;

public class NativeAd extends NativeAdBase {
    private final String placementId;
    private NativeAdListener adListener;
    private boolean loaded;
    private boolean destroyed;
    private boolean impressionLogged;
    private final List<View> registeredViews = new ArrayList<>();

    public NativeAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    @Override
    public String getPlacementId() {
        return placementId;
    }

    public boolean isAdInvalidated() {
        // Only destroy invalidates this ad here; the real SDK also invalidates a loaded ad once it
        // expires.
        return destroyed;
    }

    public NativeLoadAdConfigBuilder buildLoadAdConfig() {
        return new NativeLoadAdConfigBuilder();
    }

    public void loadAd(LoadAdConfig<NativeAdListener> config) {
        adListener = config.adListener;
        boolean cacheMedia = ((NativeLoadAdConfigBuilder) config).mediaCacheFlag == MediaCacheFlag.ALL;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (placementId == null || placementId.isEmpty()) {
                adListener.onError(this, new AdError(AdError.NO_FILL_ERROR_CODE, "No fill"));
                return;
            }
            loaded = true;
            if (cacheMedia) adListener.onMediaDownloaded(this);
            adListener.onAdLoaded(this);
        });
    }

    public String getAdHeadline() {
        return loaded ? "Test ad" : null;
    }

    public String getAdBodyText() {
        return loaded ? "Placeholder native ad " + placementId : null;
    }

    public String getAdvertiserName() {
        return loaded ? "Stand-in" : null;
    }

    @Deprecated
    public Double getAdStarRating() {
        return null;
    }

    public String getAdCallToAction() {
        return loaded ? "Open" : null;
    }

    public String getAdSocialContext() {
        return loaded ? "Placeholder" : null;
    }

    public boolean hasCallToAction() {
        return getAdCallToAction() != null;
    }

    public Image getAdIcon() {
        return loaded ? new Image(96, 96) : null;
    }

    public void registerViewForInteraction(View adView, MediaView mediaView, MediaView iconView, List<View> clickableViews) {
        // The media and icon views only get solid colours here; the real SDK fills them with the
        // ad's downloaded images.
        mediaView.setBackgroundColor(Color.rgb(255, 183, 77));
        iconView.setBackgroundColor(Color.rgb(66, 103, 178));
        for (View view : clickableViews) {
            registeredViews.add(view);
            view.setOnClickListener(clicked -> {
                if (!destroyed) adListener.onAdClicked(this);
            });
        }
        // The impression is logged as soon as the layout is attached to a window, whether or not
        // it is visible; the real SDK waits until the ad is shown on screen.
        if (adView.isAttachedToWindow()) {
            logImpression();
        } else {
            adView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View view) {
                    logImpression();
                }

                @Override
                public void onViewDetachedFromWindow(View view) {
                }
            });
        }
    }

    private void logImpression() {
        if (loaded && !destroyed && !impressionLogged) {
            impressionLogged = true;
            adListener.onLoggingImpression(this);
        }
    }

    public void unregisterView() {
        for (View view : registeredViews) view.setOnClickListener(null);
        registeredViews.clear();
    }

    public void destroy() {
        destroyed = true;
    }
}
