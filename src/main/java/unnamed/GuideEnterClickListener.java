package unnamed;

import android.content.Intent;
import android.view.View;

import com.talrenia.vpn.ui.activity.BestHomeActivity;
import com.talrenia.vpn.ui.activity.GuideHomeActivity;

import common.util.log.Logger;

/**
 * The guide's tap targets, by type: 0 the logo, 1 the bottom area, 2 the enter button. Each opens
 * the home screen and closes the guide.
 */
public final class GuideEnterClickListener implements View.OnClickListener {
    public final int type;
    public final GuideHomeActivity activity;

    public GuideEnterClickListener(int type, GuideHomeActivity activity) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Logger.log("GuideHomeActivity enter home, type = " + this.type);
        this.activity.startActivity(new Intent(this.activity, BestHomeActivity.class));
        this.activity.finish();
    }
}
