/*
 * Shows one labelled test row whose text colour and icon follow a WorkManager request's state.
 * Between attach and detach, workerObserver receives that request's WorkInfo updates. Each update
 * recolours the label. RUNNING, SUCCEEDED and FAILED also swap the single shared animator for one
 * that moves the Lottie icon's progress through a fixed range.
 */
package com.talrenia.vpn.ui.widght

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkInfo
import androidx.work.WorkManager
import com.airbnb.lottie.LottieAnimationView
import com.talrenia.vpn.AlpsVpnApplication
import com.x.best.vpn.R
import common.util.log.logE
import com.talrenia.vpnlib.utils.getAsdp

class TestInfoView(context: Context, val oneTimeWorkRequest: OneTimeWorkRequest, info: String) : LinearLayout(context) {

    val lottieAnimationView: LottieAnimationView
    val tvTextInfo: TextView
    /**
     * Starts as an unstarted placeholder, so the play methods and detach can always pause and
     * cancel it.
     */
    var animator: ValueAnimator = ValueAnimator.ofFloat(0f, 1f)
    /**
     * Null until the first attach, then re-fetched on every attach.
     */
    var workInfoLiveData: LiveData<WorkInfo>? = null

    init {
        val params = ViewGroup.MarginLayoutParams(ViewGroup.MarginLayoutParams.MATCH_PARENT, ViewGroup.MarginLayoutParams.WRAP_CONTENT)
        params.bottomMargin = getAsdp(8)

        // Inflated with no parent, so the layout params passed to addView below are the ones that
        // apply.
        val inflate = LayoutInflater.from(context).inflate(R.layout.layout_testing_info, null)
        lottieAnimationView = inflate.findViewById(R.id.anim_icon)
        tvTextInfo = inflate.findViewById(R.id.tv_info)
        tvTextInfo.text = info
        addView(inflate, params)
    }

    // Colours the label and plays the matching icon segment for each work state
    private val workerObserver: Observer<WorkInfo> = Observer {
        // ENQUEUED, BLOCKED and CANCELLED only grey the text and leave the current animator
        // running.
        when (it.state) {
            WorkInfo.State.ENQUEUED -> {
                tvTextInfo.setTextColor(Color.rgb(128, 128, 128))
            }
            WorkInfo.State.RUNNING -> {
                playLoading()
                tvTextInfo.setTextColor(Color.rgb(216, 216, 216))
            }
            WorkInfo.State.SUCCEEDED -> {
                playSucceed()
                tvTextInfo.setTextColor(Color.rgb(128, 255, 128))
            }
            WorkInfo.State.FAILED -> {
                playError()
                tvTextInfo.setTextColor(Color.rgb(255, 128, 128))
            }
            WorkInfo.State.BLOCKED -> {
                tvTextInfo.setTextColor(Color.rgb(128, 128, 128))
            }
            WorkInfo.State.CANCELLED -> {
                tvTextInfo.setTextColor(Color.rgb(128, 128, 128))
            }
        }
    }

    private fun playError() {
        // The old animator must be stopped before it is replaced, or an endless loading loop would
        // keep writing progress alongside the new range.
        animator.pause()
        animator.cancel()
        // Moves progress once from about 0.81 to 0.98 over 1000 ms.
        animator = ValueAnimator.ofFloat(0.8108108f, 0.98335314f)
        animator.duration = 1000
        animator.addUpdateListener { lottieAnimationView.progress = it.animatedValue as Float }
        animator.start()
    }

    private fun playLoading() {
        animator.pause()
        animator.cancel()
        animator = ValueAnimator.ofFloat(0.0f, 0.14268728f)
        animator.duration = 1000
        // Loops until another state swaps the animator or the view detaches.
        animator.repeatCount = ValueAnimator.INFINITE
        animator.repeatMode = ValueAnimator.RESTART
        animator.addUpdateListener { lottieAnimationView.progress = it.animatedValue as Float }
        animator.start()
    }

    private fun playSucceed() {
        animator.pause()
        animator.cancel()
        animator = ValueAnimator.ofFloat(0.2948403f, 0.4565993f)
        animator.duration = 1000
        animator.addUpdateListener { lottieAnimationView.progress = it.animatedValue as Float }
        animator.start()
    }

    override fun onAttachedToWindow() {
        "$oneTimeWorkRequest onAttachedToWindow".logE()
        super.onAttachedToWindow()
        // observeForever has no lifecycle owner, so the observer stays registered until
        // onDetachedFromWindow removes it.
        workInfoLiveData = WorkManager.getInstance(AlpsVpnApplication.getAppContext()).getWorkInfoByIdLiveData(oneTimeWorkRequest.id)
        workInfoLiveData!!.observeForever(workerObserver)
    }

    override fun onDetachedFromWindow() {
        "$oneTimeWorkRequest onDetachedFromWindow".logE()
        super.onDetachedFromWindow()
        // The safe call skips removal when no LiveData was ever fetched.
        workInfoLiveData?.removeObserver(workerObserver)
        animator.pause()
        animator.cancel()
    }
}
