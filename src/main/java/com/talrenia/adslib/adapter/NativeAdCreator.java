package com.talrenia.adslib.adapter;

import com.talrenia.adslib.aal.ALAdListener;
import com.talrenia.adslib.aal.ALNativeAd;
import com.talrenia.adslib.adapter.admob.AdmobNativeAdAdapter;
import com.talrenia.adslib.adapter.fb.FacebookNativeAdAdapter;

public final class NativeAdCreator {
    public static final NativeAdCreator INSTANCE = new NativeAdCreator();

    private NativeAdCreator() {
    }

    /**
     * Only the exact lowercase names "fb" and "admob" are accepted. Any other name throws, and a
     * null platform throws NullPointerException.
     */
    public final ALNativeAdAdapter creator(String platform, ALNativeAd alNativeAd, ALAdListener listener) {
        switch (platform.hashCode()) {
            // Case labels are String.hashCode values, e.g. "fb" = 102*31 + 98 = 3260. The equals
            // check rules out hash collisions.
            case 3260:
                if (platform.equals("fb")) {
                    return new FacebookNativeAdAdapter(alNativeAd, listener);
                }
                break;
            case 92668925:
                if (platform.equals("admob")) {
                    return new AdmobNativeAdAdapter(alNativeAd, listener);
                }
                break;
        }
        throw new RuntimeException(platform + " is not support now in AdView");
    }
}
