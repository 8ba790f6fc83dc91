/*
 * Single entry point that starts the ad SDKs and routes work to three ad repositories:
 * interstitial, native and banner. A caller first runs initializeInApplicationContext, which
 * stores the context and notifier, sets the caps in AdLimitor and starts AdMob and Audience
 * Network in a coroutine on the main thread. The initialize*Ads methods then parse a JSON ad list
 * into AdDatas and hand its items to the matching repository. The preload, has and show methods
 * then query those repositories or take ads from them. hasNativeAd and showNativeFullAd consult
 * AdLimitor's native limit before using any native ad.
 */
package com.talrenia.adslib

import android.app.Activity
import android.content.Context
import android.view.ViewGroup
import androidx.annotation.Keep
import app.ads.repo.NativeAdRepo
import com.talrenia.adslib.AdLimitor.INSTANCE as AdLimitor
import com.orhanobut.logger.Logger
import com.talrenia.adslib.aal.ALAdNotifier
import com.talrenia.adslib.aal.ALAdStatus
import com.talrenia.adslib.aal.ALBaseAd
import com.talrenia.adslib.aal.ALNativeAdUIType
import com.talrenia.adslib.bean.AdDatas
import com.talrenia.adslib.repo.BannerAdRepo
import com.talrenia.adslib.repo.InterstitialAdRepo
import com.applovin.sdk.AppLovinSdk
import com.facebook.ads.AudienceNetworkAds
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.RequestConfiguration
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

object AdRepository {
    const val TAG = "AdRepository"

    /**
     * Reading this before initializeInApplicationContext has run throws
     * UninitializedPropertyAccessException.
     */
    lateinit var appContext: Context

    private val interstitialAdRepo = InterstitialAdRepo()
    private val nativeAdRepo = NativeAdRepo()
    private var bannerAdRepo = BannerAdRepo()

    /**
     * Passed to the interstitial and native repositories only when they initialize, so it must be
     * set before initializeInterstitialAds or initializeNativeAds. The banner repository never
     * receives it.
     */
    private var adNotifier: ALAdNotifier? = null

    /**
     * debugIds are read when the launched coroutine runs initAdmob, so ids set after that point do
     * not reach AdMob.
     */
    private val debugIds = ArrayList<String>()

    fun initializeInApplicationContext(
        context: Context,
        maxInterstitialShowCount: Long,
        maxInterstitialClickCount: Long,
        maxNativeShowCount: Long,
        maxNativeClickCount: Long,
        maxRewardShowCount: Long,
        maxRewardClickCount: Long,
        notifier: ALAdNotifier? = null
    ) {
        Logger.d("$TAG AdRepository::initialize")
        appContext = context
        adNotifier = notifier
        AdLimitor.initialize(
            context,
            maxInterstitialShowCount,
            maxInterstitialClickCount,
            maxNativeShowCount,
            maxNativeClickCount,
            maxRewardShowCount,
            maxRewardClickCount
        )

        // SDK startup is queued on the main thread, so this method returns before it runs. Both
        // calls share one try, so if initAdmob throws, initFb is skipped and the error is only
        // logged.
        GlobalScope.launch(Dispatchers.Main) {
            try {
                initAdmob(context)
                initFb(context)
            } catch (t: Throwable) {
                Logger.e(t, "$TAG::initialize")
            }
        }
    }

    /**
     * init admob
     */
    @Keep
    private fun initAdmob(context: Context) {
        MobileAds.initialize(context, AdMobInitListener)
        // An empty list leaves AdMob's request configuration untouched. A non-empty list replaces
        // it with one that marks these devices as test devices.
        if (debugIds.isNotEmpty()) {
            Logger.d("$TAG debug config test ad $debugIds")
            MobileAds.setRequestConfiguration(
                RequestConfiguration
                    .Builder()
                    .setTestDeviceIds(debugIds)
                    .build()
            )
        }
    }

    /**
     * init applovin max
     */
    @Keep
    private fun initAppLovin(context: Context) {
        // The mediation provider is set on the shared instance before initializeSdk, so
        // initialization runs under it. AppLovinInitListener logs the result.
        val sdk = AppLovinSdk.getInstance(context)
        sdk.mediationProvider = "max"
        AppLovinSdk.initializeSdk(context, AppLovinInitListener)
    }

    /**
     * init fb
     */
    @Keep
    private fun initFb(context: Context) {
        // The flag is set before any Audience Network call, so it is already true even if
        // initialization later fails.
        AdLimitor.initFBNeedShow = true
        // The settings builder with the logging listener is used only when the SDK reports that it
        // is not yet initialized.
        if (!AudienceNetworkAds.isInitialized(context))
            AudienceNetworkAds
                .buildInitSettings(context)
                .withInitListener(FacebookInitListener)
                .initialize();

        AudienceNetworkAds.initialize(context)
    }

