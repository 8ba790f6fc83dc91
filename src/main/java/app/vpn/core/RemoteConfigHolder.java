package app.vpn.core;

import b.m.d.w.FirebaseRemoteConfig;

import b.m.d.w.o_2;

/**
 * remoteConfig must be assigned before any getter here or any observer reads it.
 */
public final class RemoteConfigHolder {

	public static FirebaseRemoteConfig remoteConfig;

	public static o_2 configSettings;

	/**
	 * Set by FetchCompleteListener. While false, every VPN connect starts a new fetch.
	 */
	public static boolean fetchSucceeded;

	public static final String getInterstitialAdsConfig() {
		return remoteConfig.getString("interstitial_ads2");
	}

	public static final long getMaxClickAdTimesPerDay() {
		return remoteConfig.getLong("max_click_ad_times_per_day");
	}

	public static final long getMaxShowAdTimesPerDay() {
		return remoteConfig.getLong("max_show_ad_times_per_day");
	}
}
