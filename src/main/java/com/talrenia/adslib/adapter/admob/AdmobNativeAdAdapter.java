/*
 * Loads Google Mobile Ads native ads and shows them either embedded in a caller's ViewGroup or in
 * a full-screen activity. The constructor builds one AdLoader that every fetchAd reuses. Its
 * callbacks store the newest NativeAd with its load time, forward click, impression, close and
 * failure events to the ALAdListener, and log the ad's fields. showIn and showFullScreen both read
 * that stored ad, getCurrentTemplateName reads the embedded view that showIn created last, and
 * destroy releases the stored ad.
 */
package com.talrenia.adslib.adapter.admob;

import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import common.util.log.Logger;

import com.talrenia.adslib.R;
import com.talrenia.adslib.aal.ALAdListener;
import com.talrenia.adslib.aal.ALAdRequest;
import com.talrenia.adslib.aal.ALNativeAd;
import com.talrenia.adslib.aal.ALNativeAdUIType;
import com.talrenia.adslib.adapter.ALNativeAdAdapter;
import com.talrenia.adslib.adapter.admob.nativeui.AdmobNativeAdEmbeddedView;
import com.talrenia.adslib.adapter.admob.nativeui.AdmobNativeAdFullActivity;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MediaContent;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;

public final class AdmobNativeAdAdapter extends ALNativeAdAdapter {
    /**
     * Created once in the constructor and kept for the adapter's life, so repeated fetchAd calls
     * share its callbacks and options.
     */
    private AdLoader adLoader;
    /**
     * The view most recently added by showIn; it stays null until showIn runs with a loaded ad.
     */
    private AdmobNativeAdEmbeddedView embeddedAdView;
    private final ALNativeAd alNativeAd;
    private final ALAdListener listener;
    /**
     * The newest loaded native ad. Each successful load replaces it, after the old one is
     * destroyed.
     */
    private NativeAd unifiedNativeAd;
    /**
     * Milliseconds since the epoch of the newest load. It is 0 before any load, which makes
     * isAdInvalidated report true.
     */
    private long adLoadedTimeStamp;

