/*
 * Wraps a Facebook Audience Network NativeAd and renders it into a caller's ViewGroup. Each
 * fetchAd destroys any previous SDK ad and creates and loads a new one with all media cached. Its
 * listener passes load, failure, impression and click events on to ALAdListener. After a load,
 * showIn builds a FacebookNativeAdEmbeddedView from the ad and puts it in the parent, and that
 * view then supplies the template name. A load timestamp drives the expiry in isAdInvalidated, and
 * destroy unregisters and destroys whatever SDK ad is currently held.
 */
package com.talrenia.adslib.adapter.fb;

import android.view.ViewGroup;

import common.util.log.Logger;

import com.talrenia.adslib.AdLimitor;
import com.talrenia.adslib.aal.ALAdListener;
import com.talrenia.adslib.aal.ALAdRequest;
import com.talrenia.adslib.aal.ALNativeAd;
import com.talrenia.adslib.aal.ALNativeAdUIType;
import com.talrenia.adslib.adapter.ALNativeAdAdapter;
import com.talrenia.adslib.adapter.fb.nativeui.FacebookNativeAdEmbeddedView;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdBase;
import com.facebook.ads.NativeAdListener;

public final class FacebookNativeAdAdapter extends ALNativeAdAdapter{

    /**
     * Null until the first fetchAd, replaced on each fetch, and also replaceable through
     * setUnifiedNativeAd.
     */
    private NativeAd unifiedNativeAd;
    private final ALNativeAd alNativeAd;
    private final ALAdListener alAdListener;
    /**
     * Set only by showIn; while it is null, getCurrentTemplateName falls back to "".
     */
    private FacebookNativeAdEmbeddedView embeddedAdView;
    /**
     * Epoch milliseconds of the last load, 0 before any, which makes the age check true.
     */
    private long adLoadedTimeStamp;

    public FacebookNativeAdAdapter(ALNativeAd alNativeAd, ALAdListener alAdListener) {
        super(alNativeAd, alAdListener);
        this.alNativeAd = alNativeAd;
        this.alAdListener = alAdListener;
    }

    @Override
    public String getCurrentTemplateName() {
        if (embeddedAdView != null) {
            String currentTemplateName = embeddedAdView.getCurrentTemplateName();
            if (currentTemplateName != null) {
                return currentTemplateName;
            }
        }
        return "";
    }

    /**
     * A null ad, meaning nothing fetched yet, counts as invalidated; otherwise an ad loaded at T
     * expires at T+3,600,000 ms.
     */
    @Override
    public boolean isAdInvalidated() {
        // a loaded ad is treated as stale after one hour
        if ((unifiedNativeAd == null)
                || unifiedNativeAd.isAdInvalidated()
                || ((System.currentTimeMillis() - adLoadedTimeStamp) >= (1000 * 60 * 60))) {
            return true;
        }
        return false;
    }

