package unnamed;

import androidx.lifecycle.Observer;

import com.talrenia.vpn.AlpsVpnApplication;
import com.talrenia.vpn.ui.activity.BestHomeActivity;

/**
 * Home's event-bus observers, by type: 0 close_other_activity (the next resumed screen may show an
 * interstitial), 1 exit_app_dialog (the exit button ends the app).
 */
public final class HomeStateObserver implements Observer<Boolean> {
    public final int type;
    public final BestHomeActivity activity;

    public HomeStateObserver(int type, BestHomeActivity activity) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public void onChanged(Boolean value) {
        if (this.type == 0) {
            AlpsVpnApplication.interstitialOnResume = value;
        } else if (value) {
            this.activity.finishAffinity();
        }
    }
}
