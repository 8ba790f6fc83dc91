package app.vpn.core;

import app.log.Logger;

import b.m.d.r.n_2;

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

	/**
	 * Keeps requesting the token until one request succeeds. Only TokenCompleteListener sets
	 * tokenFetched, so a failure is retried on the next call.
	 */
	public final void fetchToken() {
		Logger.log("isFirebaseInstanceId context");
		if (!tokenFetched) {
			FirebaseInstanceId firebaseInstanceId = FirebaseInstanceId.getInstance(b.m.d.g.b());
			FirebaseInstanceId.b(firebaseInstanceId.d);

			String senderId = n_2.b(firebaseInstanceId.d);
			b.m.b.d.d.m.m.b_2.k(null)
				.h(firebaseInstanceId.c, new b.m.d.r.c(firebaseInstanceId, senderId, "*"))
				//拿到firebaseInstanceId的token
				.b(TokenCompleteListener.instance);
		}
	}
}
