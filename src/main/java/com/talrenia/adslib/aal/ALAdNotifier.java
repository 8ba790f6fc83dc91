package com.talrenia.adslib.aal;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.Nullable;

/**
 * Hooks that receive the ad object. Each default body does nothing beyond the Intrinsics.checkNotNullParameter
 * call on its arguments.
 */
public class ALAdNotifier {

    /**
     * Only type goes through Intrinsics.checkNotNullParameter; the two counts are plain longs with no check.
     */
    public void onAdLimitReachMax(String type, long limitTimes, long todayTimes) {
        Intrinsics.checkNotNullParameter(type, "type");
    }

    public void onAdStartToLoad(ALBaseAd ad) {
        Intrinsics.checkNotNullParameter(ad, "ad");
    }

    public void onAdFetchFailed(ALBaseAd ad, @Nullable Integer error) {
        Intrinsics.checkNotNullParameter(ad, "ad");
    }

    /**
     * 广告点击事件
     */
    public void onAdClicked(ALBaseAd ad) {
        Intrinsics.checkNotNullParameter(ad, "ad");
    }

    /**
     * 广告全屏显示
     */
    public void onAdFullScreen(ALBaseAd ad) {
        Intrinsics.checkNotNullParameter(ad, "ad");
    }

    /**
     * 广告关闭事件
     */
    public void onAdClosed(ALBaseAd ad) {
        Intrinsics.checkNotNullParameter(ad, "ad");
    }

    public void onAdFetchSucceeded(ALBaseAd ad) {
        Intrinsics.checkNotNullParameter(ad, "ad");
    }

    public void onAdShowed(ALBaseAd ad) {
        Intrinsics.checkNotNullParameter(ad, "ad");
    }
}
