package app.vpn.viewmodel

/**
 * Whether the user has granted the VPN permission (MainViewModel.permissionState). Java callers
 * name it VpnConnectionState, Kotlin callers also VpnPermissionState: one enum.
 */
enum class VpnConnectionState {
    NotGrant,
    Granted,
    Deny
}

typealias VpnPermissionState = VpnConnectionState
