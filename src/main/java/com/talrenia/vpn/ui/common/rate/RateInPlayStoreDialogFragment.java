/*
 * A rating dialog that cannot be cancelled, has no title and has a transparent window background.
 * onCreate keeps the "from" argument, onCreateView inflates the five-star layout, and setupUi
 * wires three RateDialogClickListener instances, a back-key handler and a rating listener. Each
 * resume logs rate_dialog_show with from and dlgType to Firebase Analytics and writes
 * is_rated=true to AdPreferences' preferences. A rating of 4 or more dismisses the dialog, calls
 * rateApp and logs rate_dialog_click_to_rate; a lower rating reveals btn_go.
 */
package com.talrenia.vpn.ui.common.rate;

import android.content.SharedPreferences;

import app.analytics.AnalyticsReporter;
import app.vpn.core.AdPreferences;
import app.util.FormatUtils;

import com.jeremyliao.liveeventbus.LiveEventBus;

public final class RateInPlayStoreDialogFragment extends

        androidx.fragment.app.DialogFragment {


    /**
     * Always 1 and sent as "type" with both analytics events; it is separate from
     * RateDialogClickListener's type.
     */
    private final int dlgType = 1;


    /**
     * Stays "" when there are no arguments or no "from" string.
     */
    private java.lang.String fromAction = "";
    /**
     * Last value reported by the rating bar; starts at 0.
     */
    private float ratingNow;



    public final java.lang.String getFromAction() {
        return this.fromAction;
    }

    public final float getRatingNow() {
        return this.ratingNow;
    }

    @java.lang.Override
    public void onCreate(android.os.Bundle bundle) {
        super.onCreate(bundle);


        android.os.Bundle arguments = getArguments();
        java.lang.String str = "";


        if (arguments != null) {


            // getString returns null for a missing key, in which case str stays "".
            java.lang.String string = arguments.getString("from");


            if (string != null) {
                str = string;
            }


        }


        this.fromAction = str;
    }

    @java.lang.Override
    public android.app.Dialog onCreateDialog(android.os.Bundle bundle) {


        android.app.Dialog onCreateDialog = super.onCreateDialog(bundle);


        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(onCreateDialog, "super.onCreateDialog(savedInstanceState)");


        // With both settings false, neither the back key nor an outside touch cancels the dialog;
        // back is handled by the key listener in setupUi.
        onCreateDialog.setCancelable(false);


        onCreateDialog.setCanceledOnTouchOutside(false);


        android.view.Window window = onCreateDialog.getWindow();
        if (!(window == null)) {


            // requestFeature must run before any content is set, so
            // it is called here, before onCreateView.
            window.requestFeature(android.view.Window.FEATURE_NO_TITLE);


        }


        return onCreateDialog;


    }

    @java.lang.Override
    public android.view.View onCreateView(android.view.LayoutInflater layoutInflater, android.view.ViewGroup viewGroup, android.os.Bundle bundle) {


        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(layoutInflater, "inflater");


        // attachToRoot is false: the parent supplies layout params, and the fragment attaches the
        // returned view itself.
        android.view.View inflate = layoutInflater.inflate(com.x.best.vpn.R.layout.dialog_five_star, viewGroup, false);


        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(inflate, "view");


        // setupUi can reach getDialog here, because a DialogFragment shown as a dialog builds its
        // Dialog before onCreateView.
        setupUi(inflate);


        return inflate;


    }

    @java.lang.Override
    public void onResume() {


        super.onResume();


        AnalyticsReporter analyticsReporter = AnalyticsReporter.INSTANCE;


        // Runs on every resume, so coming back to the dialog logs rate_dialog_show again and
        // rewrites is_rated.
        java.lang.String str = this.fromAction;


        int i = this.dlgType;


        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(str, "from");


        android.os.Bundle bundle = new android.os.Bundle();


        bundle.putString("from", str);


        bundle.putInt("type", i);
        com.google.firebase.analytics.FirebaseAnalytics firebaseAnalytics = AnalyticsReporter.firebaseAnalytics;
        if (firebaseAnalytics != null) {


            firebaseAnalytics.logEvent("rate_dialog_show", bundle);


            // Showing the dialog once counts as rated
            SharedPreferences sharedPreferences = AdPreferences.sharedPreferences;


            if (sharedPreferences != null) {
                android.content.SharedPreferences.Editor edit = sharedPreferences.edit();


                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(edit, "editor");


                edit.putBoolean("is_rated", true);


                // commit writes synchronously on this thread and returns a success flag, which is
                // not checked here.
                edit.commit();


                androidx.fragment.app.FragmentActivity requireActivity = requireActivity();


                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(requireActivity, "requireActivity()");


                // The screen is logged only after the preference has been saved.
                analyticsReporter.logCurrentScreen(requireActivity, "RateInPlayStoreDialogFragment", null);


            } else {


                // Throws when the preferences were never set; by this point the show event has
                // already been logged.
                kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("sharedPreferences");


                throw null;


            }


        } else {


            // Without an analytics instance, nothing is logged or saved, and the exception leaves
            // onResume.
            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("firebaseAnalytics");


            throw null;


        }


    }

    @java.lang.Override
    public void onStart() {


        super.onStart();


        android.app.Dialog dialog = getDialog();


        if (dialog != null) {


            android.view.Window window = dialog.getWindow();


            if (window != null) {
                // WRAP_CONTENT for both sides. It is applied in onStart, after the dialog is
                // created, so it overrides the default window size.
                window.setLayout(android.view.ViewGroup.LayoutParams.WRAP_CONTENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
            }


        }


        android.app.Dialog dialog2 = getDialog();


        if (dialog2 != null) {


            android.view.Window window2 = dialog2.getWindow();


            if (window2 != null) {
                // Fully transparent, so only the layout's own background shows.
                window2.setBackgroundDrawable(new android.graphics.drawable.ColorDrawable(android.graphics.Color.TRANSPARENT));
            }


        }


    }

    public final void setFromAction(java.lang.String str) {


        // Rejects null through the Kotlin null check.
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(str, "<set-?>");


        this.fromAction = str;


    }

    public final void setRatingNow(float f) {


        this.ratingNow = f;


    }

    public final void setupUi(android.view.View view) {


        // Called from onCreateView with the freshly inflated root view.
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(view, "rootView");


        ((android.widget.LinearLayout) view.findViewById(com.x.best.vpn.R.id.rating_stars_layout))


                .setOnClickListener(new RateDialogClickListener(0, this));
        ((com.google.android.material.button.MaterialButton) view.findViewById(com.x.best.vpn.R.id.btn_go)).


                setOnClickListener(new RateDialogClickListener(1, this));


        // getDialog is null when the fragment is not shown as a dialog; then no back handler is
        // installed.
        android.app.Dialog dialog = getDialog();


        if (dialog != null) {


            dialog.setOnKeyListener(new android.content.DialogInterface.OnKeyListener() {
                @java.lang.Override
                public final boolean onKey(android.content.DialogInterface dialogInterface, int keyCode, android.view.KeyEvent keyEvent) {
                    // Back key closes the dialog
                    if (keyCode == android.view.KeyEvent.KEYCODE_BACK) {
                        // Posts true on close_other_activity before dismissing, the same event
                        // PackageVpnSettingsActivity posts on back.
                        LiveEventBus.get("close_other_activity").post(Boolean.TRUE);
                        dismiss();
                        return true;
                    }
                    // Returning false lets every other key reach the dialog's normal handling.
                    return false;
                }
            });


        }


        ((me.zhanghai.android.materialratingbar.MaterialRatingBar) view.findViewById(com.x.best.vpn.R.id.rate_btn)).


                setOnClickListener(new RateDialogClickListener(2, this));
        ((me.zhanghai.android.materialratingbar.MaterialRatingBar) view.findViewById(com.x.best.vpn.R.id.rate_btn)).


                setOnRatingChangeListener(new me.zhanghai.android.materialratingbar.MaterialRatingBar.OnRatingChangeListener() {
                    @java.lang.Override
                    public final void onRatingChanged(me.zhanghai.android.materialratingbar.MaterialRatingBar materialRatingBar, float f) {
                        java.lang.StringBuilder sb = new java.lang.StringBuilder();


                        sb.append("RateInPlayStoreDialogFragment rate_btn rating  = ");


                        sb.append(f);


                        com.orhanobut.logger.Logger.d(sb.toString());


                        // Stored before branching, so getRatingNow reports the latest value.
                        setRatingNow(f);


                        // Four stars or more go to the store, lower ratings show the feedback button
                        if (f >= 4.0f) {


                            // For example, 4.0 or 4.5 take this path, while 3.5 shows btn_go
                            // instead.
                            dismiss();


                            FormatUtils instance = FormatUtils.instance;


                            android.content.Context requireContext = requireContext();


                            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(requireContext, "requireContext()");


                            instance.rateApp(requireContext);


                            AnalyticsReporter analyticsReporter = AnalyticsReporter.INSTANCE;


                            java.lang.String fromAction = getFromAction();


                            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(fromAction, "from");


                            android.os.Bundle bundle = new android.os.Bundle();


                            bundle.putString("from", fromAction);


                            // dlgType is always 1 here.
                            bundle.putInt("type", dlgType);
                            com.google.firebase.analytics.FirebaseAnalytics firebaseAnalytics = AnalyticsReporter.firebaseAnalytics;
                            if (firebaseAnalytics != null) {


                                firebaseAnalytics.logEvent("rate_dialog_click_to_rate", bundle);


                            } else {


                                // Throws after rateApp has already been called, so only the event
                                // is lost.
                                kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("firebaseAnalytics");


                                throw null;


                            }


                        } else {
                            // Looks up the button in the rootView captured from setupUi; once
                            // shown, it stays visible for later ratings.
                            com.google.android.material.button.MaterialButton button = (com.google.android.material.button.MaterialButton) view.findViewById(com.x.best.vpn.R.id.btn_go);


                            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(button, "rootView.btn_go");


                            button.setVisibility(android.view.View.VISIBLE);


                        }


                    }


                });


    }
}
