/*
 * Handles each VPN connection event: on connect it initialises the ad policy, refetches remote
 * config if no fetch has succeeded, requests the Firebase token, sets up banner ads from remote
 * config and posts install tracking. It then re-posts the event to
 * VpnStateHolder.vpnConnectedEvent for other observers.
 */
package app.vpn.core;

import android.content.Context;

import androidx.lifecycle.Observer;

import common.util.log.Logger;
import app.tracking.SecTracking;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import com.talrenia.adslib.AdRepository;
import com.talrenia.vpnlib.base.Event;

public final class VpnConnectedObserver<T> implements Observer {
	public final Context context;

	public VpnConnectedObserver(Context context) {
		this.context = context;
	}

	@Override
	public void onChanged(Object o) {
		Event<Boolean> vpnConnectedEvent = (Event) o;
		// A null content skips all work below, including the re-post.
		Boolean vpnConnectedValue = vpnConnectedEvent.getContentIfNotHandled();
		if (vpnConnectedValue != null) {
			boolean connected = vpnConnectedValue;
			if (connected) {
				Logger.log("AppCore vpnConnectedEvent=" + vpnConnectedValue);
				AdPolicy.INSTANCE.initialize(context);

				if (!RemoteConfigHolder.fetchSucceeded) {
					// fetch and activate the remote config, then record whether it succeeded
					FirebaseRemoteConfig remoteConfig = RemoteConfigHolder.firebaseRemoteConfig;
					remoteConfig.fetchAndActivate().addOnCompleteListener(FetchCompleteListener.instance);
				}

				FirebaseTokenFetcher.instance.fetchToken();

				AdRepository.INSTANCE.initializeBannerAds(context, RemoteConfigHolder.firebaseRemoteConfig.getString("banner_ads2"));

				SecTracking.INSTANCE.postInstallTrackingInfo(context);
			}
			// A disconnect skips the setup above but is still forwarded as a new Event.
			VpnStateHolder.vpnConnectedEvent.postValue(new Event<>(connected));
		}
	}
}
