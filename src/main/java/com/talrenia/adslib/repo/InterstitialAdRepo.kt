/*
 * Keeps a list of interstitial ads, built from AdData items and held in descending ecpm order, and
 * forwards each ad's listener events to one optional ALAdNotifier. initialize must run first,
 * because it creates the ads and stores the notifier. preload and show2 pick ads whose tag
 * contains a match for the given tag, used as a regular expression. show2 swaps a loaded ad out of
 * its list slot for a fresh copy that starts fetching, then shows the old ad. The query, preload
 * and show calls all return early while AdLimitor reports the interstitial limit.
 */
package com.talrenia.adslib.repo

import android.app.Activity
import android.content.Context

import com.orhanobut.logger.Logger

import com.talrenia.adslib.AdLimitor.INSTANCE as AdLimitor
import com.talrenia.adslib.aal.ALAdListener
import com.talrenia.adslib.aal.ALAdNotifier
import com.talrenia.adslib.aal.ALAdRequest
import com.talrenia.adslib.aal.ALAdStatus
import com.talrenia.adslib.aal.ALBaseAd
import com.talrenia.adslib.aal.ALInterstitialAd
import com.talrenia.adslib.bean.AdData

import java.util.regex.Pattern

/**
 * 插屏广告管理类
 */
class InterstitialAdRepo {

    /**
     * The listeners read this field when an event fires, not when the ad is created, so the
     * notifier set at the end of initialize still reaches every ad.
     */
    private var adNotifier: ALAdNotifier? = null
    /**
     * Kept in descending ecpm order. isMostProfitAdAvailable relies on the first two entries being
     * the highest-paying ones.
     */
    private val interstitialAds = mutableListOf<ALInterstitialAd>()

    private fun createInterstitalAd(
        context: Context,
        platform: String,
        adUnitId: String,
        tag: String,
        ecpm: Int
    ): ALInterstitialAd {

        val ad = ALInterstitialAd(context, platform, adUnitId, tag, ecpm)
        // Each callback passes the ad itself, so one notifier can tell the ads apart. While the
        // notifier is null, events are dropped.
        ad.alAdListener = object : ALAdListener() {
            override fun onAdClicked() {
                // The click is counted in AdLimitor before the notifier hears of it.
                // onAdLimitReachMax later reports this count.
                AdLimitor.addInterstitialClickCount()
                adNotifier?.onAdClicked(ad)
            }

            override fun onAdFetchFailed(errorCode: Int?) {
                adNotifier?.onAdFetchFailed(ad, errorCode)
            }

            override fun onAdStartToLoad() {
                adNotifier?.onAdStartToLoad(ad)
            }

            override fun onAdFetchSucceeded() {
                adNotifier?.onAdFetchSucceeded(ad)
            }

            override fun onAdShowed() {
                adNotifier?.onAdShowed(ad)
            }

            override fun onAdFullScreen() {
                adNotifier?.onAdFullScreen(ad)
            }

            override fun onAdClosed() {
                adNotifier?.onAdClosed(ad)
            }
        }

        return ad
    }

    private fun fetchInterstitalAd(ad: ALInterstitialAd) {
        ad.fetchAd(ALAdRequest())
    }

    private fun getAdsByTag(tag: String): List<ALInterstitialAd> {
        val list = mutableListOf<ALInterstitialAd>()
        interstitialAds.forEach {
            // The tag is compiled as a regular expression and searched for anywhere in the ad's
            // tag, so "home" also matches "home_exit". Characters such as "." act as wildcards,
            // and a malformed pattern makes Pattern.compile throw.
            if (Pattern.compile(tag).matcher(it.tag).find()) {
                list.add(it)
            }
        }
        return list
    }

    fun destroy() {
        // Ads are destroyed before the list is cleared. The notifier is kept.
        interstitialAds.forEach { it.destroy() }
        interstitialAds.clear()
    }

    fun hasAvailableAd(tag: String): Boolean {
        if (AdLimitor.isInterstitialAdLimit()) {
            return false
        }
        return getAdsByTag(tag).any { it.adStatus == ALAdStatus.LOADED && !it.isAdInvalidated }
    }

    fun initialize(context: Context, items: List<AdData>, adNotifier: ALAdNotifier? = null) {
        // Calling initialize again appends more ads, and the full sort below puts the old and new
        // ads in one ecpm order.
        items.sortedByDescending { it.ecpm }.forEach {
            val ad = createInterstitalAd(
                context,
                it.platform,
                it.id,
                it.tag,
                it.ecpm
            )
            interstitialAds.add(ad)
        }
        interstitialAds.sortByDescending { it.ecpm }
        // Calling initialize without a notifier clears any earlier one.
        this.adNotifier = adNotifier
    }

