package unnamed;

import android.content.Intent;
import android.view.View;

import com.talrenia.vpn.ui.activity.BestHomeActivity;
import com.talrenia.vpn.ui.common.speed.VPNTestActivity;

/**
 * The home toolbar's icons, by type: 0 opens the drawer, 1 (the location icon) opens the VPN test
 * screen.
 */
public final class HomeNavClickListener implements View.OnClickListener {
    public final int type;
    public final BestHomeActivity activity;

    public HomeNavClickListener(int type, BestHomeActivity activity) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (this.type == 0) {
            this.activity.drawerLayout.openDrawer(8388611);
        } else {
            this.activity.startActivity(new Intent(this.activity, VPNTestActivity.class));
        }
    }
}
