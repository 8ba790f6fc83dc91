// Stand-in for Audience Network's InterstitialAd (the SDK is not served here): loadAd makes a
// placeholder ad (no network); show opens and closes it again, reporting displayed, impression
// and dismissed. An ad shows once, then counts as invalidated.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd implements Ad {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private final String placementId;
    private InterstitialAdListener adListener;
    private boolean loaded;
    private boolean shown;
    private boolean destroyed;

    public InterstitialAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    @Override
    public String getPlacementId() {
        return placementId;
    }

    public boolean isAdInvalidated() {
        return destroyed || shown;
    }

    public LoadAdConfig<InterstitialAdListener> buildLoadAdConfig() {
        return new LoadAdConfig<>();
    }

    public void loadAd(LoadAdConfig<InterstitialAdListener> config) {
        adListener = config.adListener;
        MAIN.post(() -> {
            if (placementId == null || placementId.isEmpty()) {
                adListener.onError(this, new AdError(AdError.NO_FILL_ERROR_CODE, "No fill"));
                return;
            }
            loaded = true;
            shown = false;
            destroyed = false;
            adListener.onAdLoaded(this);
        });
    }

    public boolean show() {
        if (!loaded || isAdInvalidated()) return false;
        shown = true;
        MAIN.post(() -> {
            adListener.onInterstitialDisplayed(this);
            adListener.onLoggingImpression(this);
            MAIN.post(() -> adListener.onInterstitialDismissed(this));
        });
        return true;
    }

    public void destroy() {
        destroyed = true;
    }
}
