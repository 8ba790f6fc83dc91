/*
 * Sends app and ad events to Firebase Analytics, enriching each event Bundle with ad details from
 * ALBaseAd and the current VPN state. Event methods build a Bundle, fill it through putAdInfo and
 * putVpnInfo, and pass it to logEvent on the static firebaseAnalytics field. adEventListener
 * applies the same pattern to ad lifecycle callbacks. The field is read with no null check, so it
 * must be assigned before any logging method or callback runs.
 */
package app.analytics;

import android.app.Activity;
import android.os.Bundle;

import app.vpn.core.VpnStateHolder;

import com.talrenia.adslib.aal.ALAdNotifier;
import com.talrenia.adslib.aal.ALBaseAd;
import com.talrenia.vpnlib.VpnlibCore;
import com.google.firebase.analytics.FirebaseAnalytics;

import common.util.log.Logger;

public final class AnalyticsReporter {
    /**
     * Shared instance; the listener reaches the static helpers through it, and callers need it for
     * the instance methods logRateWhenStopVpn and getFirebaseAnalytics.
     */
    public static final AnalyticsReporter INSTANCE = new AnalyticsReporter();

    /** Firebase analytics */
    public static FirebaseAnalytics firebaseAnalytics;
    public static boolean initialized = false;

    /**
     * Returns the given Bundle unchanged, or a new empty one for null; every caller here passes a
     * freshly built Bundle, so the same object comes back.
     */
    public static final Bundle ensureBundle(Bundle params) {
        if (params == null) {
            params = new Bundle();
        }

        return params;
    }

    public final FirebaseAnalytics getFirebaseAnalytics() {
        return firebaseAnalytics;
    }

    /**
     * Logs connect_vpn with no parameters and writes a matching debug line.
     */
    public static final void logConnectVpn() {
        firebaseAnalytics.logEvent("connect_vpn", null);
        Logger.log("reportStartConnectVpn connect_vpn");
    }

    /**
     * The type is the only parameter; both callers in this code pass 1.
     */
    public final void logRateWhenStopVpn(int type) {
        Bundle params = new Bundle();
        params.putInt("type", type);
        firebaseAnalytics.logEvent("show_rate_when_stop_vpn", params);
    }

    /**
     * Only the screen name reaches setCurrentScreen; the class argument is passed as null.
     */
    public static final void logCurrentScreen(
            Activity activity,
            final String screenName,
            final String screenClass) {
        firebaseAnalytics.setCurrentScreen(activity, screenName, null);
    }

    /**
     * Ad fields go in first, then scene, then VPN fields; scene is a separate key from the ad's
     * own from_scene and show_scene.
     */
    public static final void logSceneShowAd(String fromScene, ALBaseAd ad) {
        Bundle params = new Bundle();
        putAdInfo(params, ad);
        params.putString("scene", fromScene);
        putVpnInfo(params);

        firebaseAnalytics.logEvent("scene_show_ad", ensureBundle(params));
    }

    /**
     * Copies ten ad fields into params and returns the same Bundle; ad and its UUID must be
     * non-null because toString is called on the UUID.
     */
    public static final Bundle putAdInfo(Bundle params, ALBaseAd ad) {
        params.putString("object_id", ad.getUuid().toString());
        params.putString("platform", ad.getPlatform());
        params.putString("type", ad.getType());
        params.putString("uint", ad.getAdUintId());
        params.putString("tag", ad.getTag());
        params.putString("from_scene", ad.getFromScene());
        params.putString("show_scene", ad.getShowScene());
        params.putString("reload_scene", ad.getReloadScene());
        params.putInt("fetch_times", ad.getFetchTimes());
        params.putInt("ecpm", ad.getEcpm());
        return params;
    }

    public static final Bundle putVpnInfo(Bundle params) {
        // is_vpn is set in both branches, but vpn_country and vpn_title are added only while
        // VpnStateHolder reports a connection, so events sent while disconnected lack those keys.
        if (VpnStateHolder.isVpnConnected()) {
            params.putBoolean("is_vpn", true);
            params.putString("vpn_country", VpnlibCore.INSTANCE.getVpnServerCountry());
            params.putString("vpn_title", VpnlibCore.INSTANCE.getVpnServerTitle());
        } else {
            params.putBoolean("is_vpn", false);
        }

        return params;
    }

    /**
     * 上送AD1事件统计
     */
    public static final ALAdNotifier adEventListener =
            new ALAdNotifier() {
                // Each reporting callback builds a new Bundle with ad fields then VPN fields and
                // logs it under an ad1_ event name; onAdFullScreen and onAdClosed log nothing.
                @Override
                public void onAdFetchSucceeded(ALBaseAd ad) {
                    Bundle params = new Bundle();
                    INSTANCE.putAdInfo(params, ad);
                    INSTANCE.putVpnInfo(params);
                    INSTANCE.getFirebaseAnalytics().logEvent("ad1_load_ok", INSTANCE.ensureBundle(params));
                }

                @Override
                public void onAdStartToLoad(ALBaseAd ad) {
                    Bundle params = new Bundle();
                    INSTANCE.putAdInfo(params, ad);
                    INSTANCE.putVpnInfo(params);
                    INSTANCE.getFirebaseAnalytics().logEvent("ad1_start_to_load", INSTANCE.ensureBundle(params));
                }

                @Override
                public void onAdFetchFailed(ALBaseAd ad, Integer error) {
                    Bundle params = new Bundle();
                    INSTANCE.putAdInfo(params, ad);
                    INSTANCE.putVpnInfo(params);
                    INSTANCE.getFirebaseAnalytics().logEvent("ad1_load_failed", INSTANCE.ensureBundle(params));
                }

                @Override
                public void onAdFullScreen(ALBaseAd ad) {
                }

                @Override
                public void onAdShowed(ALBaseAd ad) {
                    Bundle params = new Bundle();
                    INSTANCE.putAdInfo(params, ad);
                    INSTANCE.putVpnInfo(params);
                    INSTANCE.getFirebaseAnalytics().logEvent("ad1_showed", INSTANCE.ensureBundle(params));
                }

                @Override
                public void onAdClicked(ALBaseAd ad) {
                    Bundle params = new Bundle();
                    INSTANCE.putAdInfo(params, ad);
                    INSTANCE.putVpnInfo(params);
                    INSTANCE.getFirebaseAnalytics().logEvent("ad1_clicked", INSTANCE.ensureBundle(params));
                }

                @Override
                public void onAdClosed(ALBaseAd ad) {
                }
            };
}
