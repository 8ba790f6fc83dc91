/*
 * Shows a full-width, non-cancelable loading dialog with a bouncing spinner, then closes itself
 * after a random short wait and tries to show an ad. The wait and the ad step run in one coroutine
 * started when the view is inflated, so closing the dialog is left to that coroutine. Dialog flags
 * are set when the dialog is built, and window size and background are set on each start.
 */
package com.talrenia.vpn.ui.fragment

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.lifecycleScope
import common.util.log.Logger
import app.vpn.core.AdPolicy
import app.analytics.AnalyticsReporter
import com.github.ybq.android.spinkit.style.ThreeBounce
import com.github.ybq.android.spinkit.SpinKitView
import com.x.best.vpn.R
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlin.random.Random

class LoadingFragment : DialogFragment() {

    companion object {
        @JvmStatic
        fun getLoadingFragmentInstance(): LoadingFragment {
            // Returns a fresh instance with no arguments.
            return LoadingFragment()
        }
    }

    private fun setupUi(v: View) {

        val progressBar: SpinKitView = v.findViewById(R.id.progress_ad)
        progressBar.indeterminateDrawable = ThreeBounce()

        // The coroutine is tied to the view's lifecycle, so destroying the view cancels it and
        // ends the pending delay.
        viewLifecycleOwner.lifecycleScope.launch {
            try {
                // The upper bound is exclusive, so the wait is 1000 to 1499 ms.
                val workDuration = Random.nextLong(1000, 1500);
                delay(workDuration)
            } catch (unavailable: Throwable) {
                // Delay was cancelled
                return@launch
            }
            try {
                // The dialog is dismissed before any ad. An interstitial takes precedence, a
                // native ad is tried only when no interstitial is ready, and if neither is ready
                // nothing is shown.
                dismiss()
                if (AdPolicy.isInterstitialReady()) {
                    AdPolicy.showInterstitialOnEnter(requireActivity()) {
                        Logger.log("LoadingFragment onActivityEnterEnd AD Finish...")
                    }
                } else {
                    if (AdPolicy.isNativeReady()) {
                        AdPolicy.showNativeOnEnter(requireContext())
                    }
                }
            } catch (unavailable: Throwable) {
                // Failures while dismissing or showing the ad are ignored
            }

        }


    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // With both flags off, back presses and outside taps cannot close the dialog, so only the
        // timed coroutine dismisses it.
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
        // Runs here because a window feature must be requested before the dialog's content is set.
        dialog.window?.requestFeature(Window.FEATURE_NO_TITLE)
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view: View = inflater.inflate(R.layout.fragment_loading, container, false)
        setupUi(view)
        return view
    }


    override fun onResume() {
        super.onResume()
        // Reports the screen name on every resume.
        AnalyticsReporter.logCurrentScreen(requireActivity(), "LoadingFragment", null)
    }


    override fun onStart() {
        super.onStart()

        // Full width with wrapped height, applied on each start.
        dialog?.window?.setLayout(
            WindowManager.LayoutParams.MATCH_PARENT,
            WindowManager.LayoutParams.WRAP_CONTENT
        )
        // Transparent window background, so only the inflated layout is visible.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }


}
