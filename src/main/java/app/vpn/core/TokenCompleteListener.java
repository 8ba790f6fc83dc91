package app.vpn.core;

import app.log.Logger;

import b.m.b.d.n.d;
import b.m.b.d.n.i_2;

import b.m.d.r.l_2;

public final class TokenCompleteListener<TResult> implements d<l_2> {
	public static final TokenCompleteListener instance;

	static {
		instance = new TokenCompleteListener<>();
	}

	@Override
	public final void a(i_2<l_2> it) {
		if (!it.n()) {
			Logger.log("FirebaseInstanceId getInstanceId failed", it.i());
		} else {
			l_2 result = it.j();
			String token = result != null ? result.a() : null;

			// Only whether a token exists is logged, never its value.
			Logger.log("FirebaseInstanceId Token=" + (token != null ? "***" : null));
			// Set even when the result is null, so any successful task stops further token
			// requests.
			FirebaseTokenFetcher.tokenFetched = true;
		}
	}
}
