package com.talrenia.adslib

import b.r.a.e
import com.facebook.ads.AudienceNetworkAds

object FacebookInitListener: AudienceNetworkAds.InitListener {
    override fun onInitialized(result: AudienceNetworkAds.InitResult?) {
        // A null result logs "null" for both the success flag and the message.
        e.a("initFb onInitialized = " + result?.isSuccess)
        e.a("initFb onInitialized = " + result?.message)
    }
}
