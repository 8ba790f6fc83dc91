/*
 * Runs the main VPN screen. It shows the connection state, live transfer rates and elapsed time,
 * wires the side drawer's settings rows, and on back shows an exit dialog when a native ad is
 * ready. A MainViewModel, created lazily through viewModelDelegate, feeds LiveData, and observers
 * registered in onCreate turn those values into calls on this activity, while LiveEventBus keys
 * carry events from other screens. updateConnectionView and updateTimeView redraw the status area,
 * and onCreate and onResume call them with the view model's connected flag so the screen catches
 * up on changes made while it was away. Views are looked up through a per-activity id cache.
 */
package com.talrenia.vpn.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.lifecycle.ViewModelLazy;

import app.analytics.AnalyticsReporter;
import app.vpn.core.AdPolicy;
import app.vpn.core.AdPreferences;
import app.vpn.core.VpnStateHolder;
import app.home.ConnectStateObserver;
import app.home.CountryChangeObserver;
import app.home.DisconnectStateObserver;
import app.home.DrawerStateLogger;
import app.home.EnterHomeChooseListener;
import app.home.PermissionRequiredObserver;
import app.home.RegionsClickListener;
import app.home.ServerDataObserver;
import app.home.ServerListObserver;
import app.home.VpnDisconnectedObserver;
import app.home.VpnPermissionGrantObserver;
import app.home.VpnStatisticsObserver;
import app.util.FormatUtils;
import app.vpn.viewmodel.MainViewModel;

import com.airbnb.lottie.LottieAnimationView;
import com.allen.library.SuperTextView;
import com.hanks.htextview.base.HTextView;
import com.talrenia.adslib.AdRepository;
import com.talrenia.adslib.widget.EmbeddedAdView;
import com.talrenia.vpn.base.AsyncActivity;
import com.talrenia.vpn.ui.fragment.ExitAPPDialogFragment;
import com.talrenia.vpn.ui.widght.ConnectBtnView;
import com.talrenia.vpnlib.VpnlibCore;
import com.talrenia.vpnlib.bean.VpnServer;
import com.talrenia.vpnlib.bean.VpnStatistics;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.lanvarex.vpn.R$id;
import com.x.best.vpn.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;

import kotlinx.coroutines.Job;

import unnamed.AutoStartSwitchListener;
import unnamed.HomeClickListener;
import unnamed.HomeNavClickListener;
import unnamed.HomeStateObserver;

public final class BestHomeActivity extends AsyncActivity {
    public static boolean sStartupFlag;
    /**
     * Static, so all instances share it. This class sets it true in onResume and false in onPause.
     */
    public static boolean isInForeground;
    /**
     * Maps a view id to the View found for it. It is created on the first lookup in
     * _$_findCachedViewById and emptied by _$_clearFindViewByIdCache.
     */
    public HashMap _$_findViewCache;

    /**
     * Builds the MainViewModel on the first getValue call, using this activity's ViewModelStore
     * from HomeViewModelStoreProvider; later calls return that same instance.
     */
    public final kotlin.Lazy viewModelDelegate = new ViewModelLazy(Reflection.getOrCreateKotlinClass(MainViewModel.class), new HomeViewModelStoreProvider(this), new HomeViewModelFactoryProvider(this));
    /**
     * Assigned by findViewById in onCreate and read through the static getters, which throw while
     * it is still null.
     */
    public HTextView connectBtnInfoDetailsMsg1;
    public HTextView connectBtnInfoDetailsMsg2;
    public HTextView connectBtnInfoDetailsMsg3;
    public final ArrayList<VpnServer> serverList = new ArrayList<>();
    public int retryCount;
    /**
     * cancelConnectionJob cancels this only while it is still active.
     */
    public Job connectionJob;
    public long connectedSinceMillis;
    public final int connectTimeoutMillis = 30000;
    public VpnStatistics vpnStatistics;
    public DrawerLayout drawerLayout;
    /**
     * Comes from the launch intent's autoConnect extra and defaults to true when the extra is
     * missing.
     */
    public boolean autoConnect;
    /**
     * Can be null if the layout has no iv_toolbar_location view, so the update methods check it
     * before use.
     */
    public LottieAnimationView lottieLocationIcon;
    public boolean isDrawerOpenRequested;
    public final String logTag = "HomeActivity";

