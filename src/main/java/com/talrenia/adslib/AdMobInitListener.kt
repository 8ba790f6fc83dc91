/*
 * Logs each mediation adapter's name, description and latency once AdMob initialization finishes.
 * AdRepository passes this object to MobileAds.initialize.
 */
package com.talrenia.adslib

import com.orhanobut.logger.Logger
import com.google.android.gms.ads.initialization.InitializationStatus
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener

object AdMobInitListener: OnInitializationCompleteListener {
    override fun onInitializationComplete(initializationStatus: InitializationStatus?) {
        // The status must not be null, because !! throws NullPointerException on a null status.
        val statusMap = initializationStatus!!.adapterStatusMap
        for (adapterClass in statusMap.keys) {
            val status = statusMap[adapterClass]
            // A missing status entry gives null for description and latency, and the format prints
            // these as the text null.
            val log = String.format(
                "Adapter name: %s, Description: %s, Latency: %d",
                adapterClass,
                status?.description,
                status?.latency
            )
            Logger.d(log)
        }
    }
}
