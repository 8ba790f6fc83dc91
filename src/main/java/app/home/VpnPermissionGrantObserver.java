/*
 * Starts the Android VPN permission flow when the observed flag turns true and the view model's
 * state is not yet Granted. VpnService.prepare returns null when the app is already prepared, and
 * the state is then set to Granted at once. Otherwise the returned consent intent is passed to
 * VpnPermissionResultCoroutine.
 */
package app.home;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlin.coroutines.EmptyCoroutineContext;

import android.content.Intent;
import android.net.VpnService;
import android.widget.TextView;

import androidx.lifecycle.LifecycleOwnerKt;
import androidx.lifecycle.Observer;

import app.vpn.viewmodel.VpnPermissionState;
import com.talrenia.vpn.ui.activity.BestHomeActivity;
import com.x.best.vpn.R;

public final class VpnPermissionGrantObserver<T> implements Observer<Boolean> {

    public final BestHomeActivity activity;

    public VpnPermissionGrantObserver(BestHomeActivity bestHomeActivity) {
        this.activity = bestHomeActivity;
    }

    @Override
    public final void onChanged(Boolean bool) {
        // The Granted check keeps repeated true emissions from restarting the permission flow once
        // permission is held.
        if (bool.booleanValue() && this.activity.getViewModel().getPermissionState() != VpnPermissionState.Granted) {
            TextView textView = (TextView) this.activity._$_findCachedViewById(com.x.best.vpn.R.id.connect_btn_info);
            // The preparing text is shown before prepare is called, whether or not a consent
            // screen follows.
            textView.setText(this.activity.getString(R.string.preparing));
            Intent prepare = VpnService.prepare(this.activity);
            if (prepare == null) {
                this.activity.getViewModel().setPermissionState(VpnPermissionState.Granted);
            } else {
                // Launched in the activity's lifecycle scope, so the coroutine is cancelled when
                // the activity is destroyed.
                BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this.activity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new VpnPermissionResultCoroutine(this, prepare, null));
            }
        }
    }
}
