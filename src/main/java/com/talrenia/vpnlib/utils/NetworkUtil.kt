package com.talrenia.vpnlib.utils

import android.content.Context
import android.net.ConnectivityManager
import android.telephony.TelephonyManager

/** The device's network facts that the API requests carry. */
object NetworkUtil {
    /** "wifi" or "cell", or null when there is no active network. */
    @Suppress("DEPRECATION")
    fun getNetworkType(context: Context): String? {
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
        return when (cm?.activeNetworkInfo?.type) {
            null -> null
            ConnectivityManager.TYPE_WIFI -> "wifi"
            else -> "cell"
        }
    }

    /** The SIM card's country. */
    fun getICC(context: Context): String? =
        (context.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager)?.simCountryIso

    /** The country of the mobile network in use. */
    fun getMCC(context: Context): String? =
        (context.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager)?.networkCountryIso
}
