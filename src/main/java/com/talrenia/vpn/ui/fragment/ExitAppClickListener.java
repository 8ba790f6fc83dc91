/*
 * Click handler for ExitAPPDialogFragment, chosen by index. Index 0 dismisses the dialog and posts
 * TRUE on exit_app_dialog. Index 1 dismisses it and, when AdPolicy.initialized is set, shows or
 * requests an interstitial for the click_app scene. For both indices, owner must be an
 * ExitAPPDialogFragment, and any other index throws.
 */
package com.talrenia.vpn.ui.fragment;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import app.analytics.AnalyticsReporter;
import app.vpn.core.AdPolicy;
import app.vpn.core.VpnStateHolder;

import com.talrenia.adslib.AdRepository;
import com.talrenia.adslib.aal.ALBaseAd;
import com.jeremyliao.liveeventbus.LiveEventBus;

public final class ExitAppClickListener implements View.OnClickListener {
    public final int index;
    public final Object owner;

    @Override
    public final void onClick(View view) {
        switch (this.index) {
            case 0:
                ((ExitAPPDialogFragment) this.owner).dismiss();
                LiveEventBus.get("exit_app_dialog").post(Boolean.TRUE);
                return;
            case 1:
                ((ExitAPPDialogFragment) this.owner).dismiss();
                FragmentActivity requireActivity = ((ExitAPPDialogFragment) this.owner).requireActivity();
                if (AdPolicy.initialized) {
                    // Interstitial group depends on whether the VPN is connected
                    String adGroup = VpnStateHolder.isVpnConnected() ? "v" : "n";
                    AdRepository repository = AdRepository.INSTANCE;
                    if (repository.hasInterstitialAd(adGroup)) {
                        // No callback is passed, so nothing else runs after the ad for the close
                        // icon.
                        ALBaseAd ad = repository.showInterstitalAd2(requireActivity, "click_app", adGroup, null);
                        if (ad != null) {
                            AnalyticsReporter.INSTANCE.logSceneShowAd("click_app", ad);
                        }
                    } else {
                        // If no ad is ready, one is requested under click_app2, and the dialog
                        // simply stays dismissed.
                        repository.preloadInterstitialAds("click_app2", adGroup);
                    }
                }
                return;
            default:
                throw null;
        }
    }

    /**
     * index selects the branch in onClick. owner is kept as an Object and cast there.
     */
    public ExitAppClickListener(int i, Object obj) {
        this.index = i;
        this.owner = obj;
    }
}
