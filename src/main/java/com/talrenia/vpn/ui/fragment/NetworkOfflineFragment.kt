/*
 * Shows a dialog while the device is offline. It closes itself once the activity-shared view model
 * reports online, or when the user taps retry, which also asks the VPN library to refresh its
 * servers. The online flag comes from a view model scoped to the host activity, so any component
 * of that activity can update it. The observer is attached only after the view exists.
 */
package com.talrenia.vpn.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import common.util.log.Logger
import app.analytics.AnalyticsReporter
import app.vpn.viewmodel.MainViewModel
import com.talrenia.vpnlib.VpnlibCore
import com.x.best.vpn.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class NetworkOfflineFragment : DialogFragment() {

    /**
     * Scoped to the host activity, so this is the same instance the activity and its other
     * fragments use.
     */
    private val homeActivityViewModel: MainViewModel by activityViewModels()

    private fun setupUi(v: View) {
        v.findViewById<TextView>(R.id.network_unavailable_retry_btn_tv).setOnClickListener {
            // Runs on the main thread in GlobalScope, so it is not cancelled with the fragment.
            // The dialog is dismissed first, then the refresh is requested.
            GlobalScope.launch(Dispatchers.Main) {
                dismiss()
                VpnlibCore.refreshServers(requireContext())
            }
        }
    }

    /**
     * The observer is bound to the view's lifecycle and stops delivering values once the view is
     * destroyed.
     */
    private fun subscribeUi() {
        // A true value from isOnline closes the dialog. False leaves it open.
        homeActivityViewModel.isOnline.observe(viewLifecycleOwner, Observer { isOnline ->
            Logger.log("NetworkOfflineFragment isOnline=${isOnline}")
            if (isOnline) {
                dismiss()
            }
        })
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        val view: View = inflater.inflate(R.layout.dialog_network_unavailable, container, false)
        setupUi(view)
        return view
    }

    override fun onPause() {
        super.onPause()
        // Only an explicit false closes the dialog on pause. A null value, meaning nothing has
        // been posted yet, leaves it open.
        if (homeActivityViewModel.isOnline.value == false) {
            dismiss()
        }
    }

    override fun onResume() {
        super.onResume()
        AnalyticsReporter.logCurrentScreen(requireActivity(), "NetworkOfflineFragment", null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Called here because viewLifecycleOwner is only available after the view has been
        // created.
        subscribeUi()
    }

}
