/*
 * Shows a dialog that asks whether to stop the VPN; it has no title, cannot be cancelled, and
 * fills the screen width. The close icon and the stop button call stopVPN through
 * ConfirmDisconnectClickListener. The back key dismisses the dialog first, then either calls
 * stopVPN itself or passes it to showInterstitalAd2. stopVPN dismisses the dialog and posts TRUE
 * on stop_vpn_from_dialog. The embedded ad loop is resumed in onResume and paused in onStop.
 */
package com.talrenia.vpn.ui.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import app.analytics.AnalyticsReporter;
import app.vpn.core.AdPolicy;
import app.vpn.core.VpnStateHolder;

import com.talrenia.adslib.AdRepository;
import com.talrenia.adslib.aal.ALBaseAd;
import com.talrenia.adslib.widget.EmbeddedAdView;
import com.google.android.material.button.MaterialButton;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.x.best.vpn.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ConfirmDisconnectDialogFragment extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle bundle) {
        Dialog onCreateDialog = super.onCreateDialog(bundle);
        // Because the dialog cannot be cancelled, back does not close it by default. The key
        // listener set in setupUi handles back instead.
        onCreateDialog.setCancelable(false);
        onCreateDialog.setCanceledOnTouchOutside(false);
        Window window = onCreateDialog.getWindow();
        if (window != null) {
            // FEATURE_NO_TITLE must be requested before content is set, which is
            // why this runs here and not in onCreateView.
            window.requestFeature(Window.FEATURE_NO_TITLE);
        }
        return onCreateDialog;
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // getDialog() can return null when the fragment is shown as a plain view rather than as a
        // dialog, hence the null checks.
        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.setCancelable(false);
        }
        Dialog dialog2 = getDialog();
        if (dialog2 != null) {
            dialog2.setCanceledOnTouchOutside(false);
        }
        // The layout is inflated against the container but not attached to it, because
        // DialogFragment places the returned view into the dialog itself.
        View inflate = layoutInflater.inflate(com.x.best.vpn.R.layout.fragment_stop_connect_dialog, viewGroup, false);
        setupUi(inflate);
        return inflate;
    }

    @Override
    public void onResume() {
        super.onResume();
        ((EmbeddedAdView) getView().findViewById(R.id.stop_vpn_embedded_ad_view)).resumeAdLoop();
        AnalyticsReporter analyticsReporter = AnalyticsReporter.INSTANCE;
        FragmentActivity requireActivity = requireActivity();
        analyticsReporter.logCurrentScreen(requireActivity, "ConfirmDisconnectDialogFragment", null);
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                // Full width and wrapped height. They are applied after
                // super.onStart(), which shows the dialog.
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        ((EmbeddedAdView) getView().findViewById(R.id.stop_vpn_embedded_ad_view)).pauseAdLoop();
    }

    /**
     * Sets up three ways to leave the dialog. The back key goes through the dialog's key listener.
     * The close icon and the stop button use ConfirmDisconnectClickListener with indices 0 and 1.
     */
    public final void setupUi(View view) {
        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public final boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
                    if (keyCode != KeyEvent.KEYCODE_BACK) {
                        return false;
                    }
                    ConfirmDisconnectDialogFragment.this.dismiss();
                    // Reading requireActivity() after dismiss() works because dismiss only commits
                    // the fragment's removal and does not execute it immediately.
                    FragmentActivity activity = ConfirmDisconnectDialogFragment.this.requireActivity();
                    // Wraps stopVPN as a Kotlin Function0 so the ad call can take it as a
                    // callback. Unit.INSTANCE is returned because Function0<Unit> requires a
                    // value.
                    Function0<Unit> stopAction = () -> {
                        ConfirmDisconnectDialogFragment.this.stopVPN();
                        return Unit.INSTANCE;
                    };
                    // If AdPolicy.initialized is false, no ad is tried and the stop is requested
                    // at once.
                    if (!AdPolicy.initialized) {
                        stopAction.invoke();
                    } else {
                        // Interstitial group depends on whether the VPN is connected
                        String adGroup = VpnStateHolder.isVpnConnected() ? "v" : "n";
                        AdRepository repository = AdRepository.INSTANCE;
                        // If an interstitial is available, stopAction goes to showInterstitalAd2
                        // and is not invoked here. The scene is logged only when a non-null ad
                        // comes back.
                        if (repository.hasInterstitialAd(adGroup)) {
                            ALBaseAd ad = repository.showInterstitalAd2(activity, "stopvpn_enter", adGroup, stopAction);
                            if (ad != null) {
                                AnalyticsReporter.INSTANCE.logSceneShowAd("stopvpn_enter", ad);
                            }
                        } else {
                            // If no ad is ready, one is requested for the stopvpn_enter2 scene,
                            // and the stop runs immediately without waiting for it.
                            repository.preloadInterstitialAds("stopvpn_enter2", adGroup);
                            stopAction.invoke();
                        }
                    }
                    // Returning true consumes the back key so the dialog's default key handling
                    // does not run.
                    return true;
                }
            });
        }
        ((ImageView) view.findViewById(R.id.stop_connect_btn_close)).setOnClickListener(new ConfirmDisconnectClickListener(0, this));
        ((MaterialButton) view.findViewById(R.id.stop_connect_btn)).setOnClickListener(new ConfirmDisconnectClickListener(1, this));
    }

    /**
     * This method does not touch the VPN itself. It only dismisses the dialog and posts TRUE for
     * whatever subscribes to stop_vpn_from_dialog.
     */
    public final void stopVPN() {
        dismiss();
        LiveEventBus.get("stop_vpn_from_dialog").post(Boolean.TRUE);
    }
}
