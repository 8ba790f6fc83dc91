/*
 * Drives the per-app VPN screen under Robolectric against a package manager that installApps fills
 * before each test. Each test calls open() to build the activity and wait for its list, then reads
 * the activity's packageList and adapter rows through names() and row(). The selection comes from
 * VpnlibCore's stored disabled-package set when the list loads and goes back into that set when
 * the screen stops. One test follows it further, into the tun builder's disallow rules at connect
 * time. FailingPackageManager replaces package listing so one test reaches the load error path.
 */
package com.talrenia.vpn.ui.common.appproxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.proxy.model.AppInfo;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.talrenia.vpnlib.VpnlibCore;
import com.talrenia.vpnlib.bean.VpnServer;
import com.talrenia.vpnlib.bean.VpnState;
import com.talrenia.vpnlib.service.ServiceHost;
import com.talrenia.vpnlib.service.ShadowTunBuilder;
import com.x.best.vpn.R;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowApplicationPackageManager;
import org.robolectric.shadows.ShadowToast;

import standin.VpnNode;

/** The per-app VPN screen, with a few apps installed in Robolectric's package manager. */
@RunWith(RobolectricTestRunner.class)
public class PackageVpnSettingsActivityTest {
    /**
     * Kept from the last open() so tests can drive the lifecycle afterwards, e.g. pause().stop()
     * to make the screen store its selection.
     */
    private ActivityController<PackageVpnSettingsActivity> controller;

    @Before
    public void installApps() {
        // Six packages, each failing at most one rule. The tests expect notes (no INTERNET), sync
        // (no launcher activity) and the first default forbidden package to be left out, so three
        // rows remain: Mail, maps and Zebra.
        install("com.example.zebra", "Zebra Browser", true, true);
        install("com.example.maps", "maps with a rather long name", true, true);
        install("com.example.mail", "Mail", true, true);
        install("com.example.notes", "Offline Notes", false, true);
        install("com.example.sync", "Sync Daemon", true, false);
        // Uses whichever entry the default forbid set iterates first; any entry of that set
        // serves.
        install(VpnlibCore.INSTANCE.getDefaultForbidPackages().iterator().next(), "Forbidden", true, true);
    }

