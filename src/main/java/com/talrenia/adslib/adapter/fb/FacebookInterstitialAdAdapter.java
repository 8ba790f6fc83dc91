/*
 * Wraps the Facebook Audience Network InterstitialAd so it fits the library's interstitial adapter
 * contract. The constructor creates one SDK ad for the unit id held by ALInterstitialAd. fetchAd
 * loads that same ad each time, unless the AdLimitor flag blocks it, and its listener passes SDK
 * load, failure, impression, click, display and dismiss events on to ALAdListener. A successful
 * load records a timestamp, which isAdInvalidated uses for its age check. show and destroy call
 * the SDK object directly.
 */
package com.talrenia.adslib.adapter.fb;

import android.app.Activity;

import common.util.log.Logger;

import com.talrenia.adslib.AdLimitor;
import com.talrenia.adslib.aal.ALAdListener;
import com.talrenia.adslib.aal.ALAdRequest;
import com.talrenia.adslib.aal.ALInterstitialAd;
import com.talrenia.adslib.adapter.ALInterstitialAdAdapter;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

public final class FacebookInterstitialAdAdapter extends ALInterstitialAdAdapter {

    private final ALInterstitialAd alInterstitialAd;
    private final ALAdListener alAdListener;
    /**
     * Epoch milliseconds of the last successful load; it stays 0 until then, so the age check in
     * isAdInvalidated is already true before any load.
     */
    private long adLoadedTimeStamp;
    private final InterstitialAd interstitialAd;

    public FacebookInterstitialAdAdapter(ALInterstitialAd alInterstitialAd,
                                  ALAdListener alAdListener) {
        super(alInterstitialAd, alAdListener);
        this.alInterstitialAd = alInterstitialAd;
        this.alAdListener = alAdListener;
        // Created once and reused by every fetchAd; getAdUintId reads alInterstitialAd, which is
        // why that field is assigned first.
        this.interstitialAd = new InterstitialAd(alInterstitialAd.getContext(), getAdUintId());
        Logger.log("initFb interstitialAd = " + interstitialAd.getPlacementId());
    }

    public final String getAdUintId() {
        return alInterstitialAd.getAdUintId();
    }

    /**
     * Age limit is 1000*60*60 = 3,600,000 ms; an ad loaded at time T reports invalidated from
     * T+3,600,000 on, and earlier if the SDK flags it.
     */
    @Override
    public boolean isAdInvalidated() {
        // a loaded ad is treated as stale after one hour
        if ((interstitialAd == null)
                || interstitialAd.isAdInvalidated()
                || ((System.currentTimeMillis() - adLoadedTimeStamp) >= (1000 * 60 * 60))) {
            return true;
        }
        return false;
    }

    @Override
    public void fetchAd(ALAdRequest adRequest) {
        Logger.log("initFb fetchAd start....");
        // When the flag is false nothing loads and no listener callback fires, so callers get
        // neither success nor failure.
        if(!AdLimitor.INSTANCE.getInitFBNeedShow()) {
            Logger.log("initFb fetchAd FacebookInterstitialAdAdapter initFBNeedShow = " + AdLimitor.INSTANCE.getInitFBNeedShow());
            return;
        }
        interstitialAd.loadAd(interstitialAd.buildLoadAdConfig()
                .withAdListener(new InterstitialAdListener() {
                    @Override
                    public void onLoggingImpression(Ad ad) {
                        // An SDK impression is reported as onAdShowed.
                        alAdListener.onAdShowed();
                    }

                    /**
                     * the callback for loading ad finished fail.
                     */
                    public void onError(Ad ad, AdError adError) {
                        Logger.log("initFb interstitialAd ad onError: " + ( adError != null ? adError.getErrorMessage() : null));
                        // Failure is forwarded without an error code; the SDK message only reaches
                        // the log.
                        alAdListener.onAdFetchFailed(null);
                    }

                    /**
                     * the callback for loading ad finished sucess.
                     */
                    public void onAdLoaded(Ad ad) {
                        Logger.log("initFb interstitialAd onAdLoaded: " + ( ad != null ? ad.getPlacementId() : null));
                        // Timestamp is set before notifying the listener, so a listener that
                        // checks isAdInvalidated right away sees a fresh ad.
                        adLoadedTimeStamp = System.currentTimeMillis();
                        alAdListener.onAdFetchSucceeded();
                    }

                    @Override
                    public void onAdClicked(Ad ad) {
                        alAdListener.onAdClicked();
                    }

                    // The impression above reports onAdShowed; the display itself is the full screen.
                    public void onInterstitialDisplayed(Ad ad) {
                        alAdListener.onAdFullScreen();
                    }

                    @Override public void onInterstitialDismissed(
                            Ad ad) {
                        // Dismissal of the full-screen ad maps to onAdClosed.
                        alAdListener.onAdClosed();
                    }

                }).build());
    }

    @Override
    public void show(Activity activity) {
        interstitialAd.show();
    }

    @Override
    public void destroy() {
        interstitialAd.destroy();
    }
}
