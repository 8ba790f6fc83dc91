/*
 * Static LiveData carrying ClientIpInfo updates; the instance field is always null.
 */
package app.vpn.core;

import androidx.lifecycle.MutableLiveData;

public final class ClientIpInfoHolder {
	public static final ClientIpInfoHolder instance = null;

	public static final MutableLiveData<ClientIpInfo> clientIpInfoLiveData = new MutableLiveData<>();
}
