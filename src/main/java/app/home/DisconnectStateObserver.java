/*
 * Reacts to a Boolean LiveData; on true it runs the same decision as the disconnect branch of
 * ConnectDisconnectClickListener. It first checks stored preferences to see whether a rate dialog
 * is due, then either shows RateInPlayStoreDialogFragment or goes through the interstitial gate
 * with DisconnectCallback. When only an embedded ad exists it shows a confirmation dialog;
 * otherwise it calls disconnectVpnFromActivity directly. False or null emissions do nothing.
 */
package app.home;

import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.lifecycle.Observer;

import app.analytics.AnalyticsReporter;
import app.vpn.core.AdPolicy;
import app.vpn.core.AdPreferences;
import app.vpn.core.VpnStateHolder;

import com.talrenia.adslib.AdRepository;
import com.talrenia.adslib.aal.ALBaseAd;
import com.talrenia.vpn.ui.activity.BestHomeActivity;
import com.talrenia.vpn.ui.common.rate.RateInPlayStoreDialogFragment;
import com.talrenia.vpn.ui.fragment.ConfirmDisconnectDialogFragment;

import kotlin.jvm.internal.Intrinsics;
import common.util.log.Logger;

public final class DisconnectStateObserver<T> implements Observer<Boolean> {
    public final BestHomeActivity activity;

    public DisconnectStateObserver(BestHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChanged(Boolean vpnDisconnected) {
        boolean shouldShowRateDialog;
        if (Intrinsics.areEqual(vpnDisconnected, true)) {
            SharedPreferences preferences = AdPreferences.sharedPreferences;
            // AdPreferences.sharedPreferences must be initialized before this observer fires, or
            // an UninitializedPropertyAccessException is thrown.
            if (preferences == null) {
                Intrinsics.throwUninitializedPropertyAccessException("sharedPreferences");
                throw null;
            }
            boolean isRateBefore = preferences.getBoolean("is_rated", false);
            if (isRateBefore) {
                Logger.log("SpSetting shouldShowRateDialog isRateBefore = true");
                shouldShowRateDialog = false;
            } else {
                SharedPreferences preferences2 = AdPreferences.sharedPreferences;
                if (preferences2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("sharedPreferences");
                    throw null;
                }
                int connectSuccessfulCount = preferences2.getInt("connect_success_number", 0);
                // More than 2 successful connections are needed: a count of 2 gives no dialog and
                // 3 allows it, unless is_rated is already true.
                if (connectSuccessfulCount <= 2) {
                    Logger.log("SpSetting shouldShowRateDialog connectSuccessNumber= " + connectSuccessfulCount);
                    shouldShowRateDialog = false;
                } else {
                    Logger.log("SpSetting shouldShowRateDialog = true");
                    shouldShowRateDialog = true;
                }
            }
            // Negated rate check: unless both the count rule passed and isDrawerOpenRequested is
            // set, the ad-and-disconnect path runs.
            if (!shouldShowRateDialog || !this.activity.isDrawerOpenRequested) {
                AdRepository appAdRepository = AdRepository.INSTANCE;
                boolean hasInterstitialAd = appAdRepository.hasInterstitialAd(".*");
                if (hasInterstitialAd) {
                    BestHomeActivity hostActivity = this.activity;
                    DisconnectCallback callback = new DisconnectCallback(this);
                    Intrinsics.checkNotNullParameter(hostActivity, "activity");
                    // An uninitialized AdPolicy skips ads and disconnects immediately through the
                    // callback.
                    if (!AdPolicy.initialized) {
                        callback.invoke();
                    } else {
                        boolean adToShowVariant = VpnStateHolder.isVpnConnected();
                        // v when VpnStateHolder reports a connection, otherwise n; it picks which
                        // interstitial is queried, shown or preloaded.
                        String flagStr = adToShowVariant ? "v" : "n";
                        if (appAdRepository.hasInterstitialAd(flagStr)) {
                            ALBaseAd ad = appAdRepository.showInterstitalAd2(hostActivity, "stopvpn_enter", flagStr, callback);
                            // scene_show_ad is logged only when showInterstitalAd2 returns an ad;
                            // the disconnect is left to the callback passed with it.
                            if (ad != null) {
                                AnalyticsReporter.INSTANCE.logSceneShowAd("stopvpn_enter", ad);
                            }
                        } else {
                            // No ad for this flag: preload under stopvpn_enter2 and disconnect
                            // now.
                            appAdRepository.preloadInterstitialAds("stopvpn_enter2", flagStr);
                            callback.invoke();
                        }
                    }
                } else if (appAdRepository.hasEmbeddedAd(".*")) {
                    // No disconnect here; the confirmation dialog is shown instead.
                    ConfirmDisconnectDialogFragment dialogFragment = new ConfirmDisconnectDialogFragment();
                    dialogFragment.show(this.activity.getSupportFragmentManager(), "ConfirmDisconnectDialogFragment");
                } else {
                    BestHomeActivity.disconnectVpnFromActivity(this.activity);
                }
            } else {
                // The rate dialog replaces the disconnect; from=stopvpn marks its origin and
                // logRateWhenStopVpn(1) records the showing.
                Bundle arguments = new Bundle();
                arguments.putString("from", "stopvpn");
                RateInPlayStoreDialogFragment rateDialog = new RateInPlayStoreDialogFragment();
                rateDialog.setArguments(arguments);
                rateDialog.show(this.activity.getSupportFragmentManager(), "RateInPlayStoreDialogFragment");
                AnalyticsReporter.INSTANCE.logRateWhenStopVpn(1);
            }
        }
    }
}
