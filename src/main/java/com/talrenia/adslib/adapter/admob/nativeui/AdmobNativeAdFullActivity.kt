/*
 * Shows one AdMob native ad full screen, passed in through the static companion field `nativeAd`,
 * which must be set before this activity starts. `onCreate` makes the window fullscreen and sets
 * the container layout. If an ad is present, it calls `refreshAd`, which inflates an ad layout,
 * fills it via `populateUnifiedNativeAdView` and puts it in the ad frame. The back key is
 * swallowed, so the user can leave only through the close buttons, which call `finish`.
 */
package com.talrenia.adslib.adapter.admob.nativeui

import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop

import com.talrenia.adslib.R
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView

class AdmobNativeAdFullActivity: AppCompatActivity() {
    companion object {
        /**
         * Read once in `onCreate`; if it is null, the activity shows only its empty container
         * layout. Nothing in this class clears it, so it still holds the ad after the activity
         * finishes.
         */
        var nativeAd: NativeAd? = null

    }

    private fun refreshAd(nativeAdConfig: NativeAd) {
        val adView: NativeAdView = if((1 until 100).random() < 0)  {
            layoutInflater.inflate(R.layout.google_native_ad_unified_1, null) as NativeAdView
        } else {
            layoutInflater.inflate(R.layout.google_native_ad_unified_3, null) as NativeAdView
        }
        populateUnifiedNativeAdView(nativeAdConfig, adView)
        // Clearing the frame first keeps a single ad view in it if `refreshAd` runs more than
        // once.
        findViewById<FrameLayout>(R.id.ad_frame).removeAllViews()
        findViewById<FrameLayout>(R.id.ad_frame).addView(adView)

        // `close_btn` is looked up inside the inflated ad layout, unlike the close button wired in
        // `populateUnifiedNativeAdView`.
        adView.findViewById<Button>(R.id.close_btn).setOnClickListener {
            finish()
        }
    }

    private fun populateUnifiedNativeAdView(nativeAd: NativeAd, adView: NativeAdView) {
        // Each asset view is registered on the `NativeAdView` before `setNativeAd` runs at the
        // end, so the SDK knows which views belong to the ad.
        adView.mediaView = adView.findViewById(R.id.ad_media)
        adView.headlineView = adView.findViewById(R.id.ad_headline)
        adView.bodyView = adView.findViewById(R.id.ad_body)
        adView.callToActionView = adView.findViewById(R.id.ad_call_to_action)
        adView.iconView = adView.findViewById(R.id.ad_icon)
        adView.advertiserView = adView.findViewById(R.id.ad_advertiser)

        (adView.headlineView as TextView).text = nativeAd.headline
        adView.mediaView.setMediaContent(nativeAd.mediaContent)

        // Missing optional assets are made INVISIBLE rather than GONE, so they keep their space
        // and the layout does not shift.
        if (nativeAd.body == null) {
            adView.bodyView.visibility = View.INVISIBLE
        } else {
            adView.bodyView.visibility = View.VISIBLE
            (adView.bodyView as TextView).text = nativeAd.body
        }

        if (nativeAd.callToAction == null) {
            adView.callToActionView.visibility = View.INVISIBLE
        } else {
            adView.callToActionView.visibility = View.VISIBLE
            (adView.callToActionView as Button).text = nativeAd.callToAction
        }

        if (nativeAd.icon == null) {
            adView.iconView.visibility = View.INVISIBLE
        } else {
            // Load the icon drawable with a bitmap transformation into the icon view
            val requestManager: RequestManager = Glide.with(this)
            val requestBuilder = requestManager.load(nativeAd.icon.drawable)
                .transform(MultiTransformation(CenterCrop()))
            requestBuilder.into(adView.iconView as ImageView)
            adView.iconView.visibility = View.VISIBLE
        }

        if (nativeAd.advertiser == null) {
            adView.advertiserView.visibility = View.INVISIBLE
        } else {
            (adView.advertiserView as TextView).text = nativeAd.advertiser
            adView.advertiserView.visibility = View.VISIBLE
        }

        // Runs after all assets are bound, handing the ad and its registered views to the SDK.
        adView.setNativeAd(nativeAd)

        //add close btn
        findViewById<ImageButton>(R.id.vpn_close_interstitial)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    finish()
                }
            })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // `requestWindowFeature` has to run before `setContentView`, otherwise the framework
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        setContentView(R.layout.google_native_activity_main)

        nativeAd?.apply {
           refreshAd(this)
        }
    }

    // Consumes the back key; all other keys are reported as not handled
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        return keyCode == KeyEvent.KEYCODE_BACK
    }
}
