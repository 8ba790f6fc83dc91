/*
 * Runs home's connect and stop flows end to end under Robolectric against a local API server, a
 * VPN node on the loopback address and the shadowed tun device. The class setup writes a data file
 * that lists one server at that node, plus a remote config, and then starts the servers. Each test
 * opens home, answers the system VPN consent request through the shadow activity, and polls with
 * ServiceHost.runUntil until the screen's texts or the library's VPN state match. The node and the
 * VpnlibCore singleton are shared by all tests, so tearDown disconnects, waits, stops the hosted
 * services and only then destroys home.
 */
package com.talrenia.vpn.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.TextView;
import androidx.fragment.app.DialogFragment;
import app.analytics.AnalyticsReporter;
import app.vpn.core.AdPolicy;
import app.vpn.core.AdPreferences;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.talrenia.adslib.AdRepository;
import com.talrenia.vpn.AppStartTest;
import com.talrenia.vpn.ui.activity.BestHomeActivity;
import com.talrenia.vpn.ui.common.speed.VPNTestActivity;
import com.talrenia.vpnlib.StandIn;
import com.talrenia.vpnlib.VpnlibCore;
import com.talrenia.vpnlib.bean.VpnState;
import com.talrenia.vpnlib.bean.VpnStatistics;
import com.talrenia.vpnlib.config.Constraint;
import com.talrenia.vpnlib.service.ServiceHost;
import com.talrenia.vpnlib.service.ShadowTunBuilder;
import com.x.best.vpn.R;
import java.io.File;
import java.net.InetAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVpnService;
import standin.AppCoreRoutes;
import standin.StandInServer;
import standin.VpnNode;