    @Override
    public void fetchAd(ALAdRequest adRequest) {
        // A blocked fetch keeps the previous ad untouched and fires no callbacks.
        if(!AdLimitor.INSTANCE.getInitFBNeedShow()) {
            Logger.log("initFb fetchAd FacebookNativeAdAdapter initFBNeedShow = " + AdLimitor.INSTANCE.getInitFBNeedShow());
            return;
        }
        // Releases the old ad's view registration and SDK resources before it is replaced; destroy
        // does not clear the field, so it is nulled here.
        if (unifiedNativeAd != null) {
            destroy();
            unifiedNativeAd = null;
        }
        unifiedNativeAd = new NativeAd(alNativeAd.getContext(), alNativeAd.getAdUintId());
        Logger.log("initFb nativeAd ad fetchAd start unifiedNativeAd = " + unifiedNativeAd);
        if(unifiedNativeAd != null){
            // MediaCacheFlag.ALL asks the SDK to cache all media assets of the ad.
            unifiedNativeAd.loadAd(unifiedNativeAd.buildLoadAdConfig()
                    .withMediaCacheFlag(NativeAdBase.MediaCacheFlag.ALL)
                    .withAdListener(new NativeAdListener() {
                        @Override
                        public void onMediaDownloaded(Ad ad) {
                            // Native ad finished downloading all assets
                            Logger.log("initFb nativeAd onMediaDownloaded.");
                        }

                        @Override
                        public void onError(Ad ad, AdError adError) {
                            // Native ad failed to load
                            Logger.log("initFb nativeAd ad onError: " + ( adError != null ? adError.getErrorMessage() : null));
                            // Forwards the SDK error code, or null when no AdError is supplied.
                            alAdListener.onAdFetchFailed(adError != null ? adError.getErrorCode() : null);
                        }

                        @Override
                        public void onAdLoaded(com.facebook.ads.Ad ad) {
                            // Native ad is loaded and ready to be displayed
                            adLoadedTimeStamp = System.currentTimeMillis();
                            Logger.log("initFb nativeAd onAdLoaded: " + ( ad != null ? ad.getPlacementId() : null));
                            alAdListener.onAdFetchSucceeded();
                            // Logs the loaded ad's text fields and icon size for diagnostics only.
                            showNativeAdInfo(unifiedNativeAd);
                        }

                        @Override
                        public void onAdClicked(com.facebook.ads.Ad ad) {
                            // Native ad clicked
                            alAdListener.onAdClicked();
                        }

                        @Override
                        public void onLoggingImpression(com.facebook.ads.Ad ad) {
                            // Native ad impression
                            alAdListener.onAdShowed();
                        }
                    })
                    .build());
        }
    }

    @Override
    public void showIn(ViewGroup parentView, ALNativeAdUIType alNativeAdUIType) {
        if (unifiedNativeAd != null) {
            unifiedNativeAd.unregisterView();
        }
        if(unifiedNativeAd != null){
            embeddedAdView = new FacebookNativeAdEmbeddedView(parentView.getContext(),
                        unifiedNativeAd, alNativeAdUIType);
            // Clearing the parent first leaves the ad view as its only child, even when showIn is
            // called again.
            parentView.removeAllViews();
            parentView.addView(embeddedAdView);
        }
    }

    @Override
    public void destroy() {
        if (unifiedNativeAd != null) {
            unifiedNativeAd.unregisterView();
        }
        if(unifiedNativeAd != null){
            unifiedNativeAd.destroy();
        }
    }

    public final NativeAd getUnifiedNativeAd() {
        return unifiedNativeAd;
    }

    /**
     * Replaces the held ad without destroying the previous one, so later fetchAd, showIn and
     * destroy act on the new one.
     */
    public final void setUnifiedNativeAd(NativeAd nativeAd) {
        unifiedNativeAd = nativeAd;
    }

    public final ALNativeAd getAlNativeAd() {
        return alNativeAd;
    }

    public final ALAdListener getAlAdListener() {
        return alAdListener;
    }

    /**
     * Null-safe: each line prints null when the ad or its icon is missing.
     */
    private void showNativeAdInfo(NativeAd unifiedNativeAd) {
        Logger.log("FacebookNativeAd UnifiedNativeAd  headline:" + (unifiedNativeAd != null ? unifiedNativeAd.getAdHeadline() : null));
        Logger.log("FacebookNativeAd UnifiedNativeAd  body:" + (unifiedNativeAd != null ? unifiedNativeAd.getAdBodyText() : null));
        Logger.log("FacebookNativeAd UnifiedNativeAd  advertiser:" + (unifiedNativeAd != null ? unifiedNativeAd.getAdvertiserName() : null));
        Logger.log("FacebookNativeAd UnifiedNativeAd  starRating:" + (unifiedNativeAd != null ? unifiedNativeAd.getAdStarRating() : null));
        Logger.log("FacebookNativeAd UnifiedNativeAd  callToAction:" + (unifiedNativeAd != null ? unifiedNativeAd.getAdCallToAction() : null));
        Logger.log("FacebookNativeAd UnifiedNativeAd  icon.width:" + ((unifiedNativeAd != null && unifiedNativeAd.getAdIcon() != null) ? unifiedNativeAd.getAdIcon().getWidth() : null));
        Logger.log("FacebookNativeAd UnifiedNativeAd  icon.height:" + (unifiedNativeAd != null && unifiedNativeAd.getAdIcon() != null ? unifiedNativeAd.getAdIcon().getHeight() : null));
    }
}
