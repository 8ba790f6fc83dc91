package com.talrenia.adslib.adapter;

import com.talrenia.adslib.aal.ALAdListener;
import com.talrenia.adslib.aal.ALAdView;
import com.talrenia.adslib.adapter.admob.AdmobAdViewAdapter;
import com.talrenia.adslib.adapter.fb.FacebookAdBannerAdapter;

public final class BannerAdCreator {
    public static final BannerAdCreator INSTANCE = new BannerAdCreator();

    private BannerAdCreator() {
    }

    /**
     * Only the exact lowercase names "fb" and "admob" are accepted. Any other name throws, and a
     * null platform throws NullPointerException.
     */
    public final ALAdViewAdapter creator(String platform, ALAdView alAdView, ALAdListener listener) {
        switch (platform.hashCode()) {
            // Case labels are String.hashCode values, e.g. "fb" = 102*31 + 98 = 3260. The equals
            // check rules out hash collisions.
            case 3260:
                if (platform.equals("fb")) {
                    return new FacebookAdBannerAdapter(alAdView, listener);
                }
                break;
            case 92668925:
                if (platform.equals("admob")) {
                    return new AdmobAdViewAdapter(alAdView, listener);
                }
                break;
        }
        throw new RuntimeException(platform + " is not support now in AdView");
    }
}
