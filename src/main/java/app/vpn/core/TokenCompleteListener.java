/*
 * Shared callback for the Firebase instance ID task: a failure is only logged, while a success
 * logs a masked token and sets FirebaseTokenFetcher.tokenFetched so fetchToken stops issuing
 * requests.
 */
package app.vpn.core;

import common.util.log.Logger;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import com.google.firebase.iid.InstanceIdResult;

public final class TokenCompleteListener<TResult> implements OnCompleteListener<InstanceIdResult> {
	public static final TokenCompleteListener instance;

	static {
		instance = new TokenCompleteListener<>();
	}

	@Override
	public final void onComplete(Task<InstanceIdResult> it) {
		if (!it.isSuccessful()) {
			Logger.log("FirebaseInstanceId getInstanceId failed " + it.getException());
		} else {
			InstanceIdResult result = it.getResult();
			String token = result != null ? result.getToken() : null;

			// The token itself is never logged; only *** or null shows whether one was returned.
			Logger.log("FirebaseInstanceId Token=" + (token != null ? "***" : null));
			FirebaseTokenFetcher.tokenFetched = true;
		}
	}
}
