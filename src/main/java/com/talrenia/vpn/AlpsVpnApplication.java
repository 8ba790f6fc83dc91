package com.talrenia.vpn;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import androidx.work.Configuration;
import androidx.work.WorkManager;
import app.analytics.AnalyticsReporter;
import app.analytics.FetchClientInfoContinuation;
import app.api.NetworkMonitorCallback;
import app.tracking.PostEventTrackingJob;
import app.vpn.core.AdPreferences;
import app.vpn.core.ClientIpInfoFetcher;
import app.vpn.core.ClientIpInfoHolder;
import app.vpn.core.ClientIpInfoObserver;
import app.vpn.core.RemoteConfigHolder;
import app.vpn.core.VpnConnectedObserver;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.talrenia.adslib.AdLimitor;
import com.talrenia.vpnlib.VpnlibCore;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.GlobalScope;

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
        // Screens get bus events only while started, as with LiveData: a screen's close_other_activity
        // then reaches home after that screen's onPause has cleared interstitialOnResume.
        LiveEventBus.config().lifecycleObserverAlwaysActive(false);
        // The manifest is not merged with WorkManager's, so no provider starts it.
        if (!WorkManager.isInitialized()) WorkManager.initialize(this, new Configuration.Builder().build());
        boolean inVpnService = VpnlibCore.INSTANCE.checkIsInVpnService(this);
        VpnlibCore.INSTANCE.initialize(this, inVpnService);
        // App core (ads, analytics, remote config, tracking, client IP, network state): UI process only.
        if (!inVpnService) {
            AdPreferences.sharedPreferences = getSharedPreferences(getPackageName() + "_preferences", MODE_PRIVATE);
            // On a later launch the splash preloads ads before the client-IP lookup sets them up; the daily limits need their store by then.
            AdLimitor.INSTANCE.setSharedPreferences(getSharedPreferences("ad_limitor", MODE_PRIVATE));
            RemoteConfigHolder.firebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
            AnalyticsReporter.firebaseAnalytics = FirebaseAnalytics.getInstance(this);
            VpnlibCore.INSTANCE.getVpnConnectedEvent().observeForever(new VpnConnectedObserver<>(this));
            ClientIpInfoHolder.clientIpInfoLiveData.observeForever(new ClientIpInfoObserver<>(this));
            getSystemService(ConnectivityManager.class).registerDefaultNetworkCallback(new NetworkMonitorCallback());
            BuildersKt.launch(GlobalScope.INSTANCE, Dispatchers.getIO(), CoroutineStart.DEFAULT, (scope, c) -> new ClientIpInfoFetcher().fetchAndSetClientInfo(c));
            BuildersKt.launch(GlobalScope.INSTANCE, Dispatchers.getIO(), CoroutineStart.DEFAULT, (scope, c) -> new FetchClientInfoContinuation().run(c));
            BuildersKt.launch(GlobalScope.INSTANCE, Dispatchers.getIO(), CoroutineStart.DEFAULT, (scope, c) -> new PostEventTrackingJob(this).invoke(c));
        }
    }
}
