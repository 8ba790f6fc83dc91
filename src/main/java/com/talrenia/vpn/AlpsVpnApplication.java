package com.talrenia.vpn;

import android.app.Application;
import android.content.Context;
import androidx.work.Configuration;
import androidx.work.WorkManager;
import com.talrenia.vpnlib.VpnlibCore;

/**
 * The app's Application: holds the app context and the flags the screens share, and does the
 * app-wide setup at start.
 */
public class AlpsVpnApplication extends Application {
    public static Context appContext;
    /** Set when another screen closes, so the next resumed screen may show an interstitial. */
    public static boolean interstitialOnResume;

    public static Context getAppContext() {
        return appContext;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = this;
        // The manifest is not merged with WorkManager's, so no provider starts it.
        if (!WorkManager.isInitialized()) WorkManager.initialize(this, new Configuration.Builder().build());
        VpnlibCore.INSTANCE.initialize(this, VpnlibCore.INSTANCE.checkIsInVpnService(this));
    }
}
