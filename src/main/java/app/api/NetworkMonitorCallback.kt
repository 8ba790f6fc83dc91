package app.api

import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import com.orhanobut.logger.Logger
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Mirrors system network state into NetworkStatusHolder. Updates use postValue, so they may be made
 * from the callback thread.
 */
class NetworkMonitorCallback : ConnectivityManager.NetworkCallback() {
    var available = false

    override fun onAvailable(network: Network) {
        Logger.d("NetworkCallback onAvailable")
        available = true
        NetworkStatusHolder.isOnline.postValue(true)
        super.onAvailable(network)
    }

    override fun onCapabilitiesChanged(network: Network, networkCapabilities: NetworkCapabilities) {
        super.onCapabilitiesChanged(network, networkCapabilities)

        // hasVpnTransport is true exactly when the network carries a VPN transport.
        if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN)) {
            NetworkStatusHolder.hasVpnTransport.postValue(true)
        } else {
            NetworkStatusHolder.hasVpnTransport.postValue(false)
        }

        // networkType becomes 1 for Wi-Fi and 0 for cellular. Other transports leave it
        // unchanged. It is posted only when the value differs.
        if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
            if (NetworkStatusHolder.networkType.value == null || NetworkStatusHolder.networkType.value != 1) {
                NetworkStatusHolder.networkType.postValue(1)
            }
        } else if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
            if (NetworkStatusHolder.networkType.value == null || NetworkStatusHolder.networkType.value != 0) {
                NetworkStatusHolder.networkType.postValue(0)
            }
        }
    }

    override fun onLost(network: Network) {
        Logger.d("NetworkCallback onLost")
        available = false
        // Disconnection is reported after a 1 s delay, and only if onAvailable has not fired in
        // the meantime. A quick network switch therefore never posts false.
        GlobalScope.launch {
            delay(1000)
            if (!available) {
                NetworkStatusHolder.isOnline.postValue(available)
            }
        }
        super.onLost(network)
    }
}
