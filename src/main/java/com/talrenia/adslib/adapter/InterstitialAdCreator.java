package com.talrenia.adslib.adapter;

import com.talrenia.adslib.aal.ALAdListener;
import com.talrenia.adslib.aal.ALInterstitialAd;
import com.talrenia.adslib.adapter.admob.AdmobInterstitialAdAdapter;
import com.talrenia.adslib.adapter.fb.FacebookInterstitialAdAdapter;

public final class InterstitialAdCreator {
    public static final InterstitialAdCreator INSTANCE = new InterstitialAdCreator();

    private InterstitialAdCreator() {
    }

    /**
     * Only the exact lowercase names "fb" and "admob" are accepted. Any other name throws, and a
     * null platform throws NullPointerException.
     */
    public final ALInterstitialAdAdapter creator(String platform, ALInterstitialAd alInterstitialAd, ALAdListener listener) {
        switch (platform.hashCode()) {
            // Case labels are String.hashCode values, e.g. "fb" = 102*31 + 98 = 3260. The equals
            // check guards against other strings with the same hash.
            case 3260:
                if (platform.equals("fb")) {
                    return new FacebookInterstitialAdAdapter(alInterstitialAd, listener);
                }
                break;
            case 92668925:
                if (platform.equals("admob")) {
                    return new AdmobInterstitialAdAdapter(alInterstitialAd, listener);
                }
                break;
        }
        throw new RuntimeException(platform + " is not support now");
    }
}
