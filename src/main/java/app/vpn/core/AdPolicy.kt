/*
 * Decides when the ad library is set up, when ads are preloaded and when interstitial or native
 * ads are shown, based on whether the VPN is connected. initialize, or initializeForCountry, must
 * run first: the other methods read the shared initialized flag and return early until it is set,
 * and showInterstitialOnClick still runs its callback in that case. Each check, show or preload
 * passes AdRepository a scene tag, "v" while VPN is connected and "n" otherwise. loadAdsOnVpn, set
 * by initializeForCountry, limits preloading in onActivityEnterStart to the connected state.
 * onVpnConnectedEnter suspends while it polls for an interstitial before showing one.
 */
package app.vpn.core

import android.app.Activity
import android.content.Context
import android.os.Bundle
import app.analytics.AnalyticsReporter
import common.util.log.Logger
import com.talrenia.adslib.AdRepository
import kotlinx.coroutines.delay

object AdPolicy {

    @JvmField
    var initialized: Boolean = false

    //当前地区在远程配置的国家列表中时为true，此时只在VPN已连接时加载广告
    private var loadAdsOnVpn: Boolean = false


    /**
     * 初始化广告SDK，以及插屏、原生广告配置
     */
    fun initialize(context: Context) {
        // Makes repeated calls no-ops once setup has succeeded.
        if (this.initialized) {
            return
        }

        // Daily show and click caps come from remote config, along with the analytics listener
        // that receives ad events.
        AdRepository.initializeInApplicationContext(
            context,
            RemoteConfigHolder.getMaxShowAdTimesPerDay(),
            RemoteConfigHolder.getMaxClickAdTimesPerDay(),
            RemoteConfigHolder.getMaxShowAdTimesPerDay(),
            RemoteConfigHolder.getMaxClickAdTimesPerDay(),
            RemoteConfigHolder.getMaxShowAdTimesPerDay(),
            RemoteConfigHolder.getMaxClickAdTimesPerDay(),
            AnalyticsReporter.adEventListener
        )
        Logger.log("doInitialize initializeInterstitialAds = ${RemoteConfigHolder.getInterstitialAdsConfig()}")
        AdRepository.initializeInterstitialAds(context, RemoteConfigHolder.getInterstitialAdsConfig())
        AdRepository.initializeNativeAds(
            context,
            RemoteConfigHolder.firebaseRemoteConfig.getString("native_ads2")
        )

        this.initialized = true
    }

    /**
     * 当前地区在远程配置的国家列表中时，不在此处初始化，只标记为VPN连接时加载广告
     */
    fun initializeForCountry(context: Context) {
        // An empty country means no region is set, so matching is skipped and setup runs at once.
        val localeCountry = context.resources.configuration.locale.country
        if (localeCountry.isNotEmpty()) {
            val str = RemoteConfigHolder
                .firebaseRemoteConfig
                .getString("countries_load_ad_when_vpn_connected")
            // Plain substring check of the lowercased country code against the raw config string.
            // For example, config "us,de" with country "DE" gives "de", which is found, so setup
            // is deferred.
            val matched = str.contains(context.resources.configuration.locale.country.toLowerCase())

            if (matched) {
                this.loadAdsOnVpn = true
                return
            }
        }

        this.initialize(context)
    }

    fun isInterstitialReady(): Boolean {
        if (!this.initialized) {
            return false
        }

        // Picks "v" when connected and "n" otherwise, so readiness is checked for the pool
        // matching the current VPN state.
        val scene = if (VpnStateHolder.isVpnConnected()) "v" else "n"
        return AdRepository.hasInterstitialAd(scene)
    }

    fun isNativeReady(): Boolean {
        if (!this.initialized) {
            return false
        }

        val scene = if (VpnStateHolder.isVpnConnected()) "v" else "n"
        return AdRepository.hasNativeAd(scene)
    }


    fun showInterstitialOnEnter(activity: Activity, onAdOverListener: (() -> Unit)?) {
        if (!this.initialized) {
            return
        }
        val scene = if (VpnStateHolder.isVpnConnected()) "v" else "n"
        if (AdRepository.hasInterstitialAd(scene)) {
            AdRepository.showInterstitalAd(activity, "activity_enter", scene, onAdOverListener)
        } else {
            onAdOverListener?.invoke()
        }
    }

    /**
     * With loadAdsOnVpn set, nothing is preloaded while disconnected, and banners are set up only
     * in that branch once connected.
     */
    fun onActivityEnterStart(context: Context) {
        if (!this.initialized) {
            return
        }

        Logger.log("AdPolicy, onActivityEnterStart start..")
        if (this.loadAdsOnVpn) {
            if (VpnStateHolder.isVpnConnected()) {
                AdRepository.preloadInterstitialAds("activity_enter", "v")
                AdRepository.preloadNativeAds("activity_enter", "v")
                AdRepository.initializeBannerAds(
                    context,
                    RemoteConfigHolder.firebaseRemoteConfig.getString("banner_ads2")
                )
            }
        } else {
            val scene = if (VpnStateHolder.isVpnConnected()) "v" else "n"
            AdRepository.preloadInterstitialAds("activity_enter", scene)
            AdRepository.preloadNativeAds("activity_enter", scene)
        }
    }


