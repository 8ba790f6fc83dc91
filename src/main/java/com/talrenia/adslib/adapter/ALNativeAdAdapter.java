/*
 * Base type that NativeAdCreator returns for native ads. These ads can be shown embedded in a
 * ViewGroup with a UI type, or full screen. Here every method is an empty default.
 */
package com.talrenia.adslib.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.talrenia.adslib.aal.ALAdListener;
import com.talrenia.adslib.aal.ALAdRequest;
import com.talrenia.adslib.aal.ALNativeAd;
import com.talrenia.adslib.aal.ALNativeAdUIType;

public class ALNativeAdAdapter {

    public ALNativeAdAdapter(ALNativeAd alNativeAd, ALAdListener listener) {
    }

    public void fetchAd(ALAdRequest alAdRequest) {
    }

    public void showIn(ViewGroup parentView, ALNativeAdUIType alNativeAdUIType) {
    }

    public void showFullScreen(Context context) {
    }

    /**
     * An empty string stands for no template name; the Admob adapter also returns it when it has
     * no embedded view or no name.
     */
    public String getCurrentTemplateName() {
        return "";
    }

    public void destroy() {
    }

    public boolean isAdInvalidated() {
        return false;
    }
}
