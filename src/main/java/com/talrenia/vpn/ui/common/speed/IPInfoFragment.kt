/*
 * Shows the device's public IP details: setupUi prepares a map WebView and starts a coroutine on
 * the view lifecycle. That coroutine waits until NetworkStatusHolder reports online, fetches
 * client info, and on the main thread fills the flag, IP, coordinate, city and country views
 * before recentering the map through setupMapView. A failed attempt is logged and retried after
 * ten seconds. The loop ends after the first attempt that does not throw, even if no client info
 * came back. The embedded ad view's loop resumes in onResume and pauses in onStop.
 */
package com.talrenia.vpn.ui.common.speed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope

import app.api.ApiClientFactory
import app.api.NetworkStatusHolder
import app.util.CountryFlags
import common.util.log.Logger

import com.talrenia.adslib.widget.EmbeddedAdView
import com.x.best.vpn.R

import java.util.Locale
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class IPInfoFragment : Fragment() {
    var mapWebView: WebView? = null
    /**
     * Holds the fetch loop started in setupUi; it runs in the view lifecycle scope, so it is
     * cancelled when the fragment's view is destroyed.
     */
    private var preIpInfoJob: Job? = null

    private lateinit var rootView: View
    /**
     * Must run before setupMapView, because that method only loads a URL once mapWebView has been
     * assigned here.
     */
    private fun initWebview(rootView: View) {
        mapWebView = rootView.findViewById(R.id.webView)
        val webviewProgressBar:ProgressBar = rootView.findViewById(R.id.webviewProgressBar)
        mapWebView?.settings?.javaScriptEnabled = true
        // init map
        mapWebView?.loadUrl("https://www.google.com/maps/@?api=1&map_action=map")
        // Hides the progress bar once loading reports 100 and otherwise shows it with the current
        // percentage, for both the initial map load and each later recenter.
        mapWebView?.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView, newProgress: Int) {
                if (newProgress == 100) {
                    webviewProgressBar.visibility =  View.GONE
                } else {
                    webviewProgressBar.visibility =  View.VISIBLE
                    webviewProgressBar.progress = newProgress
                }
            }
        }

    }

    /**
     * Joins the coordinates into the center parameter; for example, lat 48.85 and lon 2.35 give
     * center 48.85,2.35 at zoom 12. If mapWebView is null, nothing is loaded.
     */
    fun setupMapView(lat: String, lon: String) {
        val latLng = "$lat,$lon"

        val mapUrl = String.format(
            Locale.ENGLISH,
            "https://www.google.com/maps/@?api=1&map_action=map&center=%s&zoom=12", latLng
        )
        Logger.log("IPInfo url = $mapUrl")
        mapWebView?.loadUrl(mapUrl)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment

        rootView = inflater.inflate(R.layout.fragment_ip_info, container, false)
        setupUi(rootView)
        return rootView
    }

    /**
     * Resumes the ad loop while the fragment is in front; onStop pauses it again.
     */
    override fun onResume() {
        super.onResume()
        view!!.findViewById<EmbeddedAdView>(R.id.ip_embedded_ad_view)
            .resumeAdLoop()
    }

    override fun onStop() {
        super.onStop()
        view!!.findViewById<EmbeddedAdView>(R.id.ip_embedded_ad_view)
            .pauseAdLoop()

    }

    fun setupUi(rootView: View) {
        // init webview
        initWebview(rootView)
        // Fetch and set client info, retrying every 10 seconds on failure, while the view lasts
        preIpInfoJob = viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
            // Repeats only when an attempt throws, because a pass that completes returns from the
            // launch block.
            while (true) {
                try {
                    Logger.log("IPInfo isOnline = ${NetworkStatusHolder.isOnline.value}")
                    // wait vpn connected
                    while (NetworkStatusHolder.isOnline.value == false) {
                        delay(1000)
                    }
                    // Bridges the callback-style fetch into this coroutine: the lambda receives
                    // the continuation, and the result is either returned directly or delivered
                    // when fetchClientInfo resumes it.
                    val clientInfoResult = suspendCoroutineUninterceptedOrReturn { ApiClientFactory.fetchClientInfo(it) }
                    Logger.log("IPInfo x = ${clientInfoResult.toString()}")
                    val clientInfo = clientInfoResult.clientInfo
                    // A result without client info leaves the views unchanged and still ends the
                    // loop below.
                    if (clientInfo != null) {
                        Logger.log("IPInfo client_ip = ${clientInfo.ip}")
                        Logger.log("IPInfo client_country = ${clientInfo.country}")
                        Logger.log("IPInfo client_city = ${clientInfo.city}")
                        // Views may only be touched on the main thread, so the updates switch away
                        // from the IO dispatcher for this block.
                        withContext(Dispatchers.Main) {
                            val country = clientInfo.country
                            Logger.log("IPInfo ivCountryFlag = ${view!!.findViewById<ImageView>(R.id.ivCountryFlag)}")
                            // Without a country the flag image keeps whatever resource it already
                            // had.
                            if (country != null) {
                                view!!.findViewById<ImageView>(R.id.ivCountryFlag)
                                    .setImageResource(
                                        CountryFlags.instance.getFlagResource(country)
                                    )
                            }
                            view!!.findViewById<TextView>(R.id.tvIP).text = clientInfo.ip
                            view!!.findViewById<TextView>(R.id.tvLat).text = clientInfo.latitude
                            view!!.findViewById<TextView>(R.id.tvLng).text = clientInfo.longitude
                            view!!.findViewById<TextView>(R.id.tvCity).text = clientInfo.city
                            view!!.findViewById<TextView>(R.id.tvCountry).text =
                                clientInfo.country
                            // Coordinates go through string templates, so a null latitude or
                            // longitude becomes the text null in the map URL.
                            setupMapView("${clientInfo.latitude}", "${clientInfo.longitude}")
                        }
                    }
                    Logger.log("fetchAndSetClientInfo result=$clientInfoResult")
                    return@launch
                } catch (e: Throwable) {
                    Logger.error(e, "fetchAndSetClientInfo")
                    delay(10000)
                }
            }
        }
    }
}
