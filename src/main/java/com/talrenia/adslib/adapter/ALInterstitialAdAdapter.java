/*
 * Base type that InterstitialAdCreator returns for interstitial ads. All its methods do nothing
 * here, and isAdInvalidated answers false, so an ad never counts as stale unless a subclass
 * overrides it.
 */
package com.talrenia.adslib.adapter;

import android.app.Activity;

import com.talrenia.adslib.aal.ALAdListener;
import com.talrenia.adslib.aal.ALAdRequest;
import com.talrenia.adslib.aal.ALInterstitialAd;

public class ALInterstitialAdAdapter {

    public ALInterstitialAdAdapter(ALInterstitialAd alInterstitialAd, ALAdListener listener) {
    }

    public void fetchAd(ALAdRequest alAdRequest) {
    }

    public void show(Activity activity) {
    }

    public void destroy() {
    }

    public boolean isAdInvalidated() {
        return false;
    }
}
