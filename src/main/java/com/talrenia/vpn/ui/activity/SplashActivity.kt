/*
 * A splash screen that decides when to move on. On a first run (is_first_connect unset or true),
 * it leaves after a random wait of 2 to 3 seconds on a Timer. Otherwise it starts interstitial and
 * native preloads and polls for up to 5 seconds for a ready ad before leaving. navigateToNext
 * picks the next activity from a saved flag and finishes the splash.
 */
package com.talrenia.vpn.ui.activity

import android.content.Intent
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope

import common.util.log.Logger
import app.vpn.core.AdPreferences
import app.vpn.core.VpnStateHolder

import com.talrenia.adslib.AdRepository
import com.x.best.vpn.R
import com.zackratos.ultimatebarx.library.UltimateBarX

import java.util.Timer
import java.util.TimerTask

import kotlin.random.Random

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class SplashActivity : AppCompatActivity() {
    private fun navigateToNext(act: SplashActivity) {
        Logger.log("AdPolicy hasInterstitialAd v, loadAds finish")
        // The flag defaults to false, so a fresh install opens GuideHomeActivity.
        if (AdPreferences.sharedPreferences.getBoolean("enter_home_fragment_choose_connect_to_me", false)) {
            act.startActivity(android.content.Intent(act, BestHomeActivity::class.java))
        } else {
            act.startActivity(android.content.Intent(act, GuideHomeActivity::class.java))
        }
        act.finish()
    }

    suspend fun loadAds() {
        // Both preloads are told "v" when the VPN is connected and "n" when it is not.
        val connState = if (VpnStateHolder.isVpnConnected()) "v" else "n"
        AdRepository.preloadInterstitialAds("splash_enter", connState)
        AdRepository.preloadNativeAds("splash_enter", connState)
        // If an ad is ready at 1.3 s, the check at about 1.4 s breaks out; with no ad, about 25
        // checks pass and the method returns after 5 s anyway, without reporting which case
        // happened.
        val start = System.currentTimeMillis()
        // Waits up to 5 seconds for an interstitial or embedded ad to be loaded
        while (System.currentTimeMillis() - start < 5000L) {
            val tagVLoad = AdRepository.hasInterstitialAd(".*") || AdRepository.hasEmbeddedAd(".*")
            Logger.log("AdPolicy hasInterstitialAd v, curTime = ${System.currentTimeMillis() - start}")
            Logger.log("AdPolicy hasInterstitialAd v, tagVLoad = $tagVLoad")
            if (tagVLoad) {
                break
            }
            delay(200L)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        UltimateBarX.with(this)
            .fitWindow(true)
            .colorRes(R.color.about_color)
            .light(true)
            .applyStatusBar()

        UltimateBarX.with(this)
            .fitWindow(true)
            .colorRes(R.color.about_color)
            .light(true)
            .applyNavigationBar()

        setContentView(R.layout.fragment_splash)


        // The wait goes with this screen: a destroyed splash (rotated or left) starts nothing.
        lifecycleScope.launch(Dispatchers.Main) {
            val isFirst = AdPreferences.sharedPreferences.getBoolean("is_first_connect", true)
            if (isFirst) {
                // The upper bound is exclusive, so the wait is 2000 to 2999 ms.
                val splashAdDelayMillis = Random.nextLong(2000L, 3000L)
                val timer = Timer()
                timer.schedule(object : TimerTask() {
                    // Runs on the Timer's background thread, not on the main thread.
                    override fun run() {
                        navigateToNext(this@SplashActivity)
                    }
                }, splashAdDelayMillis)
                // The timer and its thread end with this screen, which navigateToNext finishes.
                try {
                    // Suspends until the lifecycle scope is cancelled on destroy, so the finally
                    // block cancels a Timer that has not fired yet.
                    awaitCancellation()
                } finally {
                    timer.cancel()
                }

            } else {
                // Suspends without blocking the main thread; navigation follows whether or not an
                // ad arrived.
                loadAds()
                navigateToNext(this@SplashActivity)
            }
        }
    }
}
