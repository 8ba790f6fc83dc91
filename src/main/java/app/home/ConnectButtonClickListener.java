/*
 * Forwards a click to the activity's connect_btn ConnectBtnView through performClick, so that
 * view's own click handling runs as if it were tapped directly.
 */
package app.home;

import android.view.View;

import com.talrenia.vpn.ui.activity.BestHomeActivity;
import com.talrenia.vpn.ui.widght.ConnectBtnView;
import com.x.best.vpn.R;

public final class ConnectButtonClickListener implements View.OnClickListener {

	public final BestHomeActivity activity;

	public ConnectButtonClickListener(BestHomeActivity activity) {
        this.activity = activity;
	}

	@Override
	public final void onClick(View it) {
        ((ConnectBtnView)this.activity._$_findCachedViewById(R.id.connect_btn)).performClick();
	}
}