    public AdmobNativeAdAdapter(ALNativeAd alNativeAd, ALAdListener listener) {
        super(alNativeAd, listener);
        this.alNativeAd = alNativeAd;
        this.listener = listener;
        // One builder chain registers the native-ad callback, the event listener and an AdChoices
        // placement in the top-right corner, then builds the loader.
        this.adLoader = new AdLoader.Builder(alNativeAd.getContext(), alNativeAd.getAdUintId()).forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
            @Override
            public final void onNativeAdLoaded(NativeAd nativeAd) {
                // Release the previously loaded ad before replacing it
                NativeAd previousAd = AdmobNativeAdAdapter.this.unifiedNativeAd;
                if (previousAd != null) {
                    previousAd.destroy();
                }
                AdmobNativeAdAdapter.this.unifiedNativeAd = nativeAd;
                AdmobNativeAdAdapter.this.adLoadedTimeStamp = System.currentTimeMillis();
                // The field and timestamp are set before the listener is notified. A listener that
                // calls showIn or isAdInvalidated from onAdFetchSucceeded therefore sees the new
                // ad as fresh.
                AdmobNativeAdAdapter.this.getListener().onAdFetchSucceeded();
                AdmobNativeAdAdapter.this.showNativeAdInfo(nativeAd);
            }
        }).withAdListener(new AdListener() {
            @Override
            public void onAdClicked() {
                AdmobNativeAdAdapter.this.getListener().onAdClicked();
            }

            @Override
            public void onAdImpression() {
                // This adapter reports an impression as onAdShowed; the event comes from the SDK,
                // not from showIn adding the view.
                AdmobNativeAdAdapter.this.getListener().onAdShowed();
            }

            @Override
            public void onAdClosed() {
                AdmobNativeAdAdapter.this.getListener().onAdClosed();
            }

            @Override
            public void onAdFailedToLoad(LoadAdError error) {
                Logger.log("AdmobNativeAdAdapter " + AdmobNativeAdAdapter.this.getAlNativeAd() + " onAdFailedToLoad " + error.getCode());
                // A failed load leaves any earlier unifiedNativeAd in place, so showIn can still
                // display the previous ad.
                AdmobNativeAdAdapter.this.getListener().onAdFetchFailed(Integer.valueOf(error.getCode()));
            }
        }).withNativeAdOptions(new NativeAdOptions.Builder().setAdChoicesPlacement(NativeAdOptions.ADCHOICES_TOP_RIGHT).build()).build();
    }

    /**
     * Logs the headline, body, advertiser, rating, call to action, store, price and media details.
     * Each media line reads getMediaContent again and logs null when the ad has no media content.
     */
    private final void showNativeAdInfo(NativeAd nativeAd) {
        Logger.log("AdmobNativeAd UnifiedNativeAd  headline:" + nativeAd.getHeadline());
        Logger.log("AdmobNativeAd UnifiedNativeAd  body:" + nativeAd.getBody());
        Logger.log("AdmobNativeAd UnifiedNativeAd  advertiser:" + nativeAd.getAdvertiser());
        Logger.log("AdmobNativeAd UnifiedNativeAd  starRating:" + nativeAd.getStarRating());
        Logger.log("AdmobNativeAd UnifiedNativeAd  callToAction:" + nativeAd.getCallToAction());
        Logger.log("AdmobNativeAd UnifiedNativeAd  store:" + nativeAd.getStore());
        Logger.log("AdmobNativeAd UnifiedNativeAd  price:" + nativeAd.getPrice());
        MediaContent mediaContent = nativeAd.getMediaContent();
        Logger.log("AdmobNativeAd UnifiedNativeAd  mediaContent.aspectRatio:" + (mediaContent != null ? Float.valueOf(mediaContent.getAspectRatio()) : null));
        mediaContent = nativeAd.getMediaContent();
        Logger.log("AdmobNativeAd UnifiedNativeAd  mediaContent.currentTime:" + (mediaContent != null ? Float.valueOf(mediaContent.getCurrentTime()) : null));
        mediaContent = nativeAd.getMediaContent();
        Logger.log("AdmobNativeAd UnifiedNativeAd  mediaContent.duration:" + (mediaContent != null ? Float.valueOf(mediaContent.getDuration()) : null));
        mediaContent = nativeAd.getMediaContent();
        Logger.log("AdmobNativeAd UnifiedNativeAd  mediaContent.hasVideoContent:" + (mediaContent != null ? Boolean.valueOf(mediaContent.hasVideoContent()) : null));
    }

    @Override
    public void fetchAd(ALAdRequest alAdRequest) {
        // Each call starts a new asynchronous load with a fresh default AdRequest, and the outcome
        // arrives through the callbacks set up in the constructor.
        this.adLoader.loadAd(new AdRequest.Builder().build());
    }

    @Override
    public void showFullScreen(Context context) {
        // The ad reaches the activity through a static setter rather than the Intent, so it is set
        // before startActivity. If no ad has loaded, null is handed over.
        AdmobNativeAdFullActivity.Companion.setNativeAd(this.unifiedNativeAd);
        Intent intent = new Intent(context, AdmobNativeAdFullActivity.class);
        // FLAG_ACTIVITY_NEW_TASK is needed when context is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void showIn(ViewGroup parentView, ALNativeAdUIType alNativeAdUIType) {
        NativeAd nativeAd = this.unifiedNativeAd;
        // With no loaded ad, the parent is left untouched.
        if (nativeAd != null) {
            parentView.clearAnimation();
            Animation animationAds = AnimationUtils.loadAnimation(parentView.getContext(), R.anim.ad_slide_in_left);
            Context context = parentView.getContext();
            this.embeddedAdView = new AdmobNativeAdEmbeddedView(context, nativeAd, alNativeAdUIType);
            // Removing all existing children means the parent holds only this ad view. Each showIn
            // builds a new embedded view that replaces the one getCurrentTemplateName reads.
            parentView.removeAllViews();
            // The slide-in animation, loaded from the parent's context, is started on the new view
            // just before it is attached.
            this.embeddedAdView.startAnimation(animationAds);
            parentView.addView(this.embeddedAdView);
        }
    }

    @Override
    public String getCurrentTemplateName() {
        AdmobNativeAdEmbeddedView admobNativeAdEmbeddedView = this.embeddedAdView;
        if (admobNativeAdEmbeddedView != null) {
            String currentTemplateName = admobNativeAdEmbeddedView.getCurrentTemplateName();
            if (currentTemplateName != null) {
                return currentTemplateName;
            }
        }
        // An empty string means no view has been shown yet or the view reported no template name.
        return "";
    }

    @Override
    public void destroy() {
        // Releases the stored ad if one has loaded; the loader and the embedded view are not
        // touched here.
        NativeAd nativeAd = this.unifiedNativeAd;
        if (nativeAd != null) {
            nativeAd.destroy();
        }
    }

    // A loaded ad counts as stale one hour after loading.
    @Override
    public boolean isAdInvalidated() {
        // The same one-hour rule as the interstitial adapter applies: an ad loaded at 5,000 ms is
        // fresh through 3,604,999 ms and stale from 3,605,000 ms.
        return System.currentTimeMillis() - this.adLoadedTimeStamp >= 3600000;
    }

    /**
     * Used by the load-failure callback to name the ad in its log line.
     */
    public final ALNativeAd getAlNativeAd() {
        return this.alNativeAd;
    }

    public final ALAdListener getListener() {
        return this.listener;
    }
}
