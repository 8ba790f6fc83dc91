/*
 * Turns each drawer row click into a single activity start or dialog, chosen by the type fixed at
 * construction. Nothing is kept between clicks. The only outside state read is the shared is_rated
 * flag, which decides whether the help row rates or mails, and types above 3 all fall to the
 * default branch.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import app.util.FormatUtils;
import app.vpn.core.AdPreferences;

import com.talrenia.vpn.ui.activity.BestHomeActivity;
import com.talrenia.vpn.ui.common.about.PrivacyPolicyActivity;
import com.talrenia.vpn.ui.common.appproxy.PackageVpnSettingsActivity;
import com.talrenia.vpn.ui.common.rate.RateInPlayStoreDialogFragment;
import com.x.best.vpn.R;

/**
 * The drawer rows' clicks, by type: 0 app mode, 1 help us (the rate dialog until the user has
 * rated, then a feedback mail), 2 share the store link, 3 privacy policy, 4 update (the store page).
 */
public final class HomeClickListener implements View.OnClickListener {
    public final int type;
    public final BestHomeActivity activity;

    public HomeClickListener(int type, BestHomeActivity activity) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        BestHomeActivity activity = this.activity;
        switch (this.type) {
            case 0:
                activity.startActivity(new Intent(activity, PackageVpnSettingsActivity.class));
                return;
            case 1:
                // is_rated defaults to false, so a fresh install gets the dialog. The flag is read
                // on every click, so this row switches to mail as soon as the flag is true.
                if (!AdPreferences.sharedPreferences.getBoolean("is_rated", false)) {
                    Bundle arguments = new Bundle();
                    arguments.putString("from", "help_us");
                    RateInPlayStoreDialogFragment rateDialog = new RateInPlayStoreDialogFragment();
                    rateDialog.setArguments(arguments);
                    rateDialog.show(activity.getSupportFragmentManager(), "RateInPlayStoreDialogFragment");
                } else {
                    // The subject is URI-encoded so spaces or symbols in the localised string do
                    // not break the mailto query.
                    Intent mail = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:support@mail.example?subject=" + Uri.encode(activity.getString(R.string.service_email_subject))));
                    // With no app that handles mailto, resolveActivity returns null and the click
                    // does nothing; startActivity would otherwise throw ActivityNotFoundException.
                    if (mail.resolveActivity(activity.getPackageManager()) != null) {
                        activity.startActivity(mail);
                    }
                }
                return;
            case 2:
                // The share text is a format string filled with getPackageName(), so the shared
                // link follows the package of the running build.
                Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain")
                        .putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.home_share_text, activity.getPackageName()));
                // The chooser shows the pick list every time, even if the user has set a default
                // app for sharing text.
                activity.startActivity(Intent.createChooser(send, activity.getString(R.string.home_share)));
                return;
            case 3:
                activity.startActivity(new Intent(activity, PrivacyPolicyActivity.class));
                return;
            // Reached by type 4 and by any other unmatched value, including negative ones.
            default:
                FormatUtils.instance.rateApp(activity);
        }
    }
}
