/*
 * Base type for banner ad adapters: BannerAdCreator returns its subclasses. Every method here does
 * nothing, and isAdInvalidated answers false, so the ad never counts as stale unless a subclass
 * overrides it.
 */
package com.talrenia.adslib.adapter;

import android.view.ViewGroup;

import com.talrenia.adslib.aal.ALAdListener;
import com.talrenia.adslib.aal.ALAdRequest;
import com.talrenia.adslib.aal.ALAdView;

public class ALAdViewAdapter {

    public ALAdViewAdapter(ALAdView alAdView, ALAdListener listener) {
    }

    public void fetchAd(ALAdRequest alAdRequest) {
    }

    public void showIn(ViewGroup parentView) {
    }

    public void destroy() {
    }

    public boolean isAdInvalidated() {
        return false;
    }
}
