/*
 * Builds a FrameLayout that renders a Facebook Audience Network native ad in one of three layouts,
 * picked by `ALNativeAdUIType`. The init block chooses the layout, inflates it into this view and
 * finds the `NativeAdLayout` inside it. It then binds the ad's text, media and icon to the
 * template's views and registers them for clicks. `getCurrentTemplateName` returns the name
 * recorded while the layout was chosen.
 */
package com.talrenia.adslib.adapter.fb.nativeui

import android.app.Activity
import android.content.Context
import android.util.DisplayMetrics
import android.view.Display
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.FrameLayout
import android.widget.TextView

import com.orhanobut.logger.Logger

import com.talrenia.adslib.R
import com.talrenia.adslib.aal.ALNativeAdUIType
import com.facebook.ads.AdOptionsView
import com.facebook.ads.MediaView
import com.facebook.ads.NativeAd
import com.facebook.ads.NativeAdBase
import com.facebook.ads.NativeAdLayout

class FacebookNativeAdEmbeddedView(
    context: Context,
    val nativeAd: NativeAd,
    val alNativeAdUIType: ALNativeAdUIType
) : FrameLayout(context) {
    /**
     * Declared before the init block, so this initial value is set before
     * `decideTemplateIdByNativeAdObject` overwrites it. The Small type keeps the initial value.
     */
    private var tplName = ""
    /**
     * Assigned in init before `initializeNativeAdView`, which passes it to the SDK as the ad's
     * container.
     */
    private val nativeAdView: NativeAdLayout
    /**
     * Besides returning the layout id, this sets `tplName` for Medium and Large as a side effect.
     */
    private fun decideTemplateIdByNativeAdObject(): Int {
        return when (alNativeAdUIType) {
            ALNativeAdUIType.Small -> R.layout.fb_view_native_ad_small_style
            ALNativeAdUIType.Medium -> {
                tplName = "medium"
                R.layout.fb_view_native_ad_medium_style
            }
            ALNativeAdUIType.Large -> {
                tplName = "large"
                R.layout.fb_view_native_ad_large_style_1
            }
            else -> 0
        }
    }

    /**
     * Uses the Activity's own window manager when given an Activity, otherwise the system window
     * service.
     */
    private fun getDisplay(context: Context): Display? {
        val wm: WindowManager
        if (context is Activity) {
            wm = context.windowManager
        } else {
            wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager;
        }
        return wm.getDefaultDisplay()
    }

    /**
     * Returns the full physical screen height in pixels from `getRealMetrics`, or 0 when the
     * context is null or no display is found.
     */
    private fun getRealHeight(context: Context?): Int {
        var realHeight = 0
        if (context != null) {
            getDisplay(context)?.let { display ->
                val metrics = DisplayMetrics()
                display.getRealMetrics(metrics)
                realHeight = metrics.heightPixels
            }
        }
        return realHeight
    }

    private fun initializeNativeAdView(v: View) {
        val nativeAdIcon = v.findViewById<MediaView>(R.id.native_ad_icon)
        val nativeAdTitle = v.findViewById<TextView>(R.id.native_ad_title)
        val nativeAdBody = v.findViewById<TextView>(R.id.native_ad_body)
        val sponsoredLabel = v.findViewById<TextView>(R.id.native_ad_sponsored_label)
        val nativeAdSocialContext = v.findViewById<TextView>(R.id.native_ad_social_context)
        val nativeAdCallToAction = v.findViewById<Button>(R.id.native_ad_call_to_action)
        val nativeAdMedia = v.findViewById<MediaView>(R.id.native_ad_media)
        val nativeAdChoicesContainer = v.findViewById<FrameLayout>(R.id.ad_choices_container)

        Logger.d("initializeNativeAdView nativeAdIcon = $nativeAdIcon")
        Logger.d("initializeNativeAdView nativeAdTitle = $nativeAdTitle")
        Logger.d("initializeNativeAdView nativeAdBody = $nativeAdBody")
        Logger.d("initializeNativeAdView sponsoredLabel = $sponsoredLabel")
        Logger.d("initializeNativeAdView nativeAdSocialContext = $nativeAdSocialContext")
        Logger.d("initializeNativeAdView nativeAdCallToAction = $nativeAdCallToAction")
        Logger.d("initializeNativeAdView nativeAdMedia = $nativeAdMedia")
        Logger.d("initializeNativeAdView nativeAdChoicesContainer = $nativeAdChoicesContainer")

        // These `!!` assertions throw a NullPointerException if the inflated template lacks the
        // view.
        nativeAdSocialContext!!.text = nativeAd.adSocialContext
        nativeAdCallToAction!!.text = nativeAd.adCallToAction
        nativeAdCallToAction.visibility = if (nativeAd.hasCallToAction()) View.VISIBLE else View.INVISIBLE
        // The title view shows the advertiser name, not a headline.
        nativeAdTitle!!.text = nativeAd.advertiserName
        nativeAdBody!!.text = nativeAd.adBodyText
        sponsoredLabel!!.text = "Sponsored"

        // Create a list of clickable views
        val clickableViews: MutableList<View> = ArrayList()
        clickableViews.add(nativeAdIcon)
        clickableViews.add(nativeAdMedia!!)
        clickableViews.add(nativeAdCallToAction)

        // Register the icon, media and CTA button to listen for clicks.
        nativeAd.registerViewForInteraction(
            nativeAdView,
            nativeAdMedia,
            nativeAdIcon,
            clickableViews
        )

        // Put the ad options view into the ad choices container.
        val adOptionsView = AdOptionsView(v.context, nativeAd, nativeAdView)
        // The container is cleared first, so only one `AdOptionsView` sits at index 0.
        nativeAdChoicesContainer.removeAllViews()
        nativeAdChoicesContainer.addView(adOptionsView, 0)
        // Tags each bound view with its ad component role for the SDK; the media view and the
        // sponsored label are not tagged.
        NativeAdBase.NativeComponentTag.tagView(nativeAdIcon, NativeAdBase.NativeComponentTag.AD_ICON)
        NativeAdBase.NativeComponentTag.tagView(nativeAdTitle, NativeAdBase.NativeComponentTag.AD_TITLE)
        NativeAdBase.NativeComponentTag.tagView(nativeAdBody, NativeAdBase.NativeComponentTag.AD_BODY)
        NativeAdBase.NativeComponentTag.tagView(nativeAdSocialContext, NativeAdBase.NativeComponentTag.AD_SOCIAL_CONTEXT)
        NativeAdBase.NativeComponentTag.tagView(nativeAdCallToAction, NativeAdBase.NativeComponentTag.AD_CALL_TO_ACTION)
    }

    fun getCurrentTemplateName(): String {
        return tplName
    }

    init {
        // Order matters here: the layout must be chosen and inflated before `nativeAdView` is
        // looked up, and `nativeAdView` must be set before `initializeNativeAdView` uses it.
        val templateId = decideTemplateIdByNativeAdObject()
        // With a non-null root, `inflate` attaches the template to this view and returns this
        // view, so the lookups below search the inflated children.
        val view = LayoutInflater.from(context).inflate(templateId, this)
        nativeAdView = view.findViewById(R.id.fb_native_ad_view) as NativeAdLayout
        initializeNativeAdView(view)
    }
}