    /**
     * Returns the first details line. It throws an uninitialized-property error if onCreate has
     * not yet assigned the line or the view was not found.
     */
    public static final HTextView getConnectBtnInfoDetailsMsg1(BestHomeActivity bestHomeActivity) {
        HTextView textView = bestHomeActivity.connectBtnInfoDetailsMsg1;
        if (textView != null) {
            return textView;
        }
        Intrinsics.throwUninitializedPropertyAccessException("connectBtnInfoDetailsMsg1");
        throw null;
    }

    /**
     * Redraws from the connected flag alone and does not read vpnStatistics or i. Null statistics
     * are passed on, so the rates are formatted from 0 bytes and the timer shows 00:00:00.
     */
    public static void updateConnectionViewDefault(BestHomeActivity homeActivity, boolean z, VpnStatistics vpnStatistics, int i) {
        homeActivity.updateConnectionView(z, null);
    }

    /**
     * Wires the drawer settings rows. AdPreferences.sharedPreferences and VpnlibCore.appVersion must be
     * set first, or this throws partway through.
     */
    public static final void setupSettingsItems(BestHomeActivity bestHomeActivity) {
        // Holds whether the system already exempts this package from battery optimization.
        boolean z;
        ((SuperTextView) bestHomeActivity._$_findCachedViewById(R$id.vs_app_mode)).setOnClickListener(new HomeClickListener(0, bestHomeActivity));
        SuperTextView vsStartup = (SuperTextView) bestHomeActivity._$_findCachedViewById(R$id.vs_startup);
        Intrinsics.checkNotNullExpressionValue(vsStartup, "vs_startup");
        // If this is still null, only the app mode row has its listener by the time the method
        // reaches the throw at the end.
        SharedPreferences sharedPreferences = AdPreferences.sharedPreferences;
        if (sharedPreferences != null) {
            // A missing key reads as false, so the startup switch starts off.
            vsStartup.setSwitchIsChecked(sharedPreferences.getBoolean("enter_home_fragment_choose_connect_to_me", false));
            ((SuperTextView) bestHomeActivity._$_findCachedViewById(R$id.vs_startup)).setSwitchCheckedChangeListener(EnterHomeChooseListener.INSTANCE);
            int i = Build.VERSION.SDK_INT;
            // PowerManager.isIgnoringBatteryOptimizations exists only from API 23, so older
            // devices hide the row instead.
            if (i >= 23) {
                SuperTextView vsBatteryOptimization = (SuperTextView) bestHomeActivity._$_findCachedViewById(R$id.vs_battery_optimization);
                Intrinsics.checkNotNullExpressionValue(vsBatteryOptimization, "vs_battery_optimization");
                Intrinsics.checkNotNullParameter(bestHomeActivity, "context");
                PowerManager powerManager = (PowerManager) bestHomeActivity.getSystemService(Context.POWER_SERVICE);
                // A missing PowerManager counts as not exempt, which leaves the switch off.
                if (!(powerManager != null ? powerManager.isIgnoringBatteryOptimizations(VpnlibCore.INSTANCE.getPackageName()) : false)) {
                    z = false;
                } else {
                    z = true;
                }
                vsBatteryOptimization.setSwitchIsChecked(z);
                ((SuperTextView) bestHomeActivity._$_findCachedViewById(R$id.vs_battery_optimization)).setSwitchCheckedChangeListener(new AutoStartSwitchListener(0, bestHomeActivity));
            } else {
                SuperTextView vsBatteryOptimization2 = (SuperTextView) bestHomeActivity._$_findCachedViewById(R$id.vs_battery_optimization);
                Intrinsics.checkNotNullExpressionValue(vsBatteryOptimization2, "vs_battery_optimization");
                vsBatteryOptimization2.setVisibility(View.GONE);
            }
            // Matched by exact string equality against the package names of installed apps.
            List autoStartPackages = kotlin.collections.CollectionsKt.listOf(new String[]{"com.asus.mobilemanager", "com.miui.securitycenter", "com.letv.android.letvsafe", "com.huawei.systemmanager", "com.coloros.safecenter", "com.oppo.safe", "com.iqoo.secure", "com.vivo.permissionmanager", "com.evenwell.powersaving.g3", "com.huawei.systemmanager", "com.samsung.android.lool", "com.oneplus.security"});
            Intrinsics.checkNotNullParameter(bestHomeActivity, "context");
            // Flag 0 requests the basic ApplicationInfo list, and only packageName is read from
            // each entry.
            List<ApplicationInfo> installedApplications = bestHomeActivity.getPackageManager().getInstalledApplications(0);
            Intrinsics.checkNotNullExpressionValue(installedApplications, "pm.getInstalledApplications(0)");
            // The auto-start switch is only shown when a known vendor power manager is installed
            boolean hasAutoStartManager = false;
            // Stops at the first match, so one installed manager is enough to keep the row and
            // wire its listener.
            for (ApplicationInfo info : installedApplications) {
                if (autoStartPackages.contains(info.packageName)) {
                    hasAutoStartManager = true;
                    break;
                }
            }
            if (!hasAutoStartManager) {
                SuperTextView vsAutoStart = (SuperTextView) bestHomeActivity._$_findCachedViewById(R$id.vs_auto_start);
                Intrinsics.checkNotNullExpressionValue(vsAutoStart, "vs_auto_start");
                vsAutoStart.setVisibility(View.GONE);
            } else {
                ((SuperTextView) bestHomeActivity._$_findCachedViewById(R$id.vs_auto_start)).setSwitchCheckedChangeListener(new AutoStartSwitchListener(1, bestHomeActivity));
            }
            ((SuperTextView) bestHomeActivity._$_findCachedViewById(R$id.vs_help_us)).setOnClickListener(new HomeClickListener(1, bestHomeActivity));
            ((SuperTextView) bestHomeActivity._$_findCachedViewById(R$id.vs_share)).setOnClickListener(new HomeClickListener(2, bestHomeActivity));
            ((SuperTextView) bestHomeActivity._$_findCachedViewById(R$id.vs_privacy_policy)).setOnClickListener(new HomeClickListener(3, bestHomeActivity));
            // The label is v followed by VpnlibCore.appVersion, so an appVersion of 2.1.0 gives
            // v2.1.0. A null appVersion throws before this row gets its click listener.
            SuperTextView vsUpdate = (SuperTextView) bestHomeActivity._$_findCachedViewById(R$id.vs_update);
            StringBuilder versionBuilder = new StringBuilder("v");
            String str = VpnlibCore.appVersion;
            if (str == null) {
                Intrinsics.throwUninitializedPropertyAccessException("appVersion");
                throw null;
            }
            String versionText = versionBuilder.append(str).toString();
            vsUpdate.setCenterString(versionText);
            vsUpdate.setOnClickListener(new HomeClickListener(4, bestHomeActivity));
            return;
        }
        Intrinsics.throwUninitializedPropertyAccessException("sharedPreferences");
        throw null;
    }

