/*
 * Wraps one interstitial ad unit for a given platform. The init block builds a platform adapter
 * through InterstitialAdCreator and gives it an inner listener that records each event in adStatus
 * before passing it on to alAdListener. Callers run fetchAd, wait for the load callback, show with
 * an Activity, and call destroy to release the adapter. lastFetchTime and isFetchTimeout let
 * callers judge whether a pending load has taken too long.
 */
package com.talrenia.adslib.aal

import android.app.Activity
import android.content.Context
import common.util.log.Logger
import com.talrenia.adslib.adapter.ALInterstitialAdAdapter
import com.talrenia.adslib.adapter.InterstitialAdCreator
import kotlin.random.Random

class ALInterstitialAd(val context: Context, platform: String, adUintId: String, tag: String, ecpm: Int, alAdListener: ALAdListener? = null) :
    ALBaseAd("interstital", platform, adUintId, tag, ecpm) {
    /**
     * A random id in 0 until 1073741824, used only inside toString to tell instances apart in
     * logs.
     */
    val objectId = Random.nextLong(1073741824L)
    var alInterstitialAdAdapter: ALInterstitialAdAdapter
    var adStatus: ALAdStatus = ALAdStatus.NONE
    var lastFetchTime = 0L
    var alAdListener: ALAdListener? = alAdListener
    var extra1 = ""
    var onAdClose: (() -> Unit)? = null

    init {
        // alAdListener is read again at each callback, so assigning a new listener later redirects
        // events. The status is set before forwarding, so the listener already sees the new state.
        alInterstitialAdAdapter = InterstitialAdCreator.INSTANCE.creator(platform, this, object : ALAdListener() {
            override fun onAdClicked() {
                adStatus = ALAdStatus.CLICKED
                Logger.log("ALInterstitialAd ALAdListener ${this@ALInterstitialAd}")
                this@ALInterstitialAd.alAdListener?.onAdClicked()
            }

            override fun onAdClosed() {
                adStatus = ALAdStatus.CLOSED
                Logger.log("ALInterstitialAd ALAdListener ${this@ALInterstitialAd}")
                this@ALInterstitialAd.alAdListener?.onAdClosed()
                onAdClose?.invoke()
            }

            override fun onAdFetchFailed(errorCode: Int?) {
                adStatus = ALAdStatus.ERROR
                Logger.log("ALInterstitialAd ALAdListener ${this@ALInterstitialAd} error=${errorCode}")
                this@ALInterstitialAd.alAdListener?.onAdFetchFailed(errorCode)
            }

            override fun onAdFetchSucceeded() {
                adStatus = ALAdStatus.LOADED
                Logger.log("ALInterstitialAd ALAdListener ${this@ALInterstitialAd}")
                this@ALInterstitialAd.alAdListener?.onAdFetchSucceeded()
            }

            override fun onAdFullScreen() {
                adStatus = ALAdStatus.SHOWED
                Logger.log("ALInterstitialAd ALAdListener ${this@ALInterstitialAd}")
                this@ALInterstitialAd.alAdListener?.onAdFullScreen()
            }

            override fun onAdShowed() {
                adStatus = ALAdStatus.SHOWED
                Logger.log("ALInterstitialAd ALAdListener ${this@ALInterstitialAd}")
                this@ALInterstitialAd.alAdListener?.onAdShowed()
            }

        })
    }

    fun destroy() {
        alInterstitialAdAdapter.destroy()
    }

    /**
     * LOADING is set before the adapter call. If the adapter fires its load callback
     * synchronously, LOADED or ERROR still ends up as the final status.
     */
    fun fetchAd(alAdRequest: ALAdRequest) {
        adStatus = ALAdStatus.LOADING
        Logger.log("ALInterstitialAd fetchAd $this")
        alInterstitialAdAdapter.fetchAd(alAdRequest)
        alAdListener?.onAdStartToLoad()
        lastFetchTime = System.currentTimeMillis()
        fetchTimes += 1
    }

    val isAdInvalidated: Boolean get() {
        return alInterstitialAdAdapter.isAdInvalidated()
    }

    /**
     * True once ten seconds have passed since the last fetch. For a fetch at 1,000,000 ms it is
     * false at 1,009,999 and true at 1,010,000. Before any fetch lastFetchTime is 0, so it returns
     * true.
     */
    fun isFetchTimeout(): Boolean {
        return System.currentTimeMillis() - lastFetchTime >= 10 * 1000
    }


    /**
     * Each call replaces the stored close callback, and a null argument clears it. The callback
     * runs after alAdListener.onAdClosed.
     */
    fun show(activity: Activity, onAdClose:(() -> Unit)?=null) {
        adStatus = ALAdStatus.SHOWED
        this.onAdClose=onAdClose
        alInterstitialAdAdapter.show(activity)
    }

    override fun toString(): String {
        return "$objectId tag=$tag $extra1,${platform}:interstitial:${ecpm} ${adUintId} status=${adStatus}"
    }
}