    fun isMostProfitAdAvailable(): Boolean {
        if (AdLimitor.isInterstitialAdLimit()) {
            return false
        }
        // With an empty list this is subList(0, 0), which gives false. The catch also turns any
        // failure into false.
        try {
            // Only the two highest-ecpm ads count (the one ad, when there is only one).
            interstitialAds.subList(0, minOf(2, interstitialAds.size)).forEach { ad ->
                if (ad.adStatus == ALAdStatus.LOADED && !ad.isAdInvalidated) {
                    return true
                }
            }
            return false
        } catch (e: Throwable) {
            return false
        }
    }

    fun preload(fromScene: String, tag: String) {
        Logger.d("InterstitialAdRepo preload called")
        if (AdLimitor.isInterstitialAdLimit()) {
            Logger.d("InterstitialAdRepo isInterstitialAdLimit=TRUE preload return")
            adNotifier?.onAdLimitReachMax(
                "interstitial",
                AdLimitor.interstitialShowCount,
                AdLimitor.interstitialClickCount
            )
            return
        }
        // The loop walks the matching ads from highest ecpm down and fetches each unusable one
        // until a usable loaded ad is reached. For example, with A 300 loading, B 200 none and C
        // 100 loaded, only B is fetched and the loop stops at C.
        getAdsByTag(tag).sortedByDescending { it.ecpm }.forEach {
            // This is a non-local return, so it leaves preload itself and not just the lambda.
            if (it.adStatus == ALAdStatus.LOADED && !it.isAdInvalidated) {
                return
            }
            if (it.adStatus == ALAdStatus.LOADING && !it.isFetchTimeout()) {
                // Only this ad is skipped, because its fetch is still within its time limit.
                return@forEach
            } else {
                // A first fetch records the scene in fromScene. Any other status, such as an
                // invalidated loaded ad or a timed-out fetch, records it in reloadScene.
                if (it.adStatus == ALAdStatus.NONE) {
                    it.fromScene = fromScene
                } else {
                    it.reloadScene = fromScene
                }
                fetchInterstitalAd(it)
            }
        }
    }

    fun show(
        activity: Activity,
        fromScene: String,
        tag: String,
        callback: (() -> Unit)? = null
    ): Boolean {
        // Returns true exactly when show2 found and showed an ad.
        return show2(
            activity,
            fromScene,
            tag,
            callback
        ) != null
    }

    fun show2(
        activity: Activity,
        fromScene: String,
        tag: String,
        callback: (() -> Unit)? = null
    ): ALBaseAd? {
        if (AdLimitor.isInterstitialAdLimit()) {
            Logger.d("InterstitialAdRepo isInterstitialAdLimit=TRUE show2 return")
            adNotifier?.onAdLimitReachMax(
                "interstitial",
                AdLimitor.interstitialShowCount,
                AdLimitor.interstitialClickCount
            )
            return null
        }
        Logger.d("InterstitialAdRepo show called")
        // The preload runs first, so ads that are not ready start fetching even when nothing can
        // be shown now.
        preload(fromScene, tag)
        // The list is in descending ecpm order, so the highest-paying loaded ad that matches the
        // tag is shown.
        interstitialAds.forEachIndexed { index, ad ->
            if (ad.adStatus == ALAdStatus.LOADED
                && Pattern.compile(tag)
                    .matcher(ad.tag).find()
                && !ad.isAdInvalidated
            ) {
                //用新创建并开始加载的广告替换即将展示的广告
                val newAd = createInterstitalAd(
                    activity,
                    ad.platform,
                    ad.adUintId,
                    ad.tag,
                    ad.ecpm
                )
                newAd.fromScene = fromScene
                fetchInterstitalAd(newAd)
                // The new ad takes the same slot with the same ecpm, so the list stays sorted. The
                // shown ad leaves the list, so destroy no longer reaches it.
                interstitialAds[index] = newAd

                ad.showScene = fromScene
                ad.show(activity, callback)
                // The show count goes up once show has been called.
                AdLimitor.addInterstitialShowCount()
                Logger.d("InterstitialAdRepo showInterstitial show $ad")
                return ad
            }
        }
        // Returns null when no loaded, valid ad matches the tag. The preload has still run.
        return null
    }

}
