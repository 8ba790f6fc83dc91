/*
 * Logs whether Audience Network initialization succeeded and its message. A null result logs null
 * for both instead of throwing.
 */
package com.talrenia.adslib

import com.orhanobut.logger.Logger
import com.facebook.ads.AudienceNetworkAds

object FacebookInitListener: AudienceNetworkAds.InitListener {
    override fun onInitialized(result: AudienceNetworkAds.InitResult?) {
        Logger.d("initFb onInitialized = " + result?.isSuccess)
        Logger.d("initFb onInitialized = " + result?.message)
    }
}
