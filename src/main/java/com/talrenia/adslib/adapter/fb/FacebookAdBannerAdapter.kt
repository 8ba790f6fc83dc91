/*
 * Wraps a Facebook Audience Network banner, created at construction in the 250-high rectangle
 * size, behind the `ALAdViewAdapter` contract. `fetchAd` loads it and forwards SDK callbacks to
 * the `ALAdListener`. `showIn` moves the banner into a parent, and `isAdInvalidated` reports when
 * it should be fetched again.
 */
package com.talrenia.adslib.adapter.fb

import android.view.ViewGroup

import com.orhanobut.logger.Logger

import com.talrenia.adslib.aal.ALAdListener
import com.talrenia.adslib.aal.ALAdRequest
import com.talrenia.adslib.aal.ALAdView
import com.talrenia.adslib.adapter.ALAdViewAdapter
import com.facebook.ads.Ad
import com.facebook.ads.AdError
import com.facebook.ads.AdListener
import com.facebook.ads.AdSize
import com.facebook.ads.AdView

class FacebookAdBannerAdapter(val alAdView: ALAdView, val listener: ALAdListener) :
    ALAdViewAdapter(alAdView, listener) {
    private var adView: AdView? = AdView(
        alAdView.context,
        alAdView.getAdUintId(),
        AdSize.RECTANGLE_HEIGHT_250
    )
    private var adLoadedTimeStamp: Long = 0

    override fun destroy() {
        adView?.destroy()
    }

    override fun fetchAd(alAdRequest: ALAdRequest) {
        val loadAdConfig = adView
            ?.buildLoadAdConfig()
            ?.withAdListener(object : AdListener {
                override fun onAdClicked(ad: Ad?) {
                    listener.onAdClicked()
                }

                override fun onAdLoaded(ad: Ad?) {
                    // The load time is recorded before success is reported, so `isAdInvalidated`
                    // already sees the fresh time.
                    adLoadedTimeStamp = System.currentTimeMillis()
                    listener.onAdFetchSucceeded()
                }

                override fun onError(ad: Ad?, error: AdError?) {
                    Logger.d("initFb bannerAd ad onError: ${error?.errorMessage}")
                    listener.onAdFetchFailed(error?.errorCode)
                }

                override fun onLoggingImpression(ad: Ad?) {
                    listener.onAdShowed()
                }

            })?.build()

        adView?.loadAd(loadAdConfig)
    }

    /**
     * True when the view is null, when the SDK marks it invalid, or when 60 * 60 * 1000 =
     * 3,600,000 ms (one hour) have passed since the load. Before any load the timestamp is 0, so
     * the age check alone makes this true.
     */
    override fun isAdInvalidated(): Boolean {
        return adView?.isAdInvalidated != false || System.currentTimeMillis() - adLoadedTimeStamp >= 60 * 60 * 1000
    }

    override fun showIn(parentView: ViewGroup) {
        // A view can have only one parent, so the banner is detached from any previous parent
        // before it is added here.
        try {
            (adView?.parent as ViewGroup?)?.removeView(adView)
        } catch (t: Throwable) {
        }
        parentView.addView(adView)
    }
}
