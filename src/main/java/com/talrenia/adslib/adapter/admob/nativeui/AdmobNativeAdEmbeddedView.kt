package com.talrenia.adslib.adapter.admob.nativeui

import android.app.Activity
import android.content.Context
import android.graphics.drawable.Drawable
import android.util.DisplayMetrics
import android.view.Display
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager

import b.j.a.b_2
import b.j.a.h_2
import b.j.a.i_2
import b.j.a.m.l_2
import b.j.a.n.p_2
import app.util.log.Logger

import com.talrenia.adslib.R
import com.talrenia.adslib.aal.ALNativeAdUIType
import com.google.android.gms.ads.nativead.MediaView
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView

import java.util.Objects

/**
 * Inflates one of two randomly chosen layouts for the UI type, then binds the ad's headline, body,
 * call to action, media and icon into it.
 */
class AdmobNativeAdEmbeddedView(
    context: Context, val nativeAd: NativeAd,
    val alNativeAdUIType: ALNativeAdUIType
) : FrameLayout(context) {
    private val nativeAdView: NativeAdView
    private var tplName = ""

    init {
        // Runs before inflation; it also sets tplName for the Large and Medium types.
        val tplId = decideTemplateIdByNativeAdObject()
        // Inflating into this returns this layout as the root. Every layout picked must contain
        // native_ad_view and the asset ids looked up below, or the non-null casts throw.
        val rootView = LayoutInflater.from(context).inflate(tplId, this)
        nativeAdView = rootView.findViewById<View>(R.id.native_ad_view) as NativeAdView
        initializeNativeAdView(rootView)
    }


    private fun decideTemplateIdByNativeAdObject(): Int {
        return when {
            alNativeAdUIType == ALNativeAdUIType.Small -> {
                // Draws 1..49 pick the first layout and 50..100 the second, a 49 to 51 split.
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

    private fun initializeNativeAdView(view: View) {
        // Each lookup is typed non-null, so a layout missing one of these ids fails here.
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

        nativeAd.store
        nativeAd.advertiser
        val headline = nativeAd.headline
        val body = nativeAd.body
        nativeAd.starRating
        val icon = nativeAd.icon

        // Asset views are registered here, and setNativeAd runs only at the end, once they hold
        // their content.
        nativeAdView.callToActionView = callToActionView
        nativeAdView.headlineView = headlineView
        nativeAdView.mediaView = mediaView
        nativeAdView.setIconView(iconView)
        nativeAdView.bodyView = bodyView

        headlineView.text = headline

        callToActionView.text = nativeAd.callToAction

        if (body != null) {
            bodyView.text = body
        } else {
            // INVISIBLE rather than GONE keeps the body's space, so the rest of the template does
            // not shift.
            bodyView.visibility = View.INVISIBLE
        }

        mediaView.run {
            visibility = View.VISIBLE
            setMediaContent(nativeAd.mediaContent)
            // FIT_CENTER scales the media to fit inside the view without cropping.
            ImageView.ScaleType.FIT_CENTER.also { setImageScaleType(it) }
        }

        if (icon != null) {
            iconView.visibility = View.VISIBLE
            // Resolve the request manager for this view, preferring the fragment that hosts it
            val retriever = b_2.c(context)
            Objects.requireNonNull(retriever)
            val requestManager: i_2
            if (b.j.a.s.j_2.h()) {
                requestManager = retriever.f(context.applicationContext)
            } else {
                Objects.requireNonNull(context, "Unable to obtain a request manager for a view without a Context")
                val activity = p_2.a(context)
                if (activity != null) {
                    if (activity is FragmentActivity) {
                        // The map is cleared before it is filled and again after the search, so it
                        // keeps no views or fragments beyond this call.
                        retriever.g.clear()
                        p_2.c(activity.supportFragmentManager.L(), retriever.g)
                        val contentView = activity.findViewById<View>(android.R.id.content)
                        var fragment: Fragment? = null
                        var current: View = this
                        // Climbs from this view toward the activity's content view. The first
                        // ancestor mapped to a fragment wins, and the walk stops early when a
                        // parent is not a View, for instance while detached.
                        while (current != contentView) {
                            fragment = retriever.g.getOrDefault(current, null)
                            if (fragment != null || current.parent !is View) {
                                break
                            }
                            current = current.parent as View
                        }
                        retriever.g.clear()
                        if (fragment != null) {
                            // Throws NullPointerException with this message when the fragment has
                            // no context.
                            Objects.requireNonNull(fragment.context,
                                "You cannot start a load on a fragment before it is attached or after it is destroyed")
                            if (b.j.a.s.j_2.h()) {
                                requestManager = retriever.f(fragment.context!!.applicationContext)
                            } else {
                                if (fragment.activity != null) {
                                    retriever.j.a(fragment.activity)
                                }
                                val childFragmentManager: FragmentManager = fragment.childFragmentManager
                                requestManager = retriever.k(fragment.context, childFragmentManager, fragment, fragment.isVisible)
                            }
                        } else {
                            // No hosting fragment was found, so the activity is used.
                            requestManager = retriever.g(activity)
                        }
                    } else {
                        // The same search, for framework android.app fragments when the activity
                        // is not a FragmentActivity.
                        retriever.h.clear()
                        retriever.b(activity.fragmentManager, retriever.h)
                        val contentView = activity.findViewById<View>(android.R.id.content)
                        var fragment: android.app.Fragment? = null
                        var current: View = this
                        while (current != contentView) {
                            fragment = retriever.h.getOrDefault(current, null)
                            if (fragment != null || current.parent !is View) {
                                break
                            }
                            current = current.parent as View
                        }
                        retriever.h.clear()
                        if (fragment == null) {
                            requestManager = retriever.e(activity)
                        } else {
                            if (fragment.activity == null) {
                                // A framework fragment without an activity is rejected here.
                                throw IllegalArgumentException("You cannot start a load on a fragment before it is attached")
                            }
                            if (!b.j.a.s.j_2.h()) {
                                if (fragment.activity != null) {
                                    retriever.j.a(fragment.activity)
                                }
                                val childFragmentManager: android.app.FragmentManager = fragment.childFragmentManager
                                requestManager = retriever.d(fragment.activity, childFragmentManager, fragment, fragment.isVisible)
                            } else {
                                requestManager = retriever.f(fragment.activity.applicationContext)
                            }
                        }
                    }
                } else {
                    // When no activity comes back for this context, the application context is
                    // used.
                    requestManager = retriever.f(context.applicationContext)
                }
            }
            val requestBuilder = requestManager.j(nativeAd.icon!!.drawable)
                .q(l_2(b.j.a.m.v.c.i_2()), true) as h_2<Drawable>
            requestBuilder.z(nativeAdView.iconView as ImageView)
        } else {
            iconView.visibility = View.INVISIBLE
        }

        // Called last, after every asset view has been registered and filled.
        nativeAdView.setNativeAd(nativeAd)

    }

    fun getCurrentTemplateName(): String {
        return tplName
    }

}