    /**
     * Registers a package with the given label. internet adds only the INTERNET request, and
     * launcher adds a Main activity with a MAIN/LAUNCHER intent filter; these are the two traits
     * the screen's filter is tested against.
     */
    private static void install(String packageName, String label, boolean internet, boolean launcher) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        if (internet) info.requestedPermissions = new String[]{"android.permission.INTERNET"};
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        shadowOf(pm).installPackage(info);
        if (launcher) {
            ComponentName main = new ComponentName(packageName, packageName + ".Main");
            // The activity must be registered before an intent filter can be attached to it.
            shadowOf(pm).addActivityIfNotPresent(main);
            IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
            filter.addCategory(Intent.CATEGORY_LAUNCHER);
            shadowOf(pm).addIntentFilterForActivity(main, filter);
        }
    }

    /** Opens the screen and waits until the list is loaded (or the load gave up: a toast of an earlier class's screen may come first). */
    private PackageVpnSettingsActivity open() throws InterruptedException {
        controller = Robolectric.buildActivity(PackageVpnSettingsActivity.class).setup();
        PackageVpnSettingsActivity activity = controller.get();
        // The list loads off the main thread, so this polls at most 250 times with 20 ms sleeps,
        // about five seconds. It stops early once an adapter is set or the error toast is the
        // latest toast.
        for (int i = 0; i < 250 && activity.getRecyclerView().getAdapter() == null
                && !activity.getString(R.string.package_vpn_setting_get_error).equals(ShadowToast.getTextOfLatestToast()); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // One more idle delivers whatever was posted after the last check, such as the adapter's
        // first bind.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * Package names of loaded rows whose selected flag matches, kept in list order so assertions
     * also check the sort.
     */
    private static List<String> names(PackageVpnSettingsActivity activity, boolean selected) {
        List<String> names = new ArrayList<>();
        for (AppInfo app : activity.packageList) if (app.selected == selected) names.add(app.packageName);
        return names;
    }

    private static RecyclerView.ViewHolder row(PackageVpnSettingsActivity activity, int position) {
        RecyclerView list = activity.getRecyclerView();
        // A RecyclerView creates no view holders until it is measured and laid out; without this
        // the lookup returns null. A 1080x1920 box holds all three rows.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position);
    }

    @Test
    public void listShowsTheQualifyingAppsSortedByLabel() throws Exception {
        // Mail is stored as disabled before opening, so it loads unchecked while the others load
        // checked.
        VpnlibCore.INSTANCE.setDisableVpnPackageList(new HashSet<>(List.of("com.example.mail")));
        PackageVpnSettingsActivity activity = open();
        assertEquals(List.of("com.example.maps", "com.example.zebra"), names(activity, true));
        assertEquals(List.of("com.example.mail"), names(activity, false));
        // The order Mail, maps, Zebra shows the sort ignores case; a case-sensitive compare would
        // put Zebra before the lowercase maps.
        assertEquals(Arrays.asList("Mail", "maps with a rather long name", "Zebra Browser"),
                Arrays.asList(activity.packageList.get(0).appName, activity.packageList.get(1).appName, activity.packageList.get(2).appName));
        RecyclerView.ViewHolder maps = row(activity, 1);
        // The long label is cut to its first 17 characters, "maps with a rathe", followed by three
        // dots.
        assertEquals("maps with a rathe...", ((TextView) maps.itemView.findViewById(R.id.tv_package_name)).getText().toString());
        assertEquals("App", ((TextView) maps.itemView.findViewById(R.id.app_type)).getText().toString());
        // Row 0 is Mail, the one app stored as unchecked.
        assertFalse(((CheckBox) row(activity, 0).itemView.findViewById(R.id.checkbox_use_vpn)).isChecked());
    }

    @Test
    public void toggleFlipsARowAndSelectAllSetsEveryRow() throws Exception {
        PackageVpnSettingsActivity activity = open();
        // Position 2 is Zebra; clicking anywhere on a row flips its selection.
        row(activity, 2).itemView.performClick();
        assertEquals(List.of("com.example.zebra"), names(activity, false));
        CheckBox selectAll = activity.findViewById(R.id.checkbox_select_all);
        // Unchecking select-all clears all three rows and raises the minimum-selection toast.
        selectAll.setChecked(false);
        assertEquals(3, names(activity, false).size());
        assertEquals("Select 5 package at least ", ShadowToast.getTextOfLatestToast());
        selectAll.setChecked(true);
        assertEquals(3, names(activity, true).size());
        assertTrue(((CheckBox) row(activity, 2).itemView.findViewById(R.id.checkbox_use_vpn)).isChecked());
    }

    @Test
    public void leavingStoresTheUncheckedApps() throws Exception {
        PackageVpnSettingsActivity activity = open();
        row(activity, 0).itemView.performClick();
        row(activity, 2).itemView.performClick();
        // Rows 0 and 2 (Mail and Zebra) were unchecked, so stopping the screen must leave exactly
        // those two in the disabled set.
        controller.pause().stop();
        Set<String> expected = new HashSet<>(List.of("com.example.mail", "com.example.zebra"));
        assertEquals(expected, VpnlibCore.INSTANCE.getDisableVpnPackageList());
    }

    @Test
    @Config(shadows = {ShadowTunBuilder.class, ShadowTunBuilder.ShadowTunVpnService.class})
    public void theNextConnectLeavesTheUncheckedAppsOutOfTheTunnel() throws Exception {
        PackageVpnSettingsActivity activity = open();
        row(activity, 0).itemView.performClick();
        row(activity, 2).itemView.performClick();
        controller.pause().stop();
        // Port 0 lets the OS pick a free port; getPort() passes the chosen one into the server
        // entry.
        VpnNode node = new VpnNode(InetAddress.getByName("127.0.0.1"), 0, null);
        try {
            VpnlibCore.INSTANCE.connectVpn(activity, new VpnServer("us", "Node A", "", "127.0.0.1", node.getPort(), "10.230.0.1", 0, 0, 0, 0, "sn-1", "ticket-1"));
            assertTrue(ServiceHost.runUntil(() -> VpnlibCore.INSTANCE.getVpnStatisticLiveData().getValue().getVpnState() == VpnState.Connected, 15000));
            // ShadowTunBuilder records builder calls as text. Each unchecked app must appear as a
            // disallow entry, and the checked maps app must not.
            assertTrue(ShadowTunBuilder.config.containsAll(List.of("disallow com.example.mail", "disallow com.example.zebra")));
            assertFalse(ShadowTunBuilder.config.contains("disallow com.example.maps"));
        } finally {
            // Disconnects and waits up to 3 s for Stopped, then stops hosted services and the
            // node, so a failed assertion does not leave a tunnel running into later tests.
            VpnlibCore.INSTANCE.disconnectVpn(activity);
            ServiceHost.runUntil(() -> VpnlibCore.INSTANCE.getVpnStatisticLiveData().getValue().getVpnState() == VpnState.Stopped, 3000);
            ServiceHost.stopAll();
            node.close();
        }
    }

    @Test
    public void backPostsCloseOtherActivity() throws Exception {
        PackageVpnSettingsActivity activity = open();
        List<Object> posted = new ArrayList<>();
        LiveEventBus.get("close_other_activity").observeForever(posted::add);
        // onKeyDown must report the back key as handled, finish the screen and post true on
        // close_other_activity.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        assertEquals(List.of(true), posted);
    }

    /** A package manager that fails while listing the installed packages. */
    @Implements(className = "android.app.ApplicationPackageManager", isInAndroidSdk = false)
    public static class FailingPackageManager extends ShadowApplicationPackageManager {
        /**
         * Every call that lists installed packages throws, which sends the screen's load into its
         * error branch.
         */
        @Implementation
        @Override
        public List<PackageInfo> getInstalledPackages(int flags) {
            throw new RuntimeException("package manager has died");
        }
    }

    @Test
    @Config(shadows = FailingPackageManager.class)
    public void aLoadFailureShowsTheErrorToastAndKeepsTheStoredList() throws Exception {
        // A stored selection is set first so the final assertion can show that the failed load did
        // not overwrite it.
        VpnlibCore.INSTANCE.setDisableVpnPackageList(new HashSet<>(List.of("com.example.mail")));
        PackageVpnSettingsActivity activity = open();
        assertEquals(activity.getString(R.string.package_vpn_setting_get_error), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.packageList.isEmpty());
        // After the failure the loading dialog must be dismissed and the list left visible, though
        // empty.
        assertFalse(activity.getLoadingDialog().getDialog().isShowing());
        assertEquals(android.view.View.VISIBLE, activity.getRecyclerView().getVisibility());
        // Leaving with nothing loaded keeps the apps chosen before.
        controller.pause().stop();
        assertEquals(Set.of("com.example.mail"), VpnlibCore.INSTANCE.getDisableVpnPackageList());
    }
}
