/*
 * Handles one-shot disconnect events. It reads the event's content once and, when there is
 * content, logs the statistics and updates both the connection view and the time view of the home
 * activity.
 */
package app.home;

import androidx.lifecycle.Observer;

import common.util.log.Logger;
import com.talrenia.vpn.ui.activity.BestHomeActivity;
import com.talrenia.vpnlib.base.Event;
import com.talrenia.vpnlib.bean.VpnStatistics;

public final class VpnDisconnectedObserver<T> implements Observer<Event<VpnStatistics>> {

    public final BestHomeActivity activity;

    public VpnDisconnectedObserver(BestHomeActivity bestHomeActivity) {
        this.activity = bestHomeActivity;
    }

    @Override
    public final void onChanged(Event<VpnStatistics> event) {
        VpnStatistics contentIfNotHandled;
        // A null event or a null from getContentIfNotHandled skips all work, so an already
        // consumed event does not update the views twice.
        if (!(event == null || (contentIfNotHandled = event.getContentIfNotHandled()) == null)) {
            Logger.log("vpnDisconnectedEvent start vpnStatistics = " + contentIfNotHandled);
            // Both updates use the same arguments, false, null and 2, as the reset done for
            // non-connected states in the statistics observer.
            BestHomeActivity.updateConnectionViewDefault(this.activity, false, null, 2);
            BestHomeActivity.updateTimeViewDefault(this.activity, false, null, 2);
        }
    }
}
