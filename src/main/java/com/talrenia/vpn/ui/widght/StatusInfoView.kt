/*
 * Builds one status row from layout_testing_info: the info text next to a Lottie icon whose
 * progress is driven by a ValueAnimator, not by Lottie's own playback. On attach, success picks
 * playSucceed or playError. Each play method pauses and cancels the current animator, replaces the
 * shared animator field with one over a new range, and starts it. Detaching cancels whichever
 * animator is current, so at most one drives the icon at a time.
 */
package com.talrenia.vpn.ui.widght

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import com.orhanobut.logger.Logger

import com.airbnb.lottie.LottieAnimationView
import com.x.best.vpn.R

import com.talrenia.vpnlib.utils.getAsdp

class StatusInfoView(context: Context, info: String, val duration: Long, val success: Boolean) :
    LinearLayout(context) {
    val lottieAnimationView: LottieAnimationView
    val tvTextInfo: TextView
    /**
     * Placeholder until a play method replaces it; it is never started, so pausing and cancelling
     * it does nothing.
     */
    var animator: ValueAnimator = ValueAnimator.ofFloat(0F, 1F)

    init {
        val layoutParams = ViewGroup.MarginLayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
        )
        layoutParams.bottomMargin = getAsdp(8)
        // Inflating with a null parent drops the layout root's own params, so the margin params
        // passed to addView apply instead.
        val view = LayoutInflater.from(context).inflate(R.layout.layout_testing_info, null)
        lottieAnimationView = view.findViewById(R.id.anim_icon)
        tvTextInfo = view.findViewById(R.id.tv_info)
        tvTextInfo.text = info
        addView(view, layoutParams)
    }

    // Plays the error segment of the status animation
    private fun playError() {
        animator.pause()
        animator.cancel()
        // Animated values are written straight to progress, so halfway through this range the icon
        // sits at about 0.737 of the composition.
        animator = ValueAnimator.ofFloat(0.49140048F, 0.98335314F)
        // Fixed at 1000 ms; the duration argument is used only by the success and loading
        // segments.
        animator.setDuration(1000)
        animator.addUpdateListener { animation: ValueAnimator ->
            lottieAnimationView.progress = animation.animatedValue as Float
        }
        // The text turns grey when the segment starts and red when it ends, through the second
        // listener. Cancel also calls onAnimationEnd, so a detach mid-segment still leaves the
        // text red.
        animator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
                tvTextInfo.setTextColor(Color.rgb(216, 216, 216))
            }

            override fun onAnimationEnd(animation: Animator) {}
            override fun onAnimationCancel(animation: Animator) {}
            override fun onAnimationRepeat(animation: Animator) {}
        })
        animator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {}
            override fun onAnimationEnd(animation: Animator) {
                tvTextInfo.setTextColor(Color.rgb(255, 128, 128))
            }

            override fun onAnimationCancel(animation: Animator) {}
            override fun onAnimationRepeat(animation: Animator) {}
        })
        animator.start()
    }

    // Loops the loading segment of the status animation
    private fun playLoading() {
        animator.pause()
        animator.cancel()
        animator = ValueAnimator.ofFloat(0F, 0.14268728F)
        animator.setDuration(duration)
        // Repeats from the start until another play method or a detach cancels it; no colour
        // listeners are added here.
        animator.repeatCount = ValueAnimator.INFINITE
        animator.repeatMode = ValueAnimator.RESTART
        animator.addUpdateListener { animation: ValueAnimator ->
            lottieAnimationView.progress = animation.animatedValue as Float
        }
        animator.start()
    }

    // Plays the success segment of the status animation
    private fun playSucceed() {
        animator.pause()
        animator.cancel()
        animator = ValueAnimator.ofFloat(0F, 0.4589774F)
        animator.setDuration(duration)
        animator.addUpdateListener { animation: ValueAnimator ->
            lottieAnimationView.progress = animation.animatedValue as Float
        }
        animator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
                tvTextInfo.setTextColor(Color.rgb(216, 216, 216))
            }

            override fun onAnimationEnd(animation: Animator) {}
            override fun onAnimationCancel(animation: Animator) {}
            override fun onAnimationRepeat(animation: Animator) {}
        })
        // Same colour pattern as playError, but ending green.
        animator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {}
            override fun onAnimationEnd(animation: Animator) {
                tvTextInfo.setTextColor(Color.rgb(128, 255, 128))
            }

            override fun onAnimationCancel(animation: Animator) {}
            override fun onAnimationRepeat(animation: Animator) {}
        })
        animator.start()
    }

    override fun onAttachedToWindow() {
        Logger.d("StatusInfoView onAttachedToWindow")
        super.onAttachedToWindow()
        if (success) {
            playSucceed()
        } else {
            playError()
        }
    }

    override fun onDetachedFromWindow() {
        Logger.d("StatusInfoView onDetachedFromWindow")
        super.onDetachedFromWindow()
        // Stops the icon where it is; an unfinished success or error segment still gets its end
        // colour from onAnimationEnd.
        animator.pause()
        animator.cancel()
    }
}
