/*
 * Shows an exit confirmation dialog with no title that cannot be cancelled and fills the screen
 * width. The exit button uses ExitAppClickListener index 0, which dismisses the dialog and posts
 * TRUE on exit_app_dialog. The close icon uses index 1, which dismisses the dialog and may show an
 * interstitial. The embedded ad loop runs from onResume to onStop.
 */
package com.talrenia.vpn.ui.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import app.analytics.AnalyticsReporter;
import com.orhanobut.logger.Logger;

import com.talrenia.adslib.widget.EmbeddedAdView;
import com.google.android.material.button.MaterialButton;
import com.x.best.vpn.R;

public final class ExitAPPDialogFragment extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle bundle) {
        Dialog onCreateDialog = super.onCreateDialog(bundle);
        // The dialog cannot be cancelled and no key listener is set, so back presses and outside
        // touches leave it open. Only the two buttons close it.
        onCreateDialog.setCancelable(false);
        onCreateDialog.setCanceledOnTouchOutside(false);
        Window window = onCreateDialog.getWindow();
        if (window != null) {
            // FEATURE_NO_TITLE must be requested before the content is set.
            window.requestFeature(Window.FEATURE_NO_TITLE);
        }
        return onCreateDialog;
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // getDialog() is null when the fragment is not shown as a dialog, so each flag is set only
        // if a dialog exists.
        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.setCancelable(false);
        }
        Dialog dialog2 = getDialog();
        if (dialog2 != null) {
            dialog2.setCanceledOnTouchOutside(false);
        }
        Logger.d("ExitAPPDialogFragment onCreateView start...");
        View inflate = layoutInflater.inflate(com.x.best.vpn.R.layout.fragment_exit_app_dialog, viewGroup, false);
        setupUi(inflate);
        return inflate;
    }

    @Override
    public void onResume() {
        super.onResume();
        ((EmbeddedAdView) getView().findViewById(R.id.exit_app_embedded_ad_view)).resumeAdLoop();
        AnalyticsReporter analyticsReporter = AnalyticsReporter.INSTANCE;
        FragmentActivity requireActivity = requireActivity();
        analyticsReporter.logCurrentScreen(requireActivity, "ExitAPPDialogFragment", null);
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                // Full width and wrapped height are applied after super.onStart(), which shows the
                // dialog.
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        ((EmbeddedAdView) getView().findViewById(R.id.exit_app_embedded_ad_view)).pauseAdLoop();
    }

    /**
     * The indices must match ExitAppClickListener's switch: 0 is the exit action, and 1 dismisses
     * with a possible ad.
     */
    public final void setupUi(View view) {
        ((MaterialButton) view.findViewById(R.id.exit_btn)).setOnClickListener(new ExitAppClickListener(0, this));
        ((ImageView) view.findViewById(R.id.exit_app_btn_close)).setOnClickListener(new ExitAppClickListener(1, this));
    }
}
