/*
 * Turns each ClientIpInfo update into the shared strict ad mode flag, then re-initialises AdPolicy
 * for the country. The country comes from the IP info or, when null, the default locale, and is
 * looked up case-insensitively in a remote config string.
 */
package app.vpn.core;

import android.content.Context;

import androidx.lifecycle.Observer;

import common.util.log.Logger;

import java.util.Locale;

import kotlin.text.StringsKt;

/**
 * 监听ClientIpInfo信息的改变，动态更新广告严格模式
 *
 * @param <T>
 */
public final class ClientIpInfoObserver<T> implements Observer {
	public final Context context;

	public ClientIpInfoObserver(Context context) {
		this.context = context;
	}

	@Override
	public void onChanged(Object o) {
		ClientIpInfo clientIpInfo = (ClientIpInfo) o;
		//如果该国家为null 使用系统默认地区
		String country = clientIpInfo.country;
		if (country == null) {
			country = Locale.getDefault().getCountry();
		}
		//该国家是否处于支持加载广告范围
		String countryDSet = RemoteConfigHolder.firebaseRemoteConfig.getString("countries_load_ad_when_vpn_connected");

		boolean isStrictAdUser;
		boolean isEmpty = country.length() <= 0;
		// Substring test: country US in a config of US,GB is found, so strict stays true; only a
		// non-empty, absent country clears it.
		if (!isEmpty && StringsKt.indexOf(countryDSet, country, 0, true) == -1) {
			isStrictAdUser = false;
			Logger.log("AppCore isStrictAdUser=false, county=" + country);
		} else {
			isStrictAdUser = true;
			Logger.log("AppCore isStrictAdUser=true, county=" + country);
		}
		VpnStateHolder.strictAdMode = isStrictAdUser;
		Logger.log("AppCore clientIpInfoLiveData=" + clientIpInfo + ", StrictAdMode=" + VpnStateHolder.strictAdMode);

		AdPolicy.INSTANCE.initializeForCountry(context);
	}
}
