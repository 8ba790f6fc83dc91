/*
 * Reacts to a Boolean LiveData: on true it calls disconnectVpnFromActivity, then runs the
 * interstitial gate with ConnectAdCallback as the follow-up; false or null does nothing. The gate
 * invokes the callback at once when AdPolicy is uninitialized or no ad matches the flag.
 */
package app.home;

import androidx.lifecycle.Observer;

import app.analytics.AnalyticsReporter;
import app.vpn.core.AdPolicy;
import app.vpn.core.VpnStateHolder;

import com.talrenia.adslib.AdRepository;
import com.talrenia.adslib.aal.ALBaseAd;
import com.talrenia.vpn.ui.activity.BestHomeActivity;

import kotlin.jvm.internal.Intrinsics;

public final class ConnectStateObserver<T> implements Observer<Boolean> {
    public final BestHomeActivity activity;

    public ConnectStateObserver(BestHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChanged(Boolean vpnConnected) {
        if (Intrinsics.areEqual(vpnConnected, true)) {
            BestHomeActivity.disconnectVpnFromActivity(this.activity);
            BestHomeActivity hostActivity = this.activity;
            ConnectAdCallback callback = new ConnectAdCallback(this);
            Intrinsics.checkNotNullParameter(hostActivity, "activity");
            // Same gate as DisconnectStateObserver: a v or n flag from VpnStateHolder chooses the
            // ad, and a missing ad triggers a preload under stopvpn_enter2.
            if (!AdPolicy.initialized) {
                callback.invoke();
            } else {
                boolean adToShowVariant = VpnStateHolder.isVpnConnected();
                String flagStr = adToShowVariant ? "v" : "n";
                AdRepository appAdRepository = AdRepository.INSTANCE;
                if (appAdRepository.hasInterstitialAd(flagStr)) {
                    ALBaseAd ad = appAdRepository.showInterstitalAd2(hostActivity, "stopvpn_enter", flagStr, callback);
                    // Logged only when showInterstitalAd2 returns an ad.
                    if (ad != null) {
                        AnalyticsReporter.INSTANCE.logSceneShowAd("stopvpn_enter", ad);
                    }
                } else {
                    appAdRepository.preloadInterstitialAds("stopvpn_enter2", flagStr);
                    callback.invoke();
                }
            }
        }
    }
}
