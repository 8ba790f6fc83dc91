package app.vpn.core;

import app.log.Logger;

import b.m.b.d.n.d;
import b.m.b.d.n.i_2;

public final class FetchCompleteListener<TResult> implements d<Boolean> {
	public static final FetchCompleteListener instance;

	static {
		instance = new FetchCompleteListener<>();
	}

	@Override
	public final void a(i_2<Boolean> it) {
		boolean fetchSuccess;
		if (it.n()) {
			Logger.log("firebase remote config fetchAndActivate success");
			fetchSuccess = true;
		} else {
			Logger.error("firebase remote config fetchAndActivate faild ");
			fetchSuccess = false;
		}
		// A failure sets the flag back to false, so VpnConnectedObserver fetches again on the next
		// connect.
		RemoteConfigHolder.fetchSucceeded = fetchSuccess;
	}
}
