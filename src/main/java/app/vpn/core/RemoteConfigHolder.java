/*
 * Static store for the Firebase Remote Config client, its settings and a fetch-success flag, plus
 * getters that read ad limits and the interstitial ad config by key.
 */
package app.vpn.core;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

/**
 * firebaseRemoteConfig must be assigned before any getter here or any observer reads it.
 */
public final class RemoteConfigHolder {

	public static FirebaseRemoteConfig firebaseRemoteConfig;

	public static FirebaseRemoteConfigSettings configSettings;

	public static boolean fetchSucceeded;

	public static final String getInterstitialAdsConfig() {
		return firebaseRemoteConfig.getString("interstitial_ads2");
	}

	/**
	 * Reads the last activated values, so results change only after a fetchAndActivate completes.
	 */
	public static final long getMaxClickAdTimesPerDay() {
		return firebaseRemoteConfig.getLong("max_click_ad_times_per_day");
	}

	public static final long getMaxShowAdTimesPerDay() {
		return firebaseRemoteConfig.getLong("max_show_ad_times_per_day");
	}
}
