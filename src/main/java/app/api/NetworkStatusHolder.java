/*
 * Static LiveData fields hold the app-wide network state: whether a network is up, whether it uses
 * VPN transport, and a numeric network type.
 */
package app.api;

import androidx.lifecycle.MutableLiveData;

/**
 * Network state, kept up to date by NetworkMonitorCallback.
 */
public final class NetworkStatusHolder {
    public static final NetworkStatusHolder INSTANCE = null;

    /**
     * Starts false, so observers read offline until a value is posted.
     */
    public static final MutableLiveData<Boolean> isOnline = new MutableLiveData<>(false);

    public static final MutableLiveData<Boolean> hasVpnTransport = new MutableLiveData<>(false);

    public static final MutableLiveData<Integer> networkType = new MutableLiveData<>(0);
}
