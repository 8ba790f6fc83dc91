package com.talrenia.vpnlib.remote.bean

/** Where the client's IP is, as the ip-lookup endpoint reports it. */
data class ClientInfo(
    val ip: String? = null,
    val country: String? = null,
    val city: String? = null,
    val latitude: String? = null,
    val longitude: String? = null,
)
