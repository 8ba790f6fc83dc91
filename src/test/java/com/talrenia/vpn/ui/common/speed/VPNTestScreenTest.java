/*
 * Runs the VPN test screen's three tabs against a live tunnel. A test may connect VpnlibCore to a
 * VpnNode on loopback while StandInServer serves a fresh copy of the base data file, with the tun
 * builder shadowed. open() builds a screen, records it in screens and switches its pager, and
 * page() finds a tab's fragment by the pager's tag. finishedRows polls the network-test rows until
 * each check row shows the SUCCESS or FAILURE colour. tearDown destroys the recorded screens, then
 * disconnects, waits for Stopped and closes the node, so each test starts with no tunnel running.
 */
package com.talrenia.vpn.ui.common.speed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;
import app.analytics.AnalyticsReporter;
import app.api.NetworkStatusHolder;
import kotlinx.coroutines.Job;
import app.vpn.core.AdPolicy;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.talrenia.adslib.AdLimitor;
import com.talrenia.adslib.AdRepository;
import org.robolectric.shadows.ShadowNetwork;
import androidx.viewpager2.widget.ViewPager2;
import com.google.android.material.tabs.TabLayout;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import androidx.arch.core.executor.ArchTaskExecutor;
import com.talrenia.vpn.ui.widght.StatusInfoView;
import com.talrenia.vpn.ui.widght.TestInfoView;
import com.talrenia.vpnlib.VpnlibCore;
import com.talrenia.vpnlib.bean.VpnServer;
import com.talrenia.vpnlib.bean.VpnState;
import com.talrenia.vpnlib.bean.VpnStatistics;
import com.talrenia.vpnlib.service.ServiceHost;
import com.talrenia.vpnlib.service.ShadowTunBuilder;
import com.talrenia.vpnlib.service.VpnTunnelTest;
import com.x.best.vpn.R;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import standin.StandInServer;
import standin.VpnNode;

