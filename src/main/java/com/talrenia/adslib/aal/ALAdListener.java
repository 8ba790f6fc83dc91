/*
 * Callback base class whose every method has an empty body, so a subclass overrides only the ad
 * events it needs; each returns void.
 */
package com.talrenia.adslib.aal;

import org.jetbrains.annotations.Nullable;

public class ALAdListener {
    public void onAdStartToLoad(){

    }

    public void onAdFetchFailed(@Nullable Integer error){

    }

    /**
     * 广告点击事件
     */
    public void onAdClicked() {

    }

    /**
     * 广告全屏显示
     */
    public void onAdFullScreen() {

    }

    /**
     * 广告关闭事件
     */
    public void onAdClosed() {

    }

    public void onAdFetchSucceeded() {

    }
    public void onAdShowed() {

    }
}
