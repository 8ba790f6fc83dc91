package app.api;

import androidx.lifecycle.MutableLiveData;

/**
 * vpn连接相关的数据
 */
public final class VpnStatusHolder {
    public static final VpnStatusHolder INSTANCE = null;

    /**
     * The holders start at false, false and 0, so observers never receive null before the first
     * update.
     */
    public static final MutableLiveData<Boolean> isConnected = new MutableLiveData<>(false);

    public static final MutableLiveData<Boolean> isLoading = new MutableLiveData<>(false);

    public static final MutableLiveData<Integer> connectCount = new MutableLiveData<>(0);
}