/** The VPN test screen's jobs, connected through the stand-in node with the stand-in server running. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowTunBuilder.class, ShadowTunBuilder.ShadowTunVpnService.class})
public class VPNTestScreenTest {
    // Text colours of a finished check row; any other colour means that check is still running.
    static final int SUCCESS = Color.rgb(128, 255, 128), FAILURE = Color.rgb(255, 128, 128);
    // A per-test copy of the data file, so a test can edit it (as the location test does) without
    // touching the file under stubs.
    static final Path data = Paths.get("target/standin/vpntest-data.txt");

    Application app;
    VpnNode node;
    // Every screen opened during a test, destroyed in tearDown.
    final List<ActivityController<VPNTestActivity>> screens = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Live data deliver on the main thread again, whatever an earlier test class set.
        ArchTaskExecutor.getInstance().setDelegate(null);
        Files.createDirectories(data.getParent());
        // REPLACE_EXISTING undoes any edits an earlier test made to the copy.
        Files.copy(Paths.get("stubs/standin/standin-data.txt"), data, StandardCopyOption.REPLACE_EXISTING);
        StandInServer.start(data);
        // VpnlibCore's live data outlive a test's application.
        VpnlibCore.INSTANCE.getVpnStatisticLiveData().setValue(new VpnStatistics());
        // Port 0 lets the OS choose a free port, which connect() reads back with getPort().
        node = new VpnNode(InetAddress.getByName("127.0.0.1"), 0, null);
    }

    @After
    public void tearDown() throws Exception {
        // Screens are destroyed before disconnecting. The wait then allows up to 3 s for Stopped
        // before the hosted services and the node are shut down.
        for (ActivityController<VPNTestActivity> screen : screens) screen.pause().stop().destroy();
        VpnlibCore.INSTANCE.disconnectVpn(app);
        ServiceHost.runUntil(() -> state() == VpnState.Stopped, 3000);
        ServiceHost.stopAll();
        node.close();
    }

    // Returns null while the live data holds no statistics, so polling lambdas can compare states
    // without their own null check.
    static VpnState state() {
        VpnStatistics statistics = VpnlibCore.INSTANCE.getVpnStatisticLiveData().getValue();
        return statistics == null ? null : statistics.getVpnState();
    }

    void connect() throws Exception {
        // The node's real port goes into the server entry, and the assertion waits up to 15 s for
        // Connected.
        VpnlibCore.INSTANCE.connectVpn(app, new VpnServer("us", "Node A", "", "127.0.0.1", node.getPort(), "10.230.0.1", 0, 0, 0, 0, "sn-1", "ticket-1"));
        assertTrue("connected", ServiceHost.runUntil(() -> state() == VpnState.Connected, 15000));
    }

    /** Opens the screen as home does and turns to the given tab. */
    VPNTestActivity open(int tab) {
        // Closed screens are destroyed in tearDown, as the system would, so their view models stop observing.
        screens.add(Robolectric.buildActivity(VPNTestActivity.class).setup());
        VPNTestActivity activity = screens.get(screens.size() - 1).get();
        ((ViewPager2) activity.findViewById(R.id.view_pager)).setCurrentItem(tab, false);
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    static View page(VPNTestActivity activity, int tab) {
        // ViewPager2's FragmentStateAdapter tags each fragment "f" plus its item id, which equals
        // the position unless getItemId is overridden. requireView throws if the fragment has no
        // view yet.
        return activity.getSupportFragmentManager().findFragmentByTag("f" + tab).requireView();
    }

    /** Waits until every check row has a final colour and returns the rows' colours and texts. */
    static List<String> finishedRows(View root) throws Exception {
        LinearLayout steps = root.findViewById(R.id.container_steps);
        List<String> rows = new ArrayList<>();
        assertTrue(ServiceHost.runUntil(() -> {
            // Cleared on every attempt so rows from an unfinished pass do not pile up.
            rows.clear();
            for (int i = 0; i < steps.getChildCount(); i++) {
                View row = steps.getChildAt(i);
                // Info rows have no pass or fail colour, so their text is taken as it stands.
                if (!(row instanceof TestInfoView)) {
                    rows.add(((StatusInfoView) row).getTvTextInfo().getText().toString());
                    continue;
                }
                int colour = ((TestInfoView) row).getTvTextInfo().getCurrentTextColor();
                // Returning false makes runUntil try again later, for up to 20 s in all.
                if (colour != SUCCESS && colour != FAILURE) return false;
                // For example, a green row reading "Checking Google.com" is recorded as "success
                // Checking Google.com".
                rows.add((colour == SUCCESS ? "success " : "failure ") + ((TestInfoView) row).getTvTextInfo().getText());
            }
            return true;
        }, 20000));
        return rows;
    }

    @Test
    public void networkTestRowsEndInSuccessAndInFailureWithTheNodeStopped() throws Exception {
        connect();
        assertEquals(List.of("success Checking Vpn Server", "success Checking Facebook.com", "success Checking Google.com",
                "Location:United States", "IP:127.0.0.1"), finishedRows(page(open(1), 1)));

        // With the node closed the tunnel no longer carries traffic, so a freshly opened screen's
        // checks are expected to fail.
        node.close();
        List<String> rows = finishedRows(page(open(1), 1));
        // Only the check rows are compared, because the info rows' text after a failure is not
        // asserted.
        assertEquals(List.of("failure Checking Vpn Server", "failure Checking Facebook.com", "failure Checking Google.com"),
                rows.stream().filter(row -> row.startsWith("failure") || row.startsWith("success")).collect(java.util.stream.Collectors.toList()));
    }

    @Test
    public void aStalledPageEndsItsCheckInFailure() throws Exception {
        connect();
        // Stopping the server frees its address for the silent socket below.
        StandInServer.stop();
        // The pages' address takes connections and never answers.
        ServerSocket silent = new ServerSocket(443, 50, InetAddress.getByName(System.getProperty("standin.address")));
        try {
            List<String> rows = finishedRows(page(open(1), 1));
            // The node still answers, so only the two page checks are expected to fail.
            assertEquals(List.of("success Checking Vpn Server", "failure Checking Facebook.com", "failure Checking Google.com"),
                    rows.stream().filter(row -> row.startsWith("failure") || row.startsWith("success")).collect(java.util.stream.Collectors.toList()));
        } finally {
            silent.close();
            // Restarted with the same data so later tests find the server up.
            StandInServer.start(data);
        }
    }

    @Test
    public void leavingTheLocationTabBeforeTheVpnIsUpEndsItsLookup() throws Exception {
        // Offline, so the lookup job is still active when the test reads it.
        NetworkStatusHolder.isOnline.setValue(false);
        VPNTestActivity activity = open(2);
        // Reads the private preIpInfoJob field by reflection; f2 is the Location tab's fragment.
        Field field = IPInfoFragment.class.getDeclaredField("preIpInfoJob");
        field.setAccessible(true);
        Job lookup = (Job) field.get(activity.getSupportFragmentManager().findFragmentByTag("f2"));
        assertTrue(lookup.isActive());
        // Removed from screens so tearDown does not destroy it a second time.
        screens.remove(0).pause().stop().destroy();
        // Destroying the screen must end the job within 3 s.
        assertTrue(ServiceHost.runUntil(() -> !lookup.isActive(), 3000));
    }

    @Test
    public void threeTabsInOrder() throws Exception {
        VPNTestActivity activity = open(0);
        TabLayout tabs = activity.findViewById(R.id.tab_layout);
        ViewPager2 pager = activity.findViewById(R.id.view_pager);
        List<String> titles = new ArrayList<>();
        List<Class<?>> pages = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            titles.add(String.valueOf(tabs.getTabAt(i).getText()));
            // Each page is shown in turn so its fragment exists before the lookup by tag.
            pager.setCurrentItem(i, false);
            shadowOf(Looper.getMainLooper()).idle();
            pages.add(activity.getSupportFragmentManager().findFragmentByTag("f" + i).getClass());
        }
        assertEquals(List.of("Summary", "Network test", "Location"), titles);
        assertEquals(List.of(SummaryFragment.class, NetworkTestFragment.class, IPInfoFragment.class), pages);
    }

    @Test
    public void summaryShowsTheServerAndMovingFiguresAndItsButtonsWork() throws Exception {
        connect();
        List<Object> stops = new ArrayList<>(), choices = new ArrayList<>();
        LiveEventBus.get("stop_vpn").observeForever(stops::add);
        LiveEventBus.get("choose_server").observeForever(choices::add);
        VPNTestActivity activity = open(0);
        TextView name = activity.findViewById(R.id.tv_summary_regions_name);
        TextView time = activity.findViewById(R.id.tv_summary_connected_time);
        TextView download = activity.findViewById(R.id.tv_summary_total_download);
        // Waits up to 5 s for the connected server's country name.
        assertTrue(ServiceHost.runUntil(() -> "United States".equals(name.getText().toString()), 5000));
        // Index 2 of getCompoundDrawables is the right-hand drawable, which must be set.
        assertTrue(name.getCompoundDrawables()[2] != null);
        // A snapshot of the figures before any traffic, so a later change proves they update.
        String firstTime = time.getText().toString(), firstDownload = download.getText().toString();
        // A ping through the tunnel, which the node answers.
        VpnTunnelTest.exchange(VpnTunnelTest.ipv4(1, VpnTunnelTest.TUN, new byte[] {(byte) 192, 0, 2, 9}, new byte[] {8, 0, 0, 0, 0, 7, 0, 1}));
        // Both the connected time and the download figure must change within 5 s of the exchange.
        assertTrue(ServiceHost.runUntil(() -> !firstTime.equals(time.getText().toString())
                && !firstDownload.equals(download.getText().toString()), 5000));
        // The download text must hold a rate ending in "/s, " with more after it; on failure the
        // message shows the text.
        assertTrue(download.getText().toString(), download.getText().toString().contains("/s, "));

        // Stop must post TRUE on stop_vpn and close the screen.
        activity.findViewById(R.id.summaryStopVPN).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(Boolean.TRUE), stops);
        assertTrue(activity.isFinishing());

        // A second screen, because the first is finishing; its fix button chooses "all".
        VPNTestActivity again = open(0);
        again.findViewById(R.id.summaryFixVPN).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("all"), choices);
        assertTrue(again.isFinishing());
    }

    @Test
    public void testButtonShowsAReadyAdThenCloses() throws Exception {
        connect();
        List<Object> closes = new ArrayList<>();
        LiveEventBus.get("close_other_activity").observeForever(closes::add);
        // No ad ready: the other screens are told to close, and this one closes.
        VPNTestActivity activity = open(1);
        page(activity, 1).findViewById(R.id.TestNetwork).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Without an interstitial, exactly one close event is posted.
        assertEquals(List.of(Boolean.TRUE), closes);
        assertTrue(activity.isFinishing());

        // A connected interstitial ready: it shows, and the screen closes when it is closed.
        AdPolicy.INSTANCE.initialize(app);
        AdRepository.INSTANCE.initializeInApplicationContext(app, 100, 100, 100, 100, 100, 100, AnalyticsReporter.adEventListener);
        // A one-item interstitial config tagged v, which the preload and readiness check below
        // refer to.
        AdRepository.INSTANCE.initializeInterstitialAds(app, "{\"version\":\"1\",\"items\":[{\"platform\":\"admob\",\"type\":\"x\",\"id\":\"test-button\",\"ecpm\":5,\"tag\":\"v\"}]}");
        AdRepository.INSTANCE.preloadInterstitialAds("test", "v");
        // Waits up to 5 s for a loaded interstitial under tag v.
        assertTrue(ServiceHost.runUntil(() -> AdRepository.INSTANCE.hasInterstitialAd("v"), 5000));
        // The show count is read before the click, so the assertion expects exactly one more.
        long shown = AdLimitor.INSTANCE.getInterstitialShowCount();
        VPNTestActivity withAd = open(1);
        page(withAd, 1).findViewById(R.id.TestNetwork).performClick();
        // The screen must finish within 5 s of the click, once the ad path ends.
        assertTrue(ServiceHost.runUntil(withAd::isFinishing, 5000));
        assertEquals(shown + 1, AdLimitor.INSTANCE.getInterstitialShowCount());
        // Still one event: the ad path adds no close_other_activity post.
        assertEquals(1, closes.size());
    }

    @Test
    public void locationShowsTheStandInsIpCityAndCountryForTwoDataSets() throws Exception {
        connect();
        // The system reports a network, as a device does once the tun is up.
        for (ConnectivityManager.NetworkCallback callback : shadowOf(app.getSystemService(ConnectivityManager.class)).getNetworkCallbacks()) {
            // Every registered callback gets the same network 1.
            callback.onAvailable(ShadowNetwork.newInstance(1));
        }
        // Figures come in the order city, country code, latitude, longitude, matching location().
        assertEquals(List.of("Ashburn", "us", "39.0438", "-77.4874"), location());
        // Rewrites the geo line in the served copy; the second lookup must return the new figures,
        // so the screen cannot be reusing the first result.
        Files.writeString(data, Files.readString(data).replace("geo 127. us Ashburn 39.0438 -77.4874", "geo 127. jp Osaka 34.6937 135.5023"));
        assertEquals(List.of("Osaka", "jp", "34.6937", "135.5023"), location());
    }

    /** Opens the location tab and waits for its figures; the IP must be this machine's loopback address. */
    List<String> location() throws Exception {
        // A new screen on each call, so the lookup runs again.
        View page = page(open(2), 2);
        TextView ip = page.findViewById(R.id.tvIP);
        // Allows up to 20 s for the IP text to show a loopback address.
        assertTrue(ServiceHost.runUntil(() -> ip.getText().toString().startsWith("127."), 20000));
        assertTrue(((ImageView) page.findViewById(R.id.ivCountryFlag)).getDrawable() != null);
        List<String> figures = new ArrayList<>();
        // Read in the order city, country, latitude, longitude.
        for (int id : new int[] {R.id.tvCity, R.id.tvCountry, R.id.tvLat, R.id.tvLng}) figures.add(((TextView) page.findViewById(id)).getText().toString());
        // The map page is centred there.
        assertTrue(shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl().endsWith("&center=" + figures.get(2) + "," + figures.get(3) + "&zoom=12"));
        return figures;
    }

    @Test
    public void backPostsCloseOtherActivity() throws Exception {
        List<Object> events = new ArrayList<>();
        LiveEventBus.get("close_other_activity").observeForever(events::add);
        VPNTestActivity activity = open(0);
        // Back must be handled, post TRUE on close_other_activity and finish the screen.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(Boolean.TRUE), events);
        assertTrue(activity.isFinishing());
    }
}