    /**
     * Any path that shows no ad here runs the callback directly, so the caller's click flow
     * continues even without an ad.
     */
    fun showInterstitialOnClick(activity: Activity, onAdOverListener: (() -> Unit)?) {
        if (!this.initialized) {
            onAdOverListener?.invoke()
            return
        }
        val scene = if (VpnStateHolder.isVpnConnected()) "v" else "n"
        if (AdRepository.hasInterstitialAd(scene)) {
            val ad = AdRepository.showInterstitalAd2(activity, "click_app", scene, onAdOverListener)
            ad?.also {
                AnalyticsReporter.logSceneShowAd("click_app", it)
            }
        } else {
            onAdOverListener?.invoke()
            // Preloads under a separate placement after the miss, so a later click may find an ad
            // ready.
            AdRepository.preloadInterstitialAds("click_app2", scene)
        }
    }

    fun showNativeOnEnter(context: Context) {
        if (!this.initialized) {
            return
        }
        val scene = if (VpnStateHolder.isVpnConnected()) "v" else "n"
        if (AdRepository.hasNativeAd(scene)) {
            AdRepository.showNativeFullAd(context, "activity_enter", scene)
        } else {
            AdRepository.preloadNativeAds("connected_enter", "v")
        }
    }

    suspend fun onVpnConnectedEnter(activity: Activity, onAdOverListener: (() -> Unit)?) {
        if (!this.initialized) {
            return
        }

        Logger.log("AdPolicy, onVpnConnectedEnter start..")
        // Loads and waits only when no "v" interstitial is cached. Otherwise it goes straight to
        // showing.
        if (!AdRepository.hasInterstitialAd("v")) {
            run {
                val params = Bundle()
                AnalyticsReporter.putVpnInfo(params)
                params.putString("scene", "connected_enter")
                AnalyticsReporter.firebaseAnalytics.logEvent(
                    "scene_start_load_ad",
                    AnalyticsReporter.ensureBundle(params)
                )
            }

            AdRepository.preloadInterstitialAds("connected_enter", "v")
            AdRepository.preloadNativeAds("connected_enter", "v")
            AdRepository.initializeBannerAds(
                activity,
                RemoteConfigHolder.firebaseRemoteConfig.getString("banner_ads2")
            )
            //等待插屏广告加载完成，超时时间由远程配置决定
            var tagLoaded = false
            // Checks every 200 ms until an ad is ready or the elapsed time reaches the remote
            // timeout in milliseconds, which is read again on each pass. For example, 3000 gives
            // about 15 checks, and 0 stops at once with tagLoaded false.
            val startTs = System.currentTimeMillis()
            while (true) {
                val curTime = (System.currentTimeMillis() - startTs)
                if (curTime >= RemoteConfigHolder.firebaseRemoteConfig
                        .getLong("load_ad_timeout_when_vpn_onconnect")
                ) {
                    break
                }
                tagLoaded = AdRepository.hasInterstitialAd("v")
                Logger.log("AdPolicy hasInterstitialAd v, curTime = ${System.currentTimeMillis() - startTs}")
                Logger.log("AdPolicy hasInterstitialAd v, tagVLoad = $tagLoaded")
                if (tagLoaded) {
                    break
                }
                delay(200)
            }
            // Reports whether the wait ended with an ad loaded or timed out.
            run {
                val params = Bundle()
                AnalyticsReporter.putVpnInfo(params)
                params.putString("scene", "connected_enter")
                AnalyticsReporter.firebaseAnalytics.logEvent(
                    if (tagLoaded) "scene_load_ad_ok" else "scene_load_ad_failed",
                    AnalyticsReporter.ensureBundle(params)
                )
            }
        }

        // Prefers a "v" ad and falls back to an "n" ad. If neither is ready, it preloads for later
        // and runs the callback so the caller is not left waiting.
        if (AdRepository.hasInterstitialAd("v")) {
            Logger.log("AdPolicy hasInterstitialAd v, showing")
            val ad = AdRepository.showInterstitalAd2(activity, "connected_end", "v", onAdOverListener)
            ad?.also {
                AnalyticsReporter.logSceneShowAd("connected_end", it)
            }
        } else if (AdRepository.hasInterstitialAd("n")) {
            Logger.log("AdPolicy hasInterstitialAd n, showing")
            val ad = AdRepository.showInterstitalAd2(activity, "connected_end", "n", onAdOverListener)
            ad?.also {
                AnalyticsReporter.logSceneShowAd("connected_end", it)
            }
        } else {
            AdRepository.preloadInterstitialAds("connected_end2", "v")
            onAdOverListener?.invoke()
        }
    }
}
