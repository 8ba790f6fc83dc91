// Stand-in for Audience Network's banner AdView (the SDK is not served here): loadAd fills it with
// a placeholder banner (no network) and reports through the AdListener; attaching it logs the
// impression and a click reports clicked.
package com.facebook.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class AdView extends FrameLayout implements Ad {
    private final String placementId;
    private final AdSize adSize;
    private AdListener adListener;
    private boolean loaded;
    private boolean destroyed;

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
        this.placementId = placementId;
        this.adSize = adSize;
        setOnClickListener(view -> {
            if (loaded) adListener.onAdClicked(this);
        });
    }

    @Override
    public String getPlacementId() {
        return placementId;
    }

    public LoadAdConfig<AdListener> buildLoadAdConfig() {
        return new LoadAdConfig<>();
    }

    public void loadAd(LoadAdConfig<AdListener> config) {
        adListener = config.adListener;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (placementId == null || placementId.isEmpty()) {
                adListener.onError(this, new AdError(AdError.NO_FILL_ERROR_CODE, "No fill"));
                return;
            }
            TextView label = new TextView(getContext());
            label.setText("Test ad " + placementId);
            label.setGravity(Gravity.CENTER);
            label.setTextColor(Color.WHITE);
            label.setBackgroundColor(Color.rgb(66, 103, 178));
            removeAllViews();
            addView(label, new LayoutParams(LayoutParams.MATCH_PARENT,
                    (int) (adSize.height * getResources().getDisplayMetrics().density)));
            loaded = true;
            destroyed = false;
            adListener.onAdLoaded(this);
            if (isAttachedToWindow()) adListener.onLoggingImpression(this);
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (loaded) adListener.onLoggingImpression(this);
    }

    /**
     * In this stub, invalidated means only that destroy was called, whereas the SDK's AdView can
     * also report a loaded ad as invalidated once it expires.
     */
    public boolean isAdInvalidated() {
        return destroyed;
    }

    public void destroy() {
        removeAllViews();
        loaded = false;
        destroyed = true;
    }
}
