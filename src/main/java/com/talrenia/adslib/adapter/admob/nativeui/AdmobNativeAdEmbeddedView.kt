/*
 * Builds a FrameLayout that shows a Google native ad. At construction it picks a layout for the
 * requested size, inflates it into itself, finds the NativeAdView and its asset views, fills them
 * from the NativeAd and then binds the ad. Each instance chooses at random between two layout
 * resources per size, and tplName records which size branch ran. Every layout used must contain
 * the native_ad_view, ad_headline, ad_call_to_action, ad_media, ad_icon and ad_body ids.
 */
package com.talrenia.adslib.adapter.admob.nativeui

import android.app.Activity
import android.content.Context
import android.util.DisplayMetrics
import android.view.Display
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import common.util.log.Logger

import com.talrenia.adslib.R
import com.talrenia.adslib.aal.ALNativeAdUIType
import com.google.android.gms.ads.nativead.MediaView
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView

class AdmobNativeAdEmbeddedView(
    context: Context, val nativeAd: NativeAd,
    val alNativeAdUIType: ALNativeAdUIType
) : FrameLayout(context) {
    private val nativeAdView: NativeAdView
    private var tplName = ""

    /**
     * inflate with a root attaches the layout to this view and returns that root, so the
     * findViewById calls search the inflated children.
     */
    init {
        val tplId = decideTemplateIdByNativeAdObject()
        val rootView = LayoutInflater.from(context).inflate(tplId, this)
        nativeAdView = rootView.findViewById<View>(R.id.native_ad_view) as NativeAdView
        initializeNativeAdView(rootView)
    }


    /**
     * random() over 1..100 is below 50 for values 1 through 49, so the first layout of each pair
     * is picked 49 times in 100 and the second 51 times. Small and Medium share the same pair, but
     * only Medium sets tplName, so for Small it stays empty.
     */
    private fun decideTemplateIdByNativeAdObject(): Int {
        return when {
            alNativeAdUIType == ALNativeAdUIType.Small -> {
                if ((1..100).random() < 50) {
                    R.layout.view_native_ad_style3
                } else {
                    R.layout.item_usage_ads
                }
            }
            alNativeAdUIType == ALNativeAdUIType.Large -> {
                tplName = "large"
                if ((1..100).random() < 50) {
                    R.layout.view_native_ad_style1
                } else {
                    R.layout.item_usage_ads3
                }
            }
            alNativeAdUIType == ALNativeAdUIType.Medium -> {
                tplName = "medium"
                if ((1..100).random() < 50) {
                    R.layout.view_native_ad_style3
                } else {
                    R.layout.item_usage_ads
                }
            }
            else -> {
                0
            }
        }
    }

    private fun getDisplay(context: Context): Display? {
        val windowManager: WindowManager? = if (context is Activity) {
            context.windowManager
        } else {
            context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        }
        return windowManager?.defaultDisplay
    }

    /**
     * Returns the full display height in pixels from getRealMetrics, or 0 when the context or its
     * display is null.
     */
    private fun getRealHeight(context: Context?): Int {
        var heightMetrics = 0
        if (context != null) {
            val display = getDisplay(context)
            if (display != null) {
                val metrics = DisplayMetrics()
                display.getRealMetrics(metrics)
                heightMetrics = metrics.heightPixels
            }
        }
        return heightMetrics
    }

    /**
     * Each lookup is assigned to a non-null type, so a layout missing one of these ids throws a
     * NullPointerException here.
     */
    private fun initializeNativeAdView(view: View) {
        val headlineView: TextView = view.findViewById(R.id.ad_headline)
        Logger.log("initializeNativeAdView ad_headline = $headlineView")
        val callToActionView: TextView = view.findViewById(R.id.ad_call_to_action)
        Logger.log("initializeNativeAdView ad_call_to_action = $callToActionView")
        val mediaView: MediaView = view.findViewById(R.id.ad_media)
        Logger.log("initializeNativeAdView ad_media = $mediaView")
        val iconView: ImageView = view.findViewById(R.id.ad_icon)
        Logger.log("initializeNativeAdView ad_icon = $iconView")
        val bodyView: TextView = view.findViewById(R.id.ad_body)
        Logger.log("initializeNativeAdView ad_body = $bodyView")

        val headline = nativeAd.headline
        val body = nativeAd.body
        val icon = nativeAd.icon

        nativeAdView.callToActionView = callToActionView
        nativeAdView.headlineView = headlineView
        nativeAdView.mediaView = mediaView
        nativeAdView.setIconView(iconView)
        nativeAdView.bodyView = bodyView

        headlineView.text = headline

        callToActionView.text = nativeAd.callToAction

        // INVISIBLE rather than GONE keeps the body's space, so the rest of the layout does not
        // shift.
        if (body != null) {
            bodyView.text = body
        } else {
            bodyView.visibility = View.INVISIBLE
        }

        mediaView.run {
            visibility = View.VISIBLE
            setMediaContent(nativeAd.mediaContent)
            setImageScaleType(ImageView.ScaleType.FIT_CENTER)
        }

        // The icon is loaded through Glide with a center crop into the same view registered as the
        // NativeAdView icon. Without an icon the view is hidden but keeps its space.
        if (icon != null) {
            iconView.visibility = View.VISIBLE
            // Load the icon drawable with a bitmap transformation into the icon view
            val requestManager: RequestManager = Glide.with(this)
            val requestBuilder = requestManager.load(nativeAd.icon!!.drawable)
                .transform(MultiTransformation(CenterCrop()))
            requestBuilder.into(nativeAdView.iconView as ImageView)
        } else {
            iconView.visibility = View.INVISIBLE
        }

        // This runs after all asset views are registered and filled, so the ad is bound to views
        // that already hold its content.
        nativeAdView.setNativeAd(nativeAd)

    }

    fun getCurrentTemplateName(): String {
        return tplName
    }

}
