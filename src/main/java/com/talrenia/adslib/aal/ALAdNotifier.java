package com.talrenia.adslib.aal;

import l.t.b.j_2;

import org.jetbrains.annotations.Nullable;

/**
 * Hooks that receive the ad object. Each default body does nothing beyond the j_2.e call on its
 * arguments.
 */
public class ALAdNotifier {

    /**
     * Only type goes through j_2.e; the two counts are plain longs with no check.
     */
    public void onAdLimitReachMax(String type, long limitTimes, long todayTimes) {
        j_2.e(type, "type");
    }

    public void onAdStartToLoad(ALBaseAd ad) {
        j_2.e(ad, "ad");
    }

    public void onAdFetchFailed(ALBaseAd ad, @Nullable Integer error) {
        j_2.e(ad, "ad");
    }

    /**
     * 广告点击事件
     */
    public void onAdClicked(ALBaseAd ad) {
        j_2.e(ad, "ad");
    }

    /**
     * 广告全屏显示
     */
    public void onAdFullScreen(ALBaseAd ad) {
        j_2.e(ad, "ad");
    }

    /**
     * 广告关闭事件
     */
    public void onAdClosed(ALBaseAd ad) {
        j_2.e(ad, "ad");
    }

    public void onAdFetchSucceeded(ALBaseAd ad) {
        j_2.e(ad, "ad");
    }

    public void onAdShowed(ALBaseAd ad) {
        j_2.e(ad, "ad");
    }
}