    /**
     * Acts only on a job that exists and is still active, so null or finished jobs are skipped and
     * repeated calls do nothing.
     */
    public static final void cancelConnectionJob(BestHomeActivity bestHomeActivity) {
        Job job = bestHomeActivity.connectionJob;
        if (job != null && job.isActive()) {
            job.cancel((java.util.concurrent.CancellationException) null);
        }
    }

    /**
     * Fetches the view model only to require that it is non-null, then asks VpnlibCore to
     * disconnect with this activity as context. It does not redraw the screen.
     */
    public static final void disconnectVpnFromActivity(BestHomeActivity bestHomeActivity) {
        MainViewModel viewModel = bestHomeActivity.getViewModel();
        Objects.requireNonNull(viewModel);
        Intrinsics.checkNotNullParameter(bestHomeActivity, "context");
        VpnlibCore.INSTANCE.disconnectVpn(bestHomeActivity);
    }

    /**
     * Same contract as the first getter, for the second details line.
     */
    public static final HTextView getConnectBtnInfoDetailsMsg2(BestHomeActivity bestHomeActivity) {
        HTextView textView = bestHomeActivity.connectBtnInfoDetailsMsg2;
        if (textView != null) {
            return textView;
        }
        Intrinsics.throwUninitializedPropertyAccessException("connectBtnInfoDetailsMsg2");
        throw null;
    }

