/*
 * Maps each VPN statistics update onto the home screen's connect button and status texts. The
 * Connected state takes its own path. It resets retryCount, stores the statistics on the activity,
 * enables the button, and updates the connection view while the activity is in the foreground.
 * Every other state first resets the connection and time views, then dispatches on the state's
 * ordinal. Each ordinal sets the button's enabled state, the texts and the button's visual status.
 * The error ordinal also drives automatic retries through the activity's retryCount.
 */
package app.home;

import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import common.util.log.Logger;
import app.vpn.core.RemoteConfigHolder;
import com.talrenia.vpn.ui.activity.BestHomeActivity;
import com.talrenia.vpn.ui.widght.ConnectBtnView;
import com.talrenia.vpnlib.bean.VpnState;
import com.talrenia.vpnlib.bean.VpnStatistics;
import com.x.best.vpn.R;

public final class VpnStatisticsObserver<T> implements Observer<VpnStatistics> {

    public final BestHomeActivity activity;

    public VpnStatisticsObserver(BestHomeActivity bestHomeActivity) {
        this.activity = bestHomeActivity;
    }

    @Override
    public final void onChanged(VpnStatistics vpnStatistics) {
        // Looked up once here and used for the setStatus calls in the switch below.
        ConnectBtnView connectBtnView = (ConnectBtnView) this.activity._$_findCachedViewById(com.x.best.vpn.R.id.connect_btn);
        if (vpnStatistics.getVpnState() == VpnState.Connected) {
            // Resetting here means each new error run starts counting its retries from zero.
            this.activity.retryCount = 0;
            this.activity.vpnStatistics = vpnStatistics;
            ConnectBtnView connectBtn = (ConnectBtnView) this.activity._$_findCachedViewById(com.x.best.vpn.R.id.connect_btn);
            connectBtn.setEnabled(true);
            // The static isInForeground flag gates every view update and the rate check, so
            // background updates only store the statistics.
            if (BestHomeActivity.isInForeground) {
                this.activity.updateConnectionView(true, vpnStatistics);
                // Both remote config thresholds must be met: the peak one-second receive speed and
                // the total bytes received. For example, if the thresholds were 100 and 1000, a
                // speed of 150 with 800 bytes received would not qualify.
                if (vpnStatistics.getMaxRecvSpeed1S() >= RemoteConfigHolder.firebaseRemoteConfig.getLong("rate_dlg_show_condition_download_speed") && vpnStatistics.getTotalRecvBytes() >= RemoteConfigHolder.firebaseRemoteConfig.getLong("rate_dlg_show_condition_after_download_bytes")) {
                    this.activity.isDrawerOpenRequested = true;
                    return;
                }
                return;
            }
            return;
        }
        // Every non-Connected state passes through here before the ordinal switch, even ordinals
        // the switch leaves unhandled.
        BestHomeActivity.updateConnectionViewDefault(this.activity, false, null, 2);
        BestHomeActivity.updateTimeViewDefault(this.activity, false, null, 2);
        // dispatch on the VpnState ordinal
        switch (vpnStatistics.getVpnState().ordinal()) {
            // Logged as Stopped. The connection job is cancelled, the button is re-enabled and the
            // texts show the tap-to-connect and start prompts.
            case 5:
                Logger.print("connectToVpnServer VpnState.Stopped");
                BestHomeActivity.cancelConnectionJob(this.activity);
                ConnectBtnView stoppedBtn = (ConnectBtnView) this.activity._$_findCachedViewById(com.x.best.vpn.R.id.connect_btn);
                stoppedBtn.setEnabled(true);
                TextView textView = (TextView) this.activity._$_findCachedViewById(com.x.best.vpn.R.id.tvConnectState);
                textView.setText(this.activity.getString(R.string.tap_to_connect));
                TextView textView2 = (TextView) this.activity._$_findCachedViewById(com.x.best.vpn.R.id.connect_btn_info);
                textView2.setVisibility(View.VISIBLE);
                TextView textView3 = (TextView) this.activity._$_findCachedViewById(com.x.best.vpn.R.id.connect_btn_info);
                textView3.setText(this.activity.getString(R.string.start));
                connectBtnView.setStatusNotConnect();
                return;
            // The button is disabled and tvInfo is hidden while connecting, so a tap cannot start
            // a second attempt.
            case 2:
                TextView textView4 = (TextView) this.activity._$_findCachedViewById(com.x.best.vpn.R.id.tvInfo);
                textView4.setVisibility(View.GONE);
                ConnectBtnView connectingBtn = (ConnectBtnView) this.activity._$_findCachedViewById(com.x.best.vpn.R.id.connect_btn);
                connectingBtn.setEnabled(false);
                TextView textView5 = (TextView) this.activity._$_findCachedViewById(com.x.best.vpn.R.id.tvConnectState);
                textView5.setVisibility(View.VISIBLE);
                TextView textView6 = (TextView) this.activity._$_findCachedViewById(com.x.best.vpn.R.id.tvConnectState);
                textView6.setText(this.activity.getResources().getString(R.string.connecting));
                TextView textView7 = (TextView) this.activity._$_findCachedViewById(com.x.best.vpn.R.id.connect_btn_info);
                textView7.setVisibility(View.VISIBLE);
                TextView textView8 = (TextView) this.activity._$_findCachedViewById(com.x.best.vpn.R.id.connect_btn_info);
                textView8.setText(this.activity.getString(R.string.connecting));
                connectBtnView.setStatusConnecting();
                return;
            // Shares the connecting button status, but the state text shows the fetching-server
            // message.
            case 1:
                ConnectBtnView fetchingBtn = (ConnectBtnView) this.activity._$_findCachedViewById(com.x.best.vpn.R.id.connect_btn);
                fetchingBtn.setEnabled(false);
                TextView textView9 = (TextView) this.activity._$_findCachedViewById(com.x.best.vpn.R.id.tvConnectState);
                textView9.setText(this.activity.getString(R.string.fetching_server));
                TextView textView10 = (TextView) this.activity._$_findCachedViewById(com.x.best.vpn.R.id.connect_btn_info);
                textView10.setVisibility(View.VISIBLE);
                TextView textView11 = (TextView) this.activity._$_findCachedViewById(com.x.best.vpn.R.id.connect_btn_info);
                textView11.setText(this.activity.getString(R.string.connecting));
                connectBtnView.setStatusConnecting();
                return;
            // Logged as Error. The connection job is cancelled before a retry is started.
            case 6:
                Logger.print("connectToVpnServer VpnState.Error ...");
                BestHomeActivity.cancelConnectionJob(this.activity);
                BestHomeActivity bestHomeActivity = this.activity;
                // retryCount counts consecutive errors and is cleared on Connected or when the
                // retries run out.
                bestHomeActivity.retryCount++;
                ConnectBtnView errorBtn = (ConnectBtnView) bestHomeActivity._$_findCachedViewById(com.x.best.vpn.R.id.connect_btn);
                errorBtn.setEnabled(true);
                Logger.print("connectToVpnServer VpnState.Error retryCount = " + this.activity.retryCount);
                // Errors numbered 1 to 5 each trigger a retry. The sixth consecutive error fails
                // this test and falls through to the error display.
                if (bestHomeActivity.retryCount <= 5) {
                    TextView textView12 = (TextView) bestHomeActivity._$_findCachedViewById(com.x.best.vpn.R.id.tvConnectState);
                    textView12.setText(this.activity.getResources().getString(R.string.connecting));
                    ((ConnectBtnView) this.activity._$_findCachedViewById(com.x.best.vpn.R.id.connect_btn)).performClick();
                    return;
                }
                // Zeroing here lets the user's next manual tap start a fresh run of five retries.
                bestHomeActivity.retryCount = 0;
                TextView textView13 = (TextView) bestHomeActivity._$_findCachedViewById(com.x.best.vpn.R.id.tvInfo);
                textView13.setVisibility(View.VISIBLE);
                TextView textView14 = (TextView) this.activity._$_findCachedViewById(com.x.best.vpn.R.id.tvConnectState);
                textView14.setText(this.activity.getString(R.string.connect_error));
                TextView textView15 = (TextView) this.activity._$_findCachedViewById(com.x.best.vpn.R.id.connect_btn_info);
                textView15.setVisibility(View.VISIBLE);
                TextView textView16 = (TextView) this.activity._$_findCachedViewById(com.x.best.vpn.R.id.connect_btn_info);
                textView16.setText(this.activity.getString(R.string.retry_str));
                connectBtnView.setStatusError();
                return;
            // Resets to the idle prompt but does not change the visibility of connect_btn_info or
            // the button's visual status.
            case 0:
                ConnectBtnView initialBtn = (ConnectBtnView) this.activity._$_findCachedViewById(com.x.best.vpn.R.id.connect_btn);
                initialBtn.setEnabled(true);
                TextView textView17 = (TextView) this.activity._$_findCachedViewById(com.x.best.vpn.R.id.tvConnectState);
                textView17.setText(this.activity.getString(R.string.tap_to_connect));
                TextView textView18 = (TextView) this.activity._$_findCachedViewById(com.x.best.vpn.R.id.connect_btn_info);
                textView18.setText(this.activity.getString(R.string.start));
                return;
            // The connection job is cancelled and the button is disabled until a later state, such
            // as ordinal 5, enables it again.
            case 4:
                BestHomeActivity.cancelConnectionJob(this.activity);
                ConnectBtnView stoppingBtn = (ConnectBtnView) this.activity._$_findCachedViewById(com.x.best.vpn.R.id.connect_btn);
                stoppingBtn.setEnabled(false);
                TextView textView19 = (TextView) this.activity._$_findCachedViewById(com.x.best.vpn.R.id.tvConnectState);
                textView19.setText(this.activity.getString(R.string.stopping));
                TextView textView20 = (TextView) this.activity._$_findCachedViewById(com.x.best.vpn.R.id.connect_btn_info);
                textView20.setVisibility(View.VISIBLE);
                TextView textView21 = (TextView) this.activity._$_findCachedViewById(com.x.best.vpn.R.id.connect_btn_info);
                textView21.setText(this.activity.getString(R.string.stopping));
                connectBtnView.setStatusStopping();
                return;
        }
    }
}
