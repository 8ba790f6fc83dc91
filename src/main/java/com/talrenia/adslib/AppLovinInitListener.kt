package com.talrenia.adslib

import b.r.a.e
import com.applovin.sdk.AppLovinSdk
import com.applovin.sdk.AppLovinSdkConfiguration

object AppLovinInitListener: AppLovinSdk.SdkInitializationListener {
    override fun onSdkInitialized(configuration: AppLovinSdkConfiguration?) {
        // A null configuration throws a NullPointerException in this log line.
        e.a("initAppLovin onInitialized = " + configuration!!.countryCode)
    }
}
