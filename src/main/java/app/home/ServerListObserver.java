/*
 * Drives the home screen from the server repository status. A successful load copies the servers
 * into the activity's list, enables the connect button, sets the state text and its color, wires
 * the click listeners, and may auto-connect. A loading status shows a loading dialog. An error
 * status shows an offline dialog and rewires the button to retry. Any other status changes
 * nothing.
 */
package app.home;

import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import common.util.log.Logger;
import com.talrenia.vpn.ui.activity.BestHomeActivity;
import com.talrenia.vpn.ui.fragment.NetworkOfflineFragment;
import com.talrenia.vpn.ui.fragment.NoAdLoadingFragment;
import com.talrenia.vpn.ui.widght.ConnectBtnView;
import com.talrenia.vpnlib.bean.VpnRepoStatus;
import com.talrenia.vpnlib.bean.VpnServerRepoLiveData;
import com.x.best.vpn.R;

public final class ServerListObserver<T> implements Observer<VpnServerRepoLiveData> {

    public final BestHomeActivity activity;

    public ServerListObserver(BestHomeActivity bestHomeActivity) {
        this.activity = bestHomeActivity;
    }

    @Override
    public final void onChanged(VpnServerRepoLiveData vpnServerRepoLiveData) {
        VpnRepoStatus status = vpnServerRepoLiveData.getStatus();
        // All later use of the activity's serverList depends on this branch having filled it.
        if (status instanceof VpnRepoStatus.LoadServerOk) {
            Logger.d("loading server count=" + vpnServerRepoLiveData.getVpnServers().size());
            // Clearing before addAll keeps only the latest emission's servers, so repeated
            // emissions never add duplicates.
            this.activity.serverList.clear();
            Logger.log(this.activity.logTag + " vpnServerListLiveData observer called");
            this.activity.serverList.addAll(vpnServerRepoLiveData.getVpnServers());
            ConnectBtnView connectBtn = (ConnectBtnView) this.activity._$_findCachedViewById(com.x.best.vpn.R.id.connect_btn);
            connectBtn.setEnabled(true);
            // The state text reflects whether the VPN is already connected, so a reload after
            // connecting does not show the connect prompt.
            if (this.activity.getViewModel().isVpnConnected()) {
                TextView textView = (TextView) this.activity._$_findCachedViewById(com.x.best.vpn.R.id.tvConnectState);
                textView.setText(this.activity.getString(R.string.connected));
                ((TextView) this.activity._$_findCachedViewById(com.x.best.vpn.R.id.tvConnectState)).setTextColor(this.activity.getResources().getColor(R.color.tab_selected));
            } else {
                TextView textView2 = (TextView) this.activity._$_findCachedViewById(com.x.best.vpn.R.id.tvConnectState);
                textView2.setVisibility(View.VISIBLE);
                TextView textView3 = (TextView) this.activity._$_findCachedViewById(com.x.best.vpn.R.id.tvConnectState);
                textView3.setText(this.activity.getString(R.string.main_connect_text_connect));
                ((TextView) this.activity._$_findCachedViewById(com.x.best.vpn.R.id.tvConnectState)).setTextColor(this.activity.getResources().getColor(R.color.color5));
            }
            ((TextView) this.activity._$_findCachedViewById(com.x.best.vpn.R.id.tvConnectState)).setOnClickListener(new ConnectButtonClickListener(this.activity));
            ((ConnectBtnView) this.activity._$_findCachedViewById(com.x.best.vpn.R.id.connect_btn)).setOnClickListener(new ConnectDisconnectClickListener(this.activity));
            BestHomeActivity bestHomeActivity = this.activity;
            // Auto-connect runs only when autoConnect is set and the VPN is disconnected. It also
            // needs at least connectTimeoutMillis to have passed since connectedSinceMillis. For
            // example, with a timeout of 10000 and the last attempt 4000 ms ago, nothing happens.
            if (bestHomeActivity.autoConnect && bestHomeActivity.getViewModel().isVpnDisconnected()) {
                if (bestHomeActivity.getViewModel().isVpnDisconnected() && System.currentTimeMillis() - bestHomeActivity.connectedSinceMillis >= bestHomeActivity.connectTimeoutMillis) {
                    ((ConnectBtnView) bestHomeActivity._$_findCachedViewById(com.x.best.vpn.R.id.connect_btn)).performClick();
                    // Stamping the attempt time throttles later emissions, so they cannot click
                    // again within the timeout.
                    bestHomeActivity.connectedSinceMillis = System.currentTimeMillis();
                    return;
                }
                return;
            }
            return;
        } else if (status instanceof VpnRepoStatus.LoadingServer) {
            Logger.d("loading servers");
            TextView textView = (TextView) this.activity._$_findCachedViewById(com.x.best.vpn.R.id.tvConnectState);
            textView.setText(this.activity.getString(R.string.fetching_server));
            // A new dialog is shown on every loading emission, under the same tag.
            new NoAdLoadingFragment().show(this.activity.getSupportFragmentManager(), "NoAdLoadingFragment");
        } else if (status instanceof VpnRepoStatus.Error) {
            Logger.d("loading servers error ");
            new NetworkOfflineFragment().show(this.activity.getSupportFragmentManager(), "NetworkOfflineFragment");
            TextView textView2 = (TextView) this.activity._$_findCachedViewById(com.x.best.vpn.R.id.tvConnectState);
            textView2.setText(this.activity.getString(R.string.retry_str));
            ((ConnectBtnView) this.activity._$_findCachedViewById(com.x.best.vpn.R.id.connect_btn)).setOnClickListener(new ConnectClickListener(this));
        }
    }
}
