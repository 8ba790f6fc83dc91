// Stand-in for the AdMob SDK's NativeAdView (the SDK is not served here): holds the asset views;
// once an ad is set, its first attach records the impression and a click on an asset view runs
// clicked, opened and closed on the ad's AdListener.
package com.google.android.gms.ads.nativead;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A click on an asset view in this stub opens nothing and calls onAdClicked, onAdOpened and
 * onAdClosed back to back, unlike the AdMob SDK, which opens the ad's destination.
 */
public class NativeAdView extends FrameLayout {
    private View headlineView;
    private View bodyView;
    private View callToActionView;
    private View iconView;
    private View advertiserView;
    private MediaView mediaView;
    private NativeAd nativeAd;

    public NativeAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public View getHeadlineView() {
        return headlineView;
    }

    public void setHeadlineView(View view) {
        headlineView = view;
    }

    public View getBodyView() {
        return bodyView;
    }

    public void setBodyView(View view) {
        bodyView = view;
    }

    public View getCallToActionView() {
        return callToActionView;
    }

    public void setCallToActionView(View view) {
        callToActionView = view;
    }

    public View getIconView() {
        return iconView;
    }

    public void setIconView(View view) {
        iconView = view;
    }

    public View getAdvertiserView() {
        return advertiserView;
    }

    public void setAdvertiserView(View view) {
        advertiserView = view;
    }

    public MediaView getMediaView() {
        return mediaView;
    }

    public void setMediaView(MediaView view) {
        mediaView = view;
    }

    public void setNativeAd(NativeAd ad) {
        nativeAd = ad;
        for (View view : new View[]{headlineView, bodyView, callToActionView, iconView, advertiserView, mediaView}) {
            if (view != null) view.setOnClickListener(clicked -> {
                if (ad.destroyed) return;
                ad.adListener.onAdClicked();
                ad.adListener.onAdOpened();
                ad.adListener.onAdClosed();
            });
        }
        if (isAttachedToWindow()) recordImpression();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        recordImpression();
    }

    private void recordImpression() {
        if (nativeAd != null && !nativeAd.impressionRecorded && !nativeAd.destroyed) {
            nativeAd.impressionRecorded = true;
            nativeAd.adListener.onAdImpression();
        }
    }
}