/**
 * Home's connect and stop jobs with every stand-in running: the API server lists one server, the
 * stand-in VPN node at that address, and the tun device.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = {ShadowTunBuilder.class, ShadowTunBuilder.ShadowTunVpnService.class})
public class HomeConnectionTest {
    // The API server reads this file, and remote-config.json is written into the same directory,
    // so both files move together if this path changes.
    static final Path DATA = Paths.get("target/standin-home/home-data.txt");
    /** The system's VPN consent dialog, which Robolectric's package manager does not hold. */
    static final ComponentName VPN_DIALOG = new ComponentName("com.android.vpndialogs", "com.android.vpndialogs.ConfirmDialog");
    // Created once for the class; the server line handed to the API server takes its port from
    // node.getPort(), not from the 0 passed in.
    static VpnNode node;
    final Application app = RuntimeEnvironment.getApplication();
    // Null until openHome runs; tearDown checks it before pausing, stopping and destroying home.
    ActivityController<BestHomeActivity> controller;
    BestHomeActivity home;

    @BeforeClass
    public static void startStandIns() throws Exception {
        node = new VpnNode(InetAddress.getByName("127.0.0.1"), 0, null);
        // Keeps every line of the shared data file except server lines, so the API server lists
        // exactly one server, the one appended below; a file with three server lines still ends up
        // with one.
        List<String> lines = new ArrayList<>();
        for (String line : Files.readAllLines(Paths.get("stubs/standin/standin-data.txt"))) {
            if (!line.startsWith("server ")) lines.add(line);
        }
        // The title at the end of the line, "Test Node", is what the first test expects in
        // serverList and in getVpnServerTitle.
        lines.add("server us 127.0.0.1 " + node.getPort() + " 10.230.0.1 5a17e0c2b3d94f01 Test Node");
        // Files.write does not create missing parent directories, so the directory must exist
        // first.
        Files.createDirectories(DATA.getParent());
        Files.write(DATA, lines);
        // Remote config (read beside the data file): no ads at first, each test sets up its own;
        // the rate dialog's traffic threshold is met at once.
        Files.writeString(DATA.resolveSibling("remote-config.json"), "{\"entries\": {\"max_show_ad_times_per_day\": 100,"
                + " \"max_click_ad_times_per_day\": 100, \"countries_load_ad_when_vpn_connected\": \"\","
                + " \"load_ad_timeout_when_vpn_onconnect\": 0, \"rate_dlg_show_condition_download_speed\": 0,"
                + " \"rate_dlg_show_condition_after_download_bytes\": 0}}");
        AppCoreRoutes.register();
        // The server reads DATA, so the data file and the config next to it must be written before
        // this call.
        StandInServer.start(DATA);
    }

    @Before
    public void setUp() throws Exception {
        // Runs before every test because the server list LiveData belongs to the VpnlibCore
        // singleton and outlives each test's activity.
        StandIn.clearStuckPosts(VpnlibCore.INSTANCE.getVpnServerRepoLiveData());
        // With the Choreographer paused, frames come only as the looper clock moves, so endless
        // animations cannot keep an idle of the main looper busy.
        ShadowChoreographer.setPaused(true);
        // The consent dialog must be known to the package manager so home can start it for a
        // result.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(VPN_DIALOG);
        // Each test starts with consent not yet given; answerVpnConsent sets the prepare result to
        // null after RESULT_OK, and this line undoes that for the next test.
        ShadowVpnService.setPrepareResult(new Intent().setComponent(VPN_DIALOG));
    }

    @After
    public void tearDown() throws Exception {
        // The runUntil result is ignored, so a slow disconnect does not fail the test, and stopAll
        // still runs after at most 5000 ms.
        VpnlibCore.INSTANCE.disconnectVpn(app);
        ServiceHost.runUntil(VpnlibCore.INSTANCE::isVpnNotConnected, 5000);
        ServiceHost.stopAll();
        // Home is torn down last, after the VPN and its services are stopped.
        if (controller != null) controller.pause().stop().destroy();
    }

    String text(int id) {
        // Casts to TextView, so every id passed in must name a TextView in home's layout.
        return ((TextView) home.findViewById(id)).getText().toString();
    }

    /** Opens home and waits for its server list. */
    void openHome(boolean autoConnect) throws Exception {
        Intent intent = new Intent(app, BestHomeActivity.class).putExtra("autoConnect", autoConnect);
        // setup takes home through create, start and resume; autoConnect true makes home ask for
        // consent without a tap.
        controller = Robolectric.buildActivity(BestHomeActivity.class, intent).setup();
        home = controller.get();
        // The server list comes from the API server, and 60 s covers a slow first load.
        assertTrue("servers loaded", ServiceHost.runUntil(() -> !home.serverList.isEmpty(), 60000));
        // The connect button is only expected to be enabled once servers are listed.
        assertTrue(home.findViewById(R.id.connect_btn).isEnabled());
    }

    /** Answers the VPN consent request the app makes. */
    void answerVpnConsent(int resultCode) throws Exception {
        ShadowActivity shadow = shadowOf(home);
        // Waits up to 15 s for home to start any activity for a result; the next line consumes
        // that request.
        assertTrue("consent asked", ServiceHost.runUntil(() -> shadow.peekNextStartedActivityForResult() != null, 15000));
        ShadowActivity.IntentForResult request = shadow.getNextStartedActivityForResult();
        assertEquals(VPN_DIALOG, request.intent.getComponent());
        // Consent given, the system asks no more.
        if (resultCode == Activity.RESULT_OK) ShadowVpnService.setPrepareResult(null);
        // Hands the result to home as the system would after the dialog closes.
        shadow.receiveResult(request.intent, resultCode, null);
    }

    void tapConnectAndAwaitConnected() throws Exception {
        home.findViewById(R.id.connect_btn).performClick();
        // Consent is asked only while the view model's permission state is not Granted; after one
        // RESULT_OK the prepare result is null, so later connects skip this step.
        if (!home.getViewModel().getPermissionState().name().equals("Granted")) answerVpnConsent(Activity.RESULT_OK);
        assertTrue("connected", ServiceHost.runUntil(() -> text(R.id.tvConnectState).equals(home.getString(R.string.connected)), 40000));
        // Consuming the started VPN test screen here keeps it from being seen by later
        // getNextStartedActivity checks.
        awaitVpnTestScreen();
    }

    /** The end of the connected chain: the VPN test screen is started. Returns its intent. */
    Intent awaitVpnTestScreen() throws Exception {
        // A one-element array lets the lambda hand the matching intent out.
        Intent[] started = new Intent[1];
        assertTrue("VPN test screen", ServiceHost.runUntil(() -> {
            // Each poll pops one started intent and drops any that is not the VPN test screen.
            started[0] = shadowOf(home).getNextStartedActivity();
            return started[0] != null && VPNTestActivity.class.getName().equals(started[0].getComponent().getClassName());
        }, 20000));
        return started[0];
    }

    void tapStopAndAwaitStopped() throws Exception {
        // The same button stops the VPN when it is connected.
        home.findViewById(R.id.connect_btn).performClick();
        awaitStopped();
    }

    void awaitStopped() throws Exception {
        // Both the library's state and the button label must show stopped, so a label that changes
        // before the tunnel closes does not pass.
        assertTrue("stopped", ServiceHost.runUntil(() -> VpnlibCore.INSTANCE.getVpnStatistics().getVpnState() == VpnState.Stopped
                && text(R.id.connect_btn_info).equals(home.getString(R.string.start)), 15000));
    }

    @Test
    public void serversLoadThenConnectShowsConnectedAndOpensTheVpnTest() throws Exception {
        openHome(false);
        assertEquals("Test Node", home.serverList.get(0).getTitle());
        home.findViewById(R.id.connect_btn).performClick();
        // The second check runs only if the 15 s wait fails, which covers a state text that went
        // straight to preparing.
        assertTrue(ServiceHost.runUntil(() -> text(R.id.tvConnectState).startsWith("Testing Test Node"), 15000)
                || text(R.id.tvConnectState).equals(home.getString(R.string.preparing)));
        answerVpnConsent(Activity.RESULT_OK);
        assertTrue("connected", ServiceHost.runUntil(() -> text(R.id.tvConnectState).equals(home.getString(R.string.connected)), 40000));

        assertEquals("Test Node", VpnlibCore.INSTANCE.getVpnServerTitle());
        assertEquals(home.getString(R.string.stop), text(R.id.connect_btn_info));
        // The actual text is the failure message, so a failing run shows the value.
        assertTrue(text(R.id.tvDownload), text(R.id.tvDownload).endsWith("/s"));
        assertTrue(text(R.id.tvUpload), text(R.id.tvUpload).endsWith("/s"));
        // Matches an elapsed time from 1 to 9 seconds, e.g. "00:00:03", within 5 s.
        assertTrue(ServiceHost.runUntil(() -> text(R.id.tvTime).matches("00:00:0[1-9]"), 5000));
        assertEquals(View.VISIBLE, home.findViewById(R.id.iv_toolbar_location).getVisibility());
        // The intent is kept to build the real VPN test screen below.
        Intent vpnTest = awaitVpnTestScreen();

        // AppStartTest.screenshot draws at 480x800 if home's root view has no measured size.
        AppStartTest.screenshot(home, new File("target/home-connected.png"));

        // The VPN test screen that opened: its summary shows the server, and its stop button stops home's VPN.
        // Its pager makes its first page on a layout pass.
        // In Android's order: home pauses, the screen comes up, home stops; its stop_vpn reaches home when home starts again.
        ShadowChoreographer.setPaused(false);
        // This order keeps home paused, then stopped, while the VPN test screen is in front, so
        // the stop_vpn event stays pending until home restarts.
        controller.pause();
        ActivityController<VPNTestActivity> screenController = Robolectric.buildActivity(VPNTestActivity.class, vpnTest).setup();
        controller.stop();
        VPNTestActivity screen = screenController.get();
        // Lets the screen's posted work, such as its pager's first page, run before the summary is
        // read.
        shadowOf(screen.getMainLooper()).idle();
        TextView country = screen.findViewById(R.id.tv_summary_regions_name);
        assertTrue(ServiceHost.runUntil(() -> "United States".equals(country.getText().toString()), 5000));
        screen.findViewById(R.id.summaryStopVPN).performClick();
        // The stop button also finishes the VPN test screen.
        assertTrue(screen.isFinishing());
        screenController.pause();
        // Restarting home is what delivers the pending stop_vpn, and awaitStopped then checks the
        // VPN is down.
        controller.restart().resume();
        screenController.stop().destroy();
        awaitStopped();
    }

    @Test
    public void autoConnectOnEntryThenDeniedPermissionShowsRetry() throws Exception {
        openHome(true);
        // RESULT_CANCELED stands for the user declining the consent dialog.
        answerVpnConsent(Activity.RESULT_CANCELED);
        assertTrue(ServiceHost.runUntil(() -> text(R.id.tvConnectState).equals(home.getString(R.string.retry_str)), 5000));
        assertEquals(home.getString(R.string.activity_main_have_no_vpn_permission), ShadowToast.getTextOfLatestToast());
        assertFalse(VpnlibCore.INSTANCE.isVpnConnected());
        // The connect attempt gives up five seconds on, with its own toast.
        assertTrue(ServiceHost.runUntil(() -> "no vpn permission".equals(ShadowToast.getTextOfLatestToast()), 8000));
    }

    /** A first run: the guide opens home with auto-connect, which connects once the servers are in. */
    @Test
    public void autoConnectOnEntryWithConsentMakesOneSession() throws Exception {
        // Resets the success counter so that one session must end with exactly 1.
        AdPreferences.sharedPreferences.edit().putInt("connect_success_number", 0).commit();
        List<VpnState> states = new ArrayList<>();
        // Records the state of every statistics broadcast, so the test can check afterwards that
        // the session never reached Error or Stopped.
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                states.add(((VpnStatistics) intent.getSerializableExtra("vpn_statistics")).getVpnState());
            }
        }, new IntentFilter(Constraint.actionVpnStatistic), Context.RECEIVER_NOT_EXPORTED);
        openHome(true);
        answerVpnConsent(Activity.RESULT_OK);
        awaitVpnTestScreen();
        // The session stays up, and the chain after connecting runs once.
        ServiceHost.runUntil(() -> false, 6000);
        assertTrue(states.toString(), states.contains(VpnState.Connected) && !states.contains(VpnState.Error) && !states.contains(VpnState.Stopped));
        assertEquals(1, AdPreferences.sharedPreferences.getInt("connect_success_number", 0));
        // Drains every remaining started intent; a second VPN test screen would mean the connected
        // chain ran twice.
        for (Intent next; (next = shadowOf(home).getNextStartedActivity()) != null; ) assertNotEquals(VPNTestActivity.class.getName(), next.getComponent().getClassName());
    }

    // Builds a one-item ad config; ads(p, "native-stop", "n") gives one item with id native-stop,
    // ecpm 5 and tag n. HomeFlowTest.adReady uses it too.
    static String ads(String platform, String id, String tag) {
        return "{\"version\":\"1\",\"items\":[{\"platform\":\"" + platform + "\",\"type\":\"x\",\"id\":\"" + id + "\",\"ecpm\":5,\"tag\":\"" + tag + "\"}]}";
    }

    @Test
    public void stopRunsTheFirstRuleThatHolds() throws Exception {
        openHome(false);
        // Ad policy and repository are set up by the test itself, since the remote config starts
        // with no ads.
        AdPolicy.INSTANCE.initialize(app);
        // The daily caps remote config would give.
        AdRepository.INSTANCE.initializeInApplicationContext(app, 100, 100, 100, 100, 100, 100, AnalyticsReporter.adEventListener);
        // Marked rated, so the rate dialog rule stays out of the first three cases.
        AdPreferences.sharedPreferences.edit().putBoolean("is_rated", true).commit();

        // No ad ready: a direct disconnect.
        tapConnectAndAwaitConnected();
        // No ad config has been loaded yet, so the tap stops at once.
        tapStopAndAwaitStopped();

        // Only an embedded (native) ad ready: the confirm dialog, whose stop button stops.
        AdRepository.INSTANCE.initializeNativeAds(app, ads("admob", "native-stop", "n"));
        AdRepository.INSTANCE.preloadNativeAds("test", "n");
        // The pattern ".*" matches any tag, so any loaded embedded ad counts.
        assertTrue(ServiceHost.runUntil(() -> AdRepository.INSTANCE.hasEmbeddedAd(".*"), 5000));
        tapConnectAndAwaitConnected();
        home.findViewById(R.id.connect_btn).performClick();
        // Runs the dialog's pending fragment transaction so findFragmentByTag can see it.
        home.getSupportFragmentManager().executePendingTransactions();
        DialogFragment confirm = (DialogFragment) home.getSupportFragmentManager().findFragmentByTag("ConfirmDisconnectDialogFragment");
        assertNotNull(confirm);
        // The tap only showed the dialog; the VPN stays up until its stop button is pressed.
        assertTrue(VpnlibCore.INSTANCE.isVpnConnected());
        confirm.requireView().findViewById(R.id.stop_connect_btn).performClick();
        awaitStopped();

        // An interstitial ready: it shows, and its callback stops.
        AdRepository.INSTANCE.initializeInterstitialAds(app, ads("admob", "interstitial-stop", "v"));
        tapConnectAndAwaitConnected();
        // The interstitial is preloaded after connecting, so it is ready when stop is tapped.
        AdRepository.INSTANCE.preloadInterstitialAds("test", "v");
        assertTrue(ServiceHost.runUntil(() -> AdRepository.INSTANCE.hasInterstitialAd("v"), 5000));
        tapStopAndAwaitStopped();

        // Not rated, more than two successful connects and the traffic threshold met: the rate dialog.
        AdPreferences.sharedPreferences.edit().putBoolean("is_rated", false).putInt("connect_success_number", 3).commit();
        tapConnectAndAwaitConnected();
        assertTrue(home.isDrawerOpenRequested);
        home.findViewById(R.id.connect_btn).performClick();
        home.getSupportFragmentManager().executePendingTransactions();
        DialogFragment rate = (DialogFragment) home.getSupportFragmentManager().findFragmentByTag("RateInPlayStoreDialogFragment");
        assertNotNull(rate);
        assertTrue(VpnlibCore.INSTANCE.isVpnConnected());
        // Dismissing the rate dialog leaves the VPN connected and the interstitial still loaded,
        // as the next line checks.
        rate.dismiss();
        assertTrue(ServiceHost.runUntil(() -> AdRepository.INSTANCE.hasInterstitialAd("v"), 5000));

        // The same flow runs for the stop_vpn event (rated now, so the interstitial rule).
        LiveEventBus.get("stop_vpn").post(Boolean.TRUE);
        // A stop that comes from the event bus must end in the same stopped state as a tap.
        awaitStopped();
    }
}
