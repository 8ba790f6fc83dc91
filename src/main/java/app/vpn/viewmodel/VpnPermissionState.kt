package app.vpn.viewmodel

/**
 * Whether the user has granted the VPN permission (MainViewModel.permissionState).
 */
enum class VpnPermissionState {
    NotGrant,
    Granted,
    Deny
}
