/*
 * Wraps the Google Mobile Ads interstitial API behind ALInterstitialAdAdapter. fetchAd starts an
 * asynchronous load: on success the ad and its load time are stored and the listener hears
 * onAdFetchSucceeded, and on failure the ad is cleared and the error code goes to onAdFetchFailed.
 * show attaches a full-screen callback that forwards show, dismiss and show-failure events to the
 * same listener, then displays the stored ad.
 */
package com.talrenia.adslib.adapter.admob;

import android.app.Activity;

import common.util.log.Logger;

import com.talrenia.adslib.aal.ALAdListener;
import com.talrenia.adslib.aal.ALAdRequest;
import com.talrenia.adslib.aal.ALInterstitialAd;
import com.talrenia.adslib.adapter.ALInterstitialAdAdapter;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public final class AdmobInterstitialAdAdapter extends ALInterstitialAdAdapter {
    /**
     * The last loaded ad. Only onAdLoaded sets it, and a load failure, a show failure or a
     * dismissal sets it to null, so show does nothing until another fetch succeeds.
     */
    private InterstitialAd mInterstitialAd;
    private final ALInterstitialAd alInterstitialAd;
    private final ALAdListener alAdListener;
    /**
     * Milliseconds since the epoch of the last successful load. It stays 0 until then, so
     * isAdInvalidated reports true for an adapter that has never loaded.
     */
    private long adLoadedTimeStamp;

    public AdmobInterstitialAdAdapter(ALInterstitialAd alInterstitialAd, ALAdListener alAdListener) {
        super(alInterstitialAd, alAdListener);
        this.alInterstitialAd = alInterstitialAd;
        this.alAdListener = alAdListener;
    }

    @Override
    public void fetchAd(ALAdRequest alAdRequest) {
        Logger.log("AdmobInterstitialAdAdapter start loadAd");
        Logger.log("AdmobInterstitialAdAdapter start loadAd, alInterstitialAd.context = " + this.alInterstitialAd.getContext());
        // A fresh default AdRequest is built for each load, and the result arrives later through
        // the callback, not as a return value.
        InterstitialAd.load(alInterstitialAd.getContext(), alInterstitialAd.getAdUintId(), new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd interstitialAd) {
                AdmobInterstitialAdAdapter.this.mInterstitialAd = interstitialAd;
                AdmobInterstitialAdAdapter.this.adLoadedTimeStamp = System.currentTimeMillis();
                AdmobInterstitialAdAdapter.this.alAdListener.onAdFetchSucceeded();
            }

            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                Logger.log("AdmobInterstitialAdAdapter  " + AdmobInterstitialAdAdapter.this.alInterstitialAd + " onAdFailedToLoad err=" + adError.getCode());
                AdmobInterstitialAdAdapter.this.mInterstitialAd = null;
                AdmobInterstitialAdAdapter.this.alAdListener.onAdFetchFailed(Integer.valueOf(adError.getCode()));
            }
        });
    }

    @Override
    public void show(Activity activity) {
        if (this.mInterstitialAd != null) {
            this.mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    AdmobInterstitialAdAdapter.this.mInterstitialAd = null;
                    // A failure to show is reported through onAdFetchFailed, with a null code when
                    // the SDK gives no AdError.
                    AdmobInterstitialAdAdapter.this.alAdListener.onAdFetchFailed(adError != null ? Integer.valueOf(adError.getCode()) : null);
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    AdmobInterstitialAdAdapter.this.alAdListener.onAdShowed();
                }

                @Override
                public void onAdDismissedFullScreenContent() {
                    // Clearing the reference after dismissal means a second show call does
                    // nothing; the interstitial has to be fetched again before it can appear.
                    AdmobInterstitialAdAdapter.this.mInterstitialAd = null;
                    AdmobInterstitialAdAdapter.this.alAdListener.onAdClosed();
                }
            });
        }
        // The callback is attached first, so the show's own callbacks reach the listener.
        if (this.mInterstitialAd != null) {
            this.mInterstitialAd.show(activity);
        }
    }

    @Override
    public void destroy() {
    }

    // A loaded ad counts as stale one hour after loading.
    @Override
    public boolean isAdInvalidated() {
        // Example: an ad loaded at 1,000,000 ms gives 3,599,999 and false when checked at
        // 4,599,999, but exactly 3,600,000 and true at 4,600,000.
        return System.currentTimeMillis() - this.adLoadedTimeStamp >= 3600000;
    }

    public final String getAdUintId() {
        return this.alInterstitialAd.getAdUintId();
    }

    /**
     * Produces a new default AdRequest on each call of getAdRequest.
     */
    public final class AdmobInterstitialAdRequest {
        public AdmobInterstitialAdRequest(ALAdRequest alAdRequest) {
        }

        public final AdRequest getAdRequest() {
            return new AdRequest.Builder().build();
        }
    }
}
