/*
 * Logs the country code reported when AppLovin SDK initialization completes. A null configuration
 * makes !! throw.
 */
package com.talrenia.adslib

import com.orhanobut.logger.Logger
import com.applovin.sdk.AppLovinSdk
import com.applovin.sdk.AppLovinSdkConfiguration

object AppLovinInitListener: AppLovinSdk.SdkInitializationListener {
    override fun onSdkInitialized(configuration: AppLovinSdkConfiguration?) {
        Logger.d("initAppLovin onInitialized = " + configuration!!.countryCode)
    }
}
