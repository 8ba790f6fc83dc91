/*
 * Shared callback for a remote config fetch-and-activate task that logs the outcome and stores it
 * in RemoteConfigHolder.fetchSucceeded, so later VPN connections stop refetching once a fetch
 * succeeds.
 */
package app.vpn.core;

import common.util.log.Logger;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

public final class FetchCompleteListener<TResult> implements OnCompleteListener<Boolean> {
	public static final FetchCompleteListener instance;

	static {
		instance = new FetchCompleteListener<>();
	}

	@Override
	public final void onComplete(Task<Boolean> it) {
		boolean fetchSuccess;
		if (it.isSuccessful()) {
			Logger.log("firebase remote config fetchAndActivate success");
			fetchSuccess = true;
		} else {
			Logger.error("firebase remote config fetchAndActivate faild ");
			fetchSuccess = false;
		}
		RemoteConfigHolder.fetchSucceeded = fetchSuccess;
	}
}