    fun destroy() {
        Logger.d("$TAG AdRepository::destroy")
        try {
            // A throw at any step stops the rest. For example, if the interstitial destroy throws,
            // the banner and native ads are left alive.
            interstitialAdRepo.destroy()
            bannerAdRepo.destroy()
            for (ad in nativeAdRepo.ads)
                ad.destroy()
            // Clearing the list after destroying each ad makes hasNativeAd and the show methods
            // find no native ads until they are loaded again.
            nativeAdRepo.ads.clear()
        } catch (t: Throwable) {
            Logger.e(t, "$TAG::destroy")
        }
    }

    fun setDebugModeWithTestId(ids: List<String>) {
        // Replaces the previous ids rather than appending to them.
        debugIds.clear()
        debugIds.addAll(ids)
    }

    /**
     * A malformed JSON string or a failure inside the repository is caught and logged, so the
     * caller gets no error signal.
     */
    fun initializeInterstitialAds(context: Context, adsJsonString: String) {
        try {
            // The anonymous TypeToken subclass keeps the full AdDatas type for Gson.
            val listType = object : TypeToken<AdDatas>() {}.type
            val result: AdDatas = Gson().fromJson(adsJsonString, listType)

            interstitialAdRepo.initialize(context, result.items, adNotifier)
            Logger.d("$TAG initializeInterstitialAds ok")
        } catch (t: Throwable) {
            Logger.e(t, "$TAG  initializeInterstitialAds");
        }
    }

    fun initializeNativeAds(context: Context, adsJsonString: String) {
        try {
            val listType = object : TypeToken<AdDatas>() {}.type
            val result: AdDatas = Gson().fromJson(adsJsonString, listType)

            nativeAdRepo.loadAds(context, result.items, adNotifier)
            Logger.d("$TAG $TAG initializeNativeAds ok")
        } catch (t: Throwable) {
            Logger.e(t, "$TAG initializeNativeAds");
        }
    }

    fun initializeBannerAds(context: Context, adsJsonString: String) {
        try {
            val listType = object : TypeToken<AdDatas>() {}.type
            val result: AdDatas = Gson().fromJson(adsJsonString, listType)

            // Unlike the interstitial and native repositories, the banner repository receives no
            // notifier.
            bannerAdRepo.initialize(context, result.items)
            Logger.d("$TAG $TAG initializeBannerAds ok")
        } catch (t: Throwable) {
            Logger.e(t, "$TAG initializeBannerAds");
        }
    }

    fun preloadInterstitialAds(fromScene: String, tag: String) {
        Logger.d("$TAG preload interstitialAdRepo fromscene=$fromScene tag=$tag")
        interstitialAdRepo.preload(fromScene, tag)
    }

    fun preloadNativeAds(fromScene: String, tag: String) {
        Logger.d("$TAG preloadNativeAds fromscene=$fromScene tag=$tag")
        nativeAdRepo.preload(fromScene, tag)
    }

    fun hasInterstitialAd(tag: String): Boolean {
        return interstitialAdRepo.hasAvailableAd(tag)
    }

    fun hasNativeAd(tag: String): Boolean {
        // Once the native cap is reached this returns false, even if loaded ads exist.
        if (AdLimitor.isNativeAdLimit) return false
        // tag is used as a regex found anywhere in each ad's tag: "home" matches "home_top", and
        // "a|b" matches any tag containing a or b. An invalid pattern throws
        // PatternSyntaxException, which is not caught here.
        val catchAds = nativeAdRepo.ads.filter { tag.toRegex().containsMatchIn(it.tag) }
        // An ad counts only when it is loaded and has not been invalidated.
        return catchAds.any { it.adStatus == ALAdStatus.LOADED && !it.isAdInvalidated }
    }

    fun hasBannerAd(): Boolean {
        return bannerAdRepo.hasAvailableAd()
    }

    fun hasEmbeddedAd(tag: String): Boolean {
        // The banner is checked first, and the || short-circuit means tag only matters when no
        // banner is available.
        return hasBannerAd() || hasNativeAd(tag)
    }

    fun showInterstitalAd(
        activity: Activity,
        fromScene: String,
        tag: String,
        callback: (() -> Unit)? = null
    ): Boolean {
        // The result is true exactly when show2 handed back an ad instance.
        return showInterstitalAd2(activity, fromScene, tag, callback) != null
    }

    fun showInterstitalAd2(
        activity: Activity,
        fromScene: String,
        tag: String,
        callback: (() -> Unit)? = null
    ): ALBaseAd? {
        Logger.d("$TAG showInterstitalAd $fromScene $tag called")
        val ad = interstitialAdRepo.show2(activity, fromScene, tag, callback)
        Logger.d("$TAG showInterstitalAd showInterstitial $fromScene $tag  $ad")
        return ad
    }

