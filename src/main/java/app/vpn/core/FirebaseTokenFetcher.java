/*
 * Starts a Firebase instance ID request unless one has already succeeded; TokenCompleteListener
 * sets tokenFetched, so each call requests again until a successful result arrives.
 */
package app.vpn.core;

import common.util.log.Logger;

import com.google.firebase.iid.FirebaseInstanceId;

/**
 * 获取firebase token
 *
 */
public final class FirebaseTokenFetcher {
	public static final FirebaseTokenFetcher instance;

	public static boolean tokenFetched;

	static {
		instance = new FirebaseTokenFetcher();
	}

	public final void fetchToken() {
		Logger.log("isFirebaseInstanceId context");
		if (!tokenFetched) {
			//拿到firebaseInstanceId的token
			FirebaseInstanceId.getInstance().getInstanceId().addOnCompleteListener(TokenCompleteListener.instance);
		}
	}
}
