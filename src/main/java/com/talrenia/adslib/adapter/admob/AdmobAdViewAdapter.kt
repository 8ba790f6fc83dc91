/*
 * Adapts a Google Mobile Ads banner of medium-rectangle size to ALAdViewAdapter. It turns the
 * SDK's AdListener callbacks into ALAdListener calls and moves the view into whatever parent
 * showIn is given.
 */
package com.talrenia.adslib.adapter.admob

import android.view.ViewGroup
import common.util.log.Logger
import com.talrenia.adslib.aal.ALAdListener
import com.talrenia.adslib.aal.ALAdRequest
import com.talrenia.adslib.aal.ALAdView
import com.talrenia.adslib.adapter.ALAdViewAdapter
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError

class AdmobAdViewAdapter(val alAdView: ALAdView, val listener: ALAdListener) : ALAdViewAdapter(alAdView, listener) {
    private var adView: AdView = AdView(alAdView.context)

    init {
        adView.adUnitId = alAdView.adUintId
        adView.setAdSize(AdSize.MEDIUM_RECTANGLE)
        adView.adListener = object : AdListener() {
            override fun onAdClicked() {
                listener.onAdClicked()
            }

            override fun onAdClosed() {
                listener.onAdClosed()
            }

            override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                Logger.log("AdmobAdViewAdapter ${alAdView} onAdFailedToLoad ${loadAdError.code}")
                listener.onAdFetchFailed(loadAdError.code)
            }

            // Impression and opened both map to onAdShowed, so the listener may receive it more
            // than once for one ad.
            override fun onAdImpression() {
                listener.onAdShowed()
            }

            override fun onAdLoaded() {
                listener.onAdFetchSucceeded()
            }

            override fun onAdOpened() {
                listener.onAdShowed()
            }
        }
    }

    override fun destroy() {
        adView.destroy()
    }

    /**
     * The ALAdRequest argument is not read, and every load uses a fresh default AdRequest.
     */
    override fun fetchAd(alAdRequest: ALAdRequest) {
        adView.loadAd(AdRequest.Builder().build())
    }

    /**
     * The view is first detached from any earlier parent, because a View can have only one parent.
     * When there is no parent, the cast of null throws and is swallowed, so the first call just
     * adds the view.
     */
    override fun showIn(parentView: ViewGroup) {
        try {
            (adView.parent as ViewGroup).removeView(adView)
        } catch (e: Throwable) {
        }
        parentView.addView(adView)
    }
}
