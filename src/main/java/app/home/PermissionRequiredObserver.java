/*
 * Watches a Boolean flag from the home activity and, when it turns true, logs it and sets the
 * connection state text to the preparing message. A false value is logged but leaves the text as
 * it was.
 */
package app.home;

import android.widget.TextView;

import androidx.lifecycle.Observer;

import common.util.log.Logger;
import com.talrenia.vpn.ui.activity.BestHomeActivity;
import com.x.best.vpn.R;

public final class PermissionRequiredObserver<T> implements Observer<Boolean> {

    public final BestHomeActivity activity;

    public PermissionRequiredObserver(BestHomeActivity bestHomeActivity) {
        this.activity = bestHomeActivity;
    }

    @Override
    public final void onChanged(Boolean bool) {
        Logger.print("connectToVpnServer vpnPermissionRequired = " + bool);
        // The value is unboxed directly, so the observed data must never hold null.
        if (bool.booleanValue()) {
            TextView textView = (TextView) this.activity._$_findCachedViewById(com.x.best.vpn.R.id.tvConnectState);
            textView.setText(this.activity.getString(R.string.preparing));
        }
    }
}
