/*
 * Singleton factory that maps a platform key to the interstitial adapter for that ad network. It
 * passes the ALInterstitialAd and listener straight to the adapter's constructor.
 */
package com.talrenia.adslib.adapter;

import com.talrenia.adslib.aal.ALAdListener;
import com.talrenia.adslib.aal.ALInterstitialAd;
import com.talrenia.adslib.adapter.admob.AdmobInterstitialAdAdapter;
import com.talrenia.adslib.adapter.fb.FacebookInterstitialAdAdapter;

public final class InterstitialAdCreator {
    public static final InterstitialAdCreator INSTANCE = new InterstitialAdCreator();

    private InterstitialAdCreator() {
    }

    public final ALInterstitialAdAdapter creator(String platform, ALInterstitialAd alInterstitialAd, ALAdListener listener) {
        // Matching is exact and case-sensitive. Any key other than "fb" or "admob" ends in the
        // RuntimeException below, and a null key throws NullPointerException from the String
        // switch.
        switch (platform) {
            case "fb":
                return new FacebookInterstitialAdAdapter(alInterstitialAd, listener);
            case "admob":
                return new AdmobInterstitialAdAdapter(alInterstitialAd, listener);
        }
        throw new RuntimeException(platform + " is not support now");
    }
}
