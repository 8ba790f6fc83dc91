/*
 * Singleton factory that turns a platform key into the native ad adapter for that network. It
 * forwards the ALNativeAd and listener unchanged.
 */
package com.talrenia.adslib.adapter;

import com.talrenia.adslib.aal.ALAdListener;
import com.talrenia.adslib.aal.ALNativeAd;
import com.talrenia.adslib.adapter.admob.AdmobNativeAdAdapter;
import com.talrenia.adslib.adapter.fb.FacebookNativeAdAdapter;

public final class NativeAdCreator {
    public static final NativeAdCreator INSTANCE = new NativeAdCreator();

    private NativeAdCreator() {
    }

    public final ALNativeAdAdapter creator(String platform, ALNativeAd alNativeAd, ALAdListener listener) {
        // Only the exact strings "fb" and "admob" are accepted. Other keys reach the
        // RuntimeException, and a null key throws NullPointerException from the String switch.
        switch (platform) {
            case "fb":
                return new FacebookNativeAdAdapter(alNativeAd, listener);
            case "admob":
                return new AdmobNativeAdAdapter(alNativeAd, listener);
        }
        throw new RuntimeException(platform + " is not support now in AdView");
    }
}
