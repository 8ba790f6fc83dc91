package app.home;

import android.content.Intent;
import android.view.View;

import com.talrenia.vpn.ui.activity.BestHomeActivity;
import com.talrenia.vpn.ui.common.server.RegionsActivity;
import com.x.best.vpn.R;

import ui.toast.SToast;

public final class RegionsClickListener implements View.OnClickListener {
	public final BestHomeActivity activity;

	public RegionsClickListener(BestHomeActivity activity) {
        this.activity = activity;
	}

	@Override
	public final void onClick(View it) {
        // Opens the region list only once servers are loaded; with an empty list the
        // fetching_server_error string goes to SToast.success instead.
        if(this.activity.serverList.size() > 0){
            this.activity.startActivity(new Intent(this.activity, RegionsActivity.class));
        }else{
            SToast.success(false, this.activity.getString(R.string.fetching_server_error));
        }
	}
}
