/*
 * Handles clicks for three controls of RateInPlayStoreDialogFragment, choosing the branch by the
 * type given to the constructor. Type 0 dismisses the dialog and calls FormatUtils.rateApp. Type 1
 * dismisses the dialog and opens a mail app with a feedback message. Type 2 logs the rating bar's
 * current value. For type 1, the body is blank lines, a dashed rule, and key:value lines for
 * package name, app version, network type, Android ID, language and country, all placed in a
 * mailto URI.
 */
package com.talrenia.vpn.ui.common.rate;

import app.util.FormatUtils;

import com.talrenia.vpnlib.VpnlibCore;
import com.x.best.vpn.R;

public final class RateDialogClickListener implements

        android.view.View.OnClickListener {
    /**
     * Picks the branch in onClick. setupUi passes 0 for rating_stars_layout, 1 for btn_go and 2
     * for rate_btn.
     */
    public final int type;
    /**
     * Held as Object and cast to RateInPlayStoreDialogFragment in each branch; any other object
     * fails with ClassCastException on click.
     */
    public final java.lang.Object fragment;

    @java.lang.Override
    public final void onClick(android.view.View view) {
        int i = this.type;
        if (i != 0) {
            if (i != 1) {
                if (i == 2) {
                    // getView is non-null only while the fragment's view exists.
                    me.zhanghai.android.materialratingbar.MaterialRatingBar ratingBar = (me.zhanghai.android.materialratingbar.MaterialRatingBar) ((RateInPlayStoreDialogFragment) this.fragment).getView().findViewById(com.x.best.vpn.R.id.rate_btn);
                    kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(ratingBar, "rate_btn");
                    com.orhanobut.logger.Logger.d("RateInPlayStoreDialogFragment rate_btn num  = " + ratingBar.getRating());
                    return;
                }
                throw null;
            }

            // Send a feedback mail with device details in the body
            ((RateInPlayStoreDialogFragment) this.fragment).dismiss();

            // requireContext throws IllegalStateException if the fragment has no context.
            android.content.Context requireContext = ((RateInPlayStoreDialogFragment) this.fragment).requireContext();

            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(requireContext, "requireContext()");

            kotlin.jvm.internal.Intrinsics.checkNotNullParameter(requireContext, "context");

            java.lang.String string = requireContext.getString(R.string.service_email_subject);

            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(string, "context.getString(R.string.service_email_subject)");

            VpnlibCore vpnlibCore = VpnlibCore.INSTANCE;

            java.lang.String concat = "pkg_name:" + vpnlibCore.getPackageName();

            java.lang.StringBuilder sb = new java.lang.StringBuilder();

            sb.append("app_version:");

            sb.append(vpnlibCore.getAppVersion());

            java.lang.String sb2 = sb.toString();

            java.lang.StringBuilder sb3 = new java.lang.StringBuilder();

            sb3.append("network_type:");

            sb3.append(vpnlibCore.getNetworkType());

            java.lang.String sb4 = sb3.toString();

            android.content.Context applicationContext = requireContext.getApplicationContext();

            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(applicationContext, "context.applicationContext");

            // Settings.Secure returns the ANDROID_ID string; if it is null, StringBuilder writes
            // the line as "android_Id:null".
            java.lang.String android_id = android.provider.Settings.Secure.getString(applicationContext.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);

            java.lang.StringBuilder sb5 = new java.lang.StringBuilder();

            sb5.append("android_Id:");

            sb5.append(android_id);

            java.lang.String sb6 = sb5.toString();

            android.content.res.Resources resources = requireContext.getResources();

            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(resources, "context.resources");

            // Language and country both come from the configuration locale; an en-US locale gives
            // "language:en" and "country:US".
            java.util.Locale locale = resources.getConfiguration().locale;

            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(locale, "context.resources.configuration.locale");

            java.lang.String language = locale.getLanguage();

            java.lang.StringBuilder sb7 = new java.lang.StringBuilder();

            sb7.append("language:");

            sb7.append(language);

            java.lang.String sb8 = sb7.toString();

            android.content.res.Resources resources2 = requireContext.getResources();

            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(resources2, "context.resources");

            java.util.Locale locale2 = resources2.getConfiguration().locale;

            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(locale2, "context.resources.configuration.locale");

            java.lang.String country = locale2.getCountry();

            java.lang.StringBuilder sb9 = new java.lang.StringBuilder();

            sb9.append("country:");

            sb9.append(country);

            java.lang.String sb10 = sb9.toString();

            java.lang.StringBuilder sb11 = new java.lang.StringBuilder();

            // Eight newlines come before the rule, so the details start below an empty area. Each
            // detail line is then followed by a blank line.
            sb11.append("\n\n\n\n");

            sb11.append("\n\n\n\n");

            sb11.append("------------------------------");

            sb11.append("\n\n");

            sb11.append(concat);

            sb11.append("\n\n");

            sb11.append(sb2);

            sb11.append("\n\n");

            sb11.append(sb4);

            sb11.append("\n\n");

            sb11.append(sb6);

            sb11.append("\n\n");

            sb11.append(sb8);

            sb11.append("\n\n");

            sb11.append(sb10);

            sb11.append("\n\n");

            java.lang.String sb12 = sb11.toString();

            java.lang.Object[] objArr = new java.lang.Object[3];

            objArr[0] = "support@mail.example";


            objArr[1] = string;


            objArr[2] = sb12;


            // Arrays.copyOf makes a three-element varargs array; format fills the address, the
            // subject string and the built body in that order.
            java.lang.String format = java.lang.String.format("mailto:%s?subject=%s&body=%s", java.util.Arrays.copyOf(objArr, 3));

            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(format, "java.lang.String.format(format, *args)");

            // ACTION_SENDTO with a mailto: data URI resolves only to apps that handle mailto.
            android.content.Intent intent = new android.content.Intent(android.content.Intent.ACTION_SENDTO);

            intent.setData(android.net.Uri.parse(format));

            // resolveActivity returns null when no app can handle the intent. In that case nothing
            // opens, and the dialog is already dismissed.
            if (intent.resolveActivity(requireContext.getPackageManager()) != null) {
                requireContext.startActivity(intent);
            }

        } else {


            ((RateInPlayStoreDialogFragment) this.fragment).dismiss();


            FormatUtils instance2 = FormatUtils.instance;


            android.content.Context requireContext2 = ((RateInPlayStoreDialogFragment) this.fragment).requireContext();


            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(requireContext2, "requireContext()");


            // Type 0 path: dismiss first, then hand the context to rateApp.
            instance2.rateApp(requireContext2);

        }

    }

    public RateDialogClickListener(int i, java.lang.Object obj) {
        this.type = i;
        this.fragment = obj;
    }
}