    fun showFullAd(
        activity: Activity,
        fromScene: String,
        tag: String,
        callback: (() -> Unit)? = null
    ): Boolean {
        Logger.d("$TAG showFullAd $fromScene $tag called")
        return interstitialAdRepo.show(activity, fromScene, tag, callback)
    }


    fun showNativeFullAd(
        context: Context,
        fromScene: String,
        tag: String,
        callback: (() -> Unit)? = null
    ): Boolean {
        Logger.d("$TAG showNativeFullAd $fromScene $tag called")
        Logger.d("NativeAdRepo showFullScreen called")
        // At the cap, the notifier, if any, gets the current show and click counts, and the method
        // returns false.
        if (AdLimitor.isNativeAdLimit) {
            Logger.d("NativeAdRepo isNativeAdLimit=TRUE showIn2 return")
            nativeAdRepo.notifier?.onAdLimitReachMax(
                "native",
                AdLimitor.nativeShowCount,
                AdLimitor.nativeClickCount
            )
        } else {
            // A preload is requested before the scan, even if a matching ad is already loaded.
            nativeAdRepo.preload(fromScene, tag)
            // The first matching ad in list order is shown, and the method shows at most one ad
            // per call.
            nativeAdRepo.ads.forEachIndexed { index, ad ->
                if (ad.adStatus == ALAdStatus.LOADED && tag.toRegex().containsMatchIn(ad.tag) && !ad.isAdInvalidated) {
                    // A fresh ad takes the shown ad's slot in the list
                    val newAd = nativeAdRepo.createNativeAd(context, ad.platform, ad.adUintId, ad.tag, ad.ecpm)
                    newAd.fromScene = fromScene
                    nativeAdRepo.loadAd(newAd)
                    // Assignment by index swaps the element without changing the list size, and
                    // the return right after ends the iteration.
                    nativeAdRepo.ads[index] = newAd
                    ad.showScene = fromScene
                    ad.showFullScreen(context)
                    // The count rises after showing, so the next call's isNativeAdLimit check
                    // includes this show.
                    AdLimitor.addNativeShowCount()
                    Logger.d("NativeAdRepo showFullScreen $fromScene $ad")
                    return true
                }
            }
        }
        return false
    }


    fun showNativeAdInParent(
        context: Context,
        fromScene: String,
        tag: String,
        parentView: ViewGroup,
        alNativeAdUIType: ALNativeAdUIType
    ): ALBaseAd? {
        Logger.d("$TAG  showNativeAdInParent")
        return nativeAdRepo.showAd(
            context, fromScene, tag, parentView, alNativeAdUIType
        )
    }

    /**
     * Shows a native ad or a banner, whichever has the higher ecpm.
     */
    fun showEmbeddedAdInParent(
        context: Context,
        fromScene: String,
        tag: String,
        parentView: ViewGroup,
        alNativeAdUIType: ALNativeAdUIType
    ): ALBaseAd? {
        // The native candidates here are filtered only by status and invalidation. tag and the
        // native cap are not applied when choosing between native and banner.
        val nativeAds = nativeAdRepo.ads
            .filter { it.adStatus == ALAdStatus.LOADED && !it.isAdInvalidated }
        val maxNativeAds = nativeAds.maxByOrNull { it.ecpm }
        // With no loaded native ad, -100 is used, so the banner wins unless its ecpm is below
        // that.
        val nativeTopEcpm = maxNativeAds?.ecpm?.toFloat() ?: -100f


        val bannerAdEcpm = bannerAdRepo.maximizeBenefitsEcpm

        Logger.d("$TAG showEmbeddedAdInParent native/banner ecpm=$nativeTopEcpm/$bannerAdEcpm")
        // A tie goes to native. For example, native 1.5 against banner 1.5 picks native, while
        // native 0.8 against banner 1.2 picks banner.
        return if (nativeTopEcpm >= bannerAdEcpm) {
            Logger.d("$TAG showEmbeddedAdInParent nativeAdRepo")
            nativeAdRepo.showAd(context, fromScene, tag, parentView, alNativeAdUIType)

        } else {
            Logger.d("$TAG showEmbeddedAdInParent bannerAdRepo")
            // The banner path ignores tag and alNativeAdUIType.
            bannerAdRepo.showBannerInParent2(fromScene, parentView)
        }
    }

    fun showBannerAdInParent(
        fromScene: String,
        parentView: ViewGroup,
    ): ALBaseAd? {
        Logger.d("$TAG showBannerAdInParent")
        return bannerAdRepo.showBannerInParent2(fromScene, parentView)
    }
}