    /**
     * Always passes null statistics, so a true flag still shows 00:00:00. vpnStatistics and i are
     * ignored.
     */
    public static void updateTimeViewDefault(BestHomeActivity homeActivity, boolean z, VpnStatistics vpnStatistics, int i) {
        homeActivity.updateTimeView(z, null);
    }

    /**
     * When connected, it shows the per-second rates, the stop label, the connected text and
     * colour, the location animation and the embedded ad. Otherwise it shows zero rates, the start
     * label and the idle text, and hides the animation. The disconnected branch does not touch the
     * ad views, so they stay as they were.
     */
    public final void updateConnectionView(boolean z, VpnStatistics vpnStatistics) {
        if (z) {
            TextView tvDownload = (TextView) _$_findCachedViewById(R$id.tvDownload);
            Intrinsics.checkNotNullExpressionValue(tvDownload, "tvDownload");
            // Null statistics count as 0 bytes received, and /s is appended to the formatter's
            // size text.
            tvDownload.setText(new StringBuilder().append(FormatUtils.instance.formatFileSize(vpnStatistics != null ? Long.valueOf(vpnStatistics.getRecvBytes1S()).longValue() : 0L)).append("/s").toString());
            TextView tvUpload = (TextView) _$_findCachedViewById(R$id.tvUpload);
            Intrinsics.checkNotNullExpressionValue(tvUpload, "tvUpload");
            tvUpload.setText(new StringBuilder().append(FormatUtils.instance.formatFileSize(vpnStatistics != null ? vpnStatistics.getSendBytes1S() : 0L)).append("/s").toString());
            TextView connect_btn_info = (TextView) _$_findCachedViewById(R$id.connect_btn_info);
            Intrinsics.checkNotNullExpressionValue(connect_btn_info, "connect_btn_info");
            connect_btn_info.setText(getString(R.string.stop));
            TextView tvConnectState = (TextView) _$_findCachedViewById(R$id.tvConnectState);
            Intrinsics.checkNotNullExpressionValue(tvConnectState, "tvConnectState");
            tvConnectState.setText(getResources().getString(R.string.connected));
            ((TextView) _$_findCachedViewById(R$id.tvConnectState)).setTextColor(getResources().getColor(R.color.tab_selected));
            LottieAnimationView lottieAnimationView = this.lottieLocationIcon;
            if (lottieAnimationView != null) {
                lottieAnimationView.setVisibility(View.VISIBLE);
            }
            // Passes the statistics on so the timer can use their connection timestamp.
            updateTimeView(true, vpnStatistics);
            // While connected, the embedded ad view replaces its placeholder text.
            LinearLayout home_bottom_embedded_ad_view_text = (LinearLayout) _$_findCachedViewById(R$id.home_bottom_embedded_ad_view_text);
            Intrinsics.checkNotNullExpressionValue(home_bottom_embedded_ad_view_text, "home_bottom_embedded_ad_view_text");
            home_bottom_embedded_ad_view_text.setVisibility(View.GONE);
            EmbeddedAdView home_bottom_embedded_ad_view = (EmbeddedAdView) _$_findCachedViewById(R$id.home_bottom_embedded_ad_view);
            Intrinsics.checkNotNullExpressionValue(home_bottom_embedded_ad_view, "home_bottom_embedded_ad_view");
            home_bottom_embedded_ad_view.setVisibility(View.VISIBLE);
            return;
        }
        TextView tvDownload2 = (TextView) _$_findCachedViewById(R$id.tvDownload);
        Intrinsics.checkNotNullExpressionValue(tvDownload2, "tvDownload");
        // Fixed strings are used here instead of the formatter.
        tvDownload2.setText("0.0kB/s");
        TextView tvUpload2 = (TextView) _$_findCachedViewById(R$id.tvUpload);
        Intrinsics.checkNotNullExpressionValue(tvUpload2, "tvUpload");
        tvUpload2.setText("0.0kB/s");
        TextView connect_btn_info2 = (TextView) _$_findCachedViewById(R$id.connect_btn_info);
        Intrinsics.checkNotNullExpressionValue(connect_btn_info2, "connect_btn_info");
        connect_btn_info2.setText(getString(R.string.start));
        TextView tvConnectState2 = (TextView) _$_findCachedViewById(R$id.tvConnectState);
        Intrinsics.checkNotNullExpressionValue(tvConnectState2, "tvConnectState");
        tvConnectState2.setText(getResources().getString(R.string.main_connect_text_connect));
        ((TextView) _$_findCachedViewById(R$id.tvConnectState)).setTextColor(getResources().getColor(R.color.color5));
        // z is false on this path, so this always resets the timer to 00:00:00.
        updateTimeView(z, vpnStatistics);
        LottieAnimationView lottieAnimationView2 = this.lottieLocationIcon;
        if (lottieAnimationView2 != null) {
            lottieAnimationView2.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the elapsed time only when connected and statistics are given, and every other case
     * writes 00:00:00. Visibility is changed only on the statistics path; the other paths leave it
     * as it was.
     */
    public final void updateTimeView(boolean z, VpnStatistics vpnStatistics) {
        if (z) {
            if (vpnStatistics != null) {
                TextView tvTime = (TextView) _$_findCachedViewById(R$id.tvTime);
                Intrinsics.checkNotNullExpressionValue(tvTime, "tvTime");
                tvTime.setVisibility(View.VISIBLE);
                TextView tvTime2 = (TextView) _$_findCachedViewById(R$id.tvTime);
                Intrinsics.checkNotNullExpressionValue(tvTime2, "tvTime");
                // Elapsed time is the current wall-clock millis minus the connection timestamp.
                // For example, a timestamp 3,725,000 ms in the past gives formatDuration(3725000).
                tvTime2.setText(FormatUtils.instance.formatDuration(System.currentTimeMillis() - vpnStatistics.getConnectedTimestamp()));
                return;
            }
            ((TextView) _$_findCachedViewById(R$id.tvTime)).setText("00:00:00");
            return;
        } else {
            TextView tvTime3 = (TextView) _$_findCachedViewById(R$id.tvTime);
            Intrinsics.checkNotNullExpressionValue(tvTime3, "tvTime");
            tvTime3.setText("00:00:00");
            return;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        boolean z;
        super.onActivityResult(requestCode, resultCode, intent);
        // Handles only request code 4112. The switch is re-read from the system rather than from
        // resultCode, so it shows the actual exemption state whatever the user chose.
        if (4112 == requestCode) {
            // Any failure in this block is swallowed, and the switch keeps its previous state.
            try {
                Intrinsics.checkNotNullParameter(this, "context");
                PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
                if (powerManager != null) {
                    z = powerManager.isIgnoringBatteryOptimizations(VpnlibCore.INSTANCE.getPackageName());
                } else {
                    z = false;
                }
                StringBuilder message = new StringBuilder("battery_optimization_switches onActivityResult = ");
                message.append(z);
                com.orhanobut.logger.Logger.i(message.toString());
                SuperTextView vs_battery_optimization = (SuperTextView) _$_findCachedViewById(R$id.vs_battery_optimization);
                Intrinsics.checkNotNullExpressionValue(vs_battery_optimization, "vs_battery_optimization");
                vs_battery_optimization.setSwitchIsChecked(z);
            } catch (Throwable unused) {
            }
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.bestvpn_activity_home);
        // A missing extra gives true.
        this.autoConnect = getIntent().getBooleanExtra("autoConnect", true);
        StringBuilder message = new StringBuilder("autoConnect autoConnectAction = ");
        message.append(this.autoConnect);
        com.orhanobut.logger.Logger.d(message.toString());
        // Runs before the details fields and lottieLocationIcon are assigned. updateConnectionView
        // skips a null animation and does not read the details fields.
        updateConnectionView(getViewModel().isVpnConnected(), null);
        updateTimeView(getViewModel().isVpnConnected(), null);
        this.connectBtnInfoDetailsMsg1 = (HTextView) findViewById(R.id.connect_btn_info_details_msg_1);
        this.connectBtnInfoDetailsMsg2 = (HTextView) findViewById(R.id.connect_btn_info_details_msg_2);
        this.connectBtnInfoDetailsMsg3 = (HTextView) findViewById(R.id.connect_btn_info_details_msg_3);
        this.lottieLocationIcon = (LottieAnimationView) findViewById(R.id.iv_toolbar_location);
        ((LinearLayout) _$_findCachedViewById(R$id.lnlCountry)).setOnClickListener(new RegionsClickListener(this));
        // These LiveData observers are bound to this activity's lifecycle, so they only get
        // updates while it is started and are removed when it is destroyed.
        getViewModel().getServerRepo().observe(this, new ServerListObserver(this));
        getViewModel().getPermissionRequest().observe(this, new PermissionRequiredObserver(this));
        // The permission LiveData has two observers, and each gets every value posted to it.
        getViewModel().getPermissionRequest().observe(this, new VpnPermissionGrantObserver(this));
        getViewModel().getStatistics().observe(this, new VpnStatisticsObserver(this));
        getViewModel().getStatisticsEvents().observe(this, new VpnDisconnectedObserver(this));
        getViewModel().getStartResult().observe(this, new ServerDataObserver(this));
        DrawerLayout drawerLayout2 = (DrawerLayout) findViewById(R.id.dl_drawer_main);
        this.drawerLayout = drawerLayout2;
        // Throws if the layout has no dl_drawer_main, and onKeyDown depends on this field being
        // set.
        Intrinsics.checkNotNull(drawerLayout2);
        DrawerStateLogger drawerStateLogger = new DrawerStateLogger();
        drawerLayout2.addDrawerListener(drawerStateLogger);
        findViewById(R.id.iv_toolbar_drawer).setOnClickListener(new HomeNavClickListener(0, this));
        findViewById(R.id.iv_toolbar_location).setOnClickListener(new HomeNavClickListener(1, this));
        // Runs after setContentView because it finds the drawer rows by id.
        setupSettingsItems(this);
        // Events from other screens, keyed by string. Each observer is bound to this activity's
        // lifecycle.
        LiveEventBus.get("choose_server", String.class).observe(this, new CountryChangeObserver(this));
        LiveEventBus.get("close_other_activity", Boolean.TYPE).observe(this, new HomeStateObserver(0, this));
        LiveEventBus.get("stop_vpn", Boolean.TYPE).observe(this, new DisconnectStateObserver(this));
        LiveEventBus.get("stop_vpn_from_dialog", Boolean.TYPE).observe(this, new ConnectStateObserver(this));
        LiveEventBus.get("exit_app_dialog", Boolean.TYPE).observe(this, new HomeStateObserver(1, this));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        // Throws if onCreate has not set the drawer.
        DrawerLayout drawerLayout2 = this.drawerLayout;
        Intrinsics.checkNotNull(drawerLayout2);
        // Back on an open start drawer only closes it.
        if (keyCode == KeyEvent.KEYCODE_BACK && drawerLayout2.isDrawerOpen(Gravity.START)) {
            DrawerLayout drawerLayout3 = this.drawerLayout;
            Intrinsics.checkNotNull(drawerLayout3);
            drawerLayout3.closeDrawer(Gravity.START, true);
            return true;
        }
        // Acts only on the first press of back, not on repeats. Every other case
        // goes on to super.
        if (keyCode != KeyEvent.KEYCODE_BACK || keyEvent == null || keyEvent.getRepeatCount() != 0) {
            return super.onKeyDown(keyCode, keyEvent);
        }
        boolean hasExitAd;
        // No ad lookup happens until AdPolicy is initialized.
        if (!AdPolicy.initialized) {
            hasExitAd = false;
        } else {
            // Uses placement "v" while the VPN is connected and "n" otherwise.
            String placement = VpnStateHolder.isVpnConnected() ? "v" : "n";
            hasExitAd = AdRepository.INSTANCE.hasNativeAd(placement);
        }
        // Without a ready native ad, no exit dialog appears and back does what it does by default.
        if (!hasExitAd) {
            return super.onKeyDown(keyCode, keyEvent);
        }
        // Returning true consumes the key, so the default back handling does not run while the
        // dialog is shown.
        new ExitAPPDialogFragment().show(getSupportFragmentManager(), "ExitAPPDialogFragment");
        return true;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with resumeAdLoop in onResume, so the ad loop only runs while the screen is
        // resumed.
        isInForeground = false;
        ((EmbeddedAdView) _$_findCachedViewById(R$id.home_bottom_embedded_ad_view)).pauseAdLoop();
    }

    @Override
    public void onResume() {
        super.onResume();
        isInForeground = true;
        // The connect button is only set to connected here; resume never resets it to
        // disconnected.
        if (getViewModel().isVpnConnected()) {
            ((ConnectBtnView) _$_findCachedViewById(R$id.connect_btn)).setStatusConnected();
        }
        ((EmbeddedAdView) _$_findCachedViewById(R$id.home_bottom_embedded_ad_view)).resumeAdLoop();
        // Redraws with null statistics, so the rates and timer show zero values until the
        // statistics observer posts fresh data.
        updateConnectionView(getViewModel().isVpnConnected(), null);
        updateTimeView(getViewModel().isVpnConnected(), null);
        AnalyticsReporter.INSTANCE.logCurrentScreen(this, "HomeActivity", null);
    }

    /**
     * Creates or fetches the view model through viewModelDelegate on the first call. The store
     * comes from this activity, so the activity must be attached before this is called.
     */
    public final MainViewModel getViewModel() {
        return (MainViewModel) this.viewModelDelegate.getValue();
    }

    @Override
    public void _$_clearFindViewByIdCache() {
        // A null cache means no lookup has happened yet, so there is nothing to clear.
        HashMap hashMap = this._$_findViewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    /**
     * Each id is looked up once: the first call runs findViewById and stores the result, and later
     * calls return the stored View. A null result is stored as well, so get returns null again and
     * findViewById runs again.
     */
    @Override
    public View _$_findCachedViewById(int i) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }
        View view = (View) this._$_findViewCache.get(Integer.valueOf(i));
        if (view == null) {
            View findViewById = findViewById(i);
            this._$_findViewCache.put(Integer.valueOf(i), findViewById);
            return findViewById;
        }
        return view;
    }
}
