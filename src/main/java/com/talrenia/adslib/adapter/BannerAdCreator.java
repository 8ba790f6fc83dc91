/*
 * Singleton factory that picks the banner adapter for a platform key and hands the same ALAdView
 * and listener to the chosen adapter.
 */
package com.talrenia.adslib.adapter;

import com.talrenia.adslib.aal.ALAdListener;
import com.talrenia.adslib.aal.ALAdView;
import com.talrenia.adslib.adapter.admob.AdmobAdViewAdapter;
import com.talrenia.adslib.adapter.fb.FacebookAdBannerAdapter;

public final class BannerAdCreator {
    public static final BannerAdCreator INSTANCE = new BannerAdCreator();

    private BannerAdCreator() {
    }

    public final ALAdViewAdapter creator(String platform, ALAdView alAdView, ALAdListener listener) {
        // Keys match case-sensitively, and "fb" and "admob" are the only ones accepted. "FB" falls
        // through to the exception, and a null platform throws NullPointerException from the
        // String switch.
        switch (platform) {
            case "fb":
                return new FacebookAdBannerAdapter(alAdView, listener);
            case "admob":
                return new AdmobAdViewAdapter(alAdView, listener);
        }
        throw new RuntimeException(platform + " is not support now in AdView");
    }
}
