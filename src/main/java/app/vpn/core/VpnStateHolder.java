/*
 * Process-wide static VPN state: LiveData streams for connect, disconnect, server repository and
 * per-country servers, the strict ad mode flag and details of the current connection. The
 * disconnect, repository and per-country streams are taken from the VPN library, while
 * vpnConnectedEvent is created here and fed by VpnConnectedObserver.
 */
package app.vpn.core;

import android.app.ActivityManager;
import android.content.Context;

import androidx.lifecycle.MutableLiveData;

import com.talrenia.vpnlib.VpnlibCore;
import com.talrenia.vpnlib.base.Event;
import com.talrenia.vpnlib.bean.VpnAvailableCountry;
import com.talrenia.vpnlib.bean.VpnServerRepoLiveData;
import com.talrenia.vpnlib.bean.VpnStatistics;

import java.util.ArrayList;
import java.util.Iterator;

public final class VpnStateHolder {
	public static final MutableLiveData<Event<Boolean>> vpnConnectedEvent = new MutableLiveData<>();

	public static final MutableLiveData<Event<VpnStatistics>> vpnDisconnectedEvent = VpnlibCore.INSTANCE.getVpnDisconnectedEvent();

	public static final MutableLiveData<VpnServerRepoLiveData> vpnServerRepoLiveData = VpnlibCore.INSTANCE.getVpnServerRepoLiveData();

	public static final MutableLiveData<ArrayList<VpnAvailableCountry>> vpnServerInfoByCountryLiveData = VpnlibCore.INSTANCE.getVpnServerInfoByCountryLiveData();

	/**
	 * Starts strict until ClientIpInfoObserver sets it from the country.
	 */
	public static boolean strictAdMode = true;

	public static String countryCode;

	public static String cityName;

	public static String serverName;

	public static String protocol;

	public static String ipAddress;

	public static final boolean isVpnConnected() {
		return VpnlibCore.INSTANCE.isVpnConnected();
	}

	// whether the current process is one of the VPN service processes
	public static final boolean isVpnServiceProcess(Context context) {
		int myPid = android.os.Process.myPid();
		ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		Iterator<ActivityManager.RunningAppProcessInfo> iterator = activityManager.getRunningAppProcesses().iterator();
		// Stays empty when no running process has this pid, so the method then returns false.
		String processName = "";
		while (iterator.hasNext()) {
			ActivityManager.RunningAppProcessInfo info = iterator.next();
			if (info.pid == myPid) {
				processName = info.processName;
				break;
			}
		}
		// Substring checks: a name such as app:vpn_service_manager matches because it contains a
		// marker.
		return processName.indexOf("alps_vpn_service") >= 0
			|| processName.indexOf("vpn_service_manager") >= 0;
	}
}
