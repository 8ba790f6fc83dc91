/*
 * A frame layout that, once attached to a window, runs a main-thread loop asking the ad repository
 * whether an ad of its configured source is ready. When one is ready, the loop clears the view's
 * children, has the repository place that ad inside this view, and holds it for 30 seconds before
 * polling again. The XML attributes read at construction fix the size, source and scene label.
 * Each display is gated by the running flag, which attach, detach, pauseAdLoop and resumeAdLoop
 * switch, and by the view's own visibility. Detaching cancels the loop.
 */
package com.talrenia.adslib.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout

import common.util.log.Logger

import com.talrenia.adslib.AdRepository
import com.talrenia.adslib.R
import com.talrenia.adslib.aal.ALNativeAdUIType

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class EmbeddedAdView(context: Context, attrs: AttributeSet) : FrameLayout(context, attrs) {
    /**
     * Assigned in onAttachedToWindow and read in onDetachedFromWindow, so detaching expects an
     * earlier attach.
     */
    private lateinit var job: Job

    private var uiType: Int
    /**
     * 17 selects embedded ads, 1 banner ads and 16 native ads; with any other value the loop only
     * polls and never shows anything.
     */
    private var uiSource: Int
    private var scene: String

    /**
     * Passed as the filter to the embedded and native checks and show calls; the banner path
     * ignores it.
     */
    var tag = ".*"

    /**
     * Only gates showing; while false the loop keeps polling every 2 seconds and the ad already
     * shown stays in place.
     */
    private var running = false

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_embedded_ad_view, this)
        val array = context.obtainStyledAttributes(attrs, R.styleable.EmbeddedAdView)
        uiType = array.getInteger(R.styleable.EmbeddedAdView_ui_type, 0)
        uiSource =
            array.getInteger(R.styleable.EmbeddedAdView_ui_source, 17)
        scene = array.getString(R.styleable.EmbeddedAdView_from_scene) ?: "unknown"
    }

    override fun onAttachedToWindow() {
        running = true
        Logger.log("EmbeddedAdView onAttachedToWindow")

        // Resolved once per attach; for example, ui_type 5 falls back to Small.
        val type = when (uiType) {
            0 -> ALNativeAdUIType.Small
            1 -> ALNativeAdUIType.Medium
            2 -> ALNativeAdUIType.Large
            else -> ALNativeAdUIType.Small
        }

        super.onAttachedToWindow()

        // GlobalScope ties the loop to no lifecycle, so only the cancel in onDetachedFromWindow
        // ends it; Dispatchers.Main keeps removeAllViews and the show calls on the UI thread.
        job = GlobalScope.launch(Dispatchers.Main) {
            try {
                while (true) {
                    // The branches exclude each other by uiSource, so each pass tries one kind of
                    // ad only.
                    if (running && visibility == VISIBLE && uiSource == 17 &&
                        AdRepository.hasEmbeddedAd(tag)
                    ) {
                        Logger.log(
                            "NativeAdRepo ads.forEach ads adNativeLoadedNum start EmbeddedAdView..."
                        )
                        // Clears the inflated layout or the previous ad before the repository adds
                        // the new one.
                        removeAllViews()
                        Logger.log("EmbeddedAdView $scene showEmbeddedAdInParent")
                        AdRepository.showEmbeddedAdInParent(
                            context,
                            scene,
                            tag,
                            this@EmbeddedAdView,
                            type)
                        delay(30000L)
                    } else if (
                        running && visibility == VISIBLE && uiSource == 1 &&
                        AdRepository.hasBannerAd()) {
                        removeAllViews()
                        Logger.log("EmbeddedAdView $scene showBannerAdInParent")
                        AdRepository.showBannerAdInParent(scene, this@EmbeddedAdView)
                        delay(30000L)
                    } else if (running && visibility == VISIBLE && uiSource == 16) {
                        // When no native ad is ready, this falls through to the 2-second poll
                        // without touching the current content.
                        if (AdRepository.hasNativeAd(tag)) {
                            removeAllViews()
                            Logger.log("EmbeddedAdView $scene showNativeAdInParent")
                            AdRepository.showNativeAdInParent(
                                context,
                                scene,
                                tag,
                                this@EmbeddedAdView,
                                type)
                            delay(30000L)
                        }
                    }
                    // Also runs after a display, so shown ads refresh every 30000 + 2000 = 32000
                    // ms.
                    delay(2000L)
                }
            } catch (e: Throwable) {
                // The loop ends quietly on cancellation or any error
            }
        }
    }

    override fun onDetachedFromWindow() {
        Logger.log("EmbeddedAdView onDetachedFromWindow")
        super.onDetachedFromWindow()
        // Cancelling makes the suspended delay throw, and the catch block in the loop ends it.
        if (job.isActive) {
            job.cancel()
        }
        running = false
    }

    override fun onFinishInflate() {
        Logger.log("EmbeddedAdView onFinishInflate")
        super.onFinishInflate()
        // Set when the view is inflated from XML, before it is attached.
        running = true
    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        Logger.log("EmbeddedAdView onVisibilityChanged $visibility")
        super.onVisibilityChanged(changedView, visibility)
    }

    override fun onWindowVisibilityChanged(visibility: Int) {
        Logger.log("EmbeddedAdView onWindowVisibilityChanged $visibility")
        super.onWindowVisibilityChanged(visibility)
    }

    fun pauseAdLoop() {
        running = false
    }

    fun resumeAdLoop() {
        running = true
    }
}
