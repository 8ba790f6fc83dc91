package com.talrenia.vpnlib.base

/** Packages kept out of the VPN by default: the app store and Google's services. */
object DefaultForbidPackages {
    val forbidNames: Set<String> = setOf(
        "com.android.vending",
        "com.google.android.gms",
        "com.google.android.gsf",
    )
}
