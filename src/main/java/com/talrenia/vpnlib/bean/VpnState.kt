package com.talrenia.vpnlib.bean

/** The tunnel's state. App code switches on the ordinals, so the order stays. */
enum class VpnState {
    NotConnect, FetchingServer, Connecting, Connected, Stopping, Stopped, Error
}
