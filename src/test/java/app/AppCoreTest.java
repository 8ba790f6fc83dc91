/*
 * Runs the app core under Robolectric against StandInServer, which is started once per class from
 * a data file after its routes are registered. Each test checks the core's jobs by what they leave
 * behind: lines in the analytics log and in tracking-posts.log, shared preferences, and
 * process-wide live data and static fields. These holders are static and outlive each test's
 * Application, so newProcess resets them before every test and removes observers left by earlier
 * apps. Waits go through await, which drives the paused main looper so posted work and live-data
 * deliveries run. The class teardown leaves AdPolicy marked as set up and AdRepository emptied for
 * the test classes that run later.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.os.Looper;
import androidx.arch.core.executor.ArchTaskExecutor;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import app.api.NetworkMonitorCallback;
import app.api.NetworkStatusHolder;
import app.tracking.SecTracking;
import app.vpn.core.AdPolicy;
import app.vpn.core.AdPreferences;
import app.vpn.core.ClientIpInfo;
import app.vpn.core.ClientIpInfoHolder;
import app.vpn.core.RemoteConfigHolder;
import app.vpn.core.VpnStateHolder;
import app.vpn.viewmodel.MainViewModel;
import app.vpn.viewmodel.VpnPermissionState;
import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.talrenia.adslib.AdLimitor;
import com.talrenia.adslib.AdRepository;
import com.talrenia.adslib.adapter.admob.nativeui.AdmobNativeAdFullActivity;
import com.talrenia.vpn.AlpsVpnApplication;
import com.talrenia.vpnlib.StandIn;
import com.talrenia.vpnlib.VpnlibCore;
import com.talrenia.vpnlib.bean.VpnState;
import com.talrenia.vpnlib.bean.VpnStatistics;
import com.talrenia.vpnlib.config.Constraint;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;
import kotlin.Unit;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.GlobalScope;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import standin.AppCoreRoutes;
import standin.StandInServer;

/** The app core's jobs, started as AlpsVpnApplication starts them, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class AppCoreTest {
    /**
     * Tests search this file for post lines. Deleting it before the server starts keeps lines from
     * an earlier run from passing those checks.
     */
    static final File trackingPosts = new File("target/standin/tracking-posts.log");
    /**
     * Robolectric creates a new Application for each test, so this reference changes per test;
     * newProcess compares observers' contexts against it.
     */
    final Application app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void startStandIn() throws Exception {
        ArchTaskExecutor.getInstance().setDelegate(null); // live data as the app has it, whatever an earlier test class set
        trackingPosts.delete();
        AppCoreRoutes.register();
        StandInServer.start(Paths.get("stubs/standin/standin-data.txt"));
    }

    /**
     * Leaves the ads library to the other tests: the app core's ads stay set up (so its client-IP
     * observer does not set it up again) and the ads it loaded go.
     */
    @AfterClass
    public static void leaveTheAdsLibrary() {
        AdPolicy.initialized = true;
        AdRepository.INSTANCE.destroy();
    }

    /** What one process starts with: the app core's state is process-wide, and tests share the JVM. */
    @Before
    @SuppressWarnings("unchecked")
    public void newProcess() throws Exception {
        StandIn.clearStuckPosts(ClientIpInfoHolder.clientIpInfoLiveData, VpnStateHolder.vpnConnectedEvent, NetworkStatusHolder.isOnline,
                NetworkStatusHolder.hasVpnTransport, NetworkStatusHolder.networkType, VpnlibCore.INSTANCE.getVpnConnectedEvent(),
                VpnlibCore.INSTANCE.getVpnStatisticLiveData());
        // The observers that earlier tests' apps registered on process-wide live data go with those apps.
        Field observersField = LiveData.class.getDeclaredField("mObservers");
        // mObservers is a private field of LiveData, so it can only be walked through reflection.
        observersField.setAccessible(true);
        for (LiveData<?> liveData : List.of(ClientIpInfoHolder.clientIpInfoLiveData, VpnlibCore.INSTANCE.getVpnConnectedEvent())) {
            List<Observer<Object>> earlier = new ArrayList<>();
            // The cast relies on the observer map iterating as Map.Entry pairs keyed by observer.
            for (Map.Entry<Observer<Object>, ?> entry : (Iterable<Map.Entry<Observer<Object>, ?>>) observersField.get(liveData)) {
                // Every observer on these two holders must have a public field named context. If
                // one lacks it, getField throws NoSuchFieldException and the test fails in setup.
                Field context = entry.getKey().getClass().getField("context");
                // Comparison is by identity: only observers whose context is this test's
                // Application stay.
                if (context.get(entry.getKey()) != app) earlier.add(entry.getKey());
            }
            // Observers are removed after the walk, not during it, so the map is not changed while
            // it is being iterated.
            for (Observer<Object> observer : earlier) ((LiveData<Object>) liveData).removeObserver(observer);
        }
        // Each test starts with ads not set up, loadAdsOnVpn off, no successful config fetch and
        // fresh statistics. A test that needs anything else sets it itself.
        AdPolicy.initialized = false;
        // loadAdsOnVpn is not public, so it is reset on the singleton instance through reflection.
        Field loadAdsOnVpn = AdPolicy.class.getDeclaredField("loadAdsOnVpn");
        loadAdsOnVpn.setAccessible(true);
        loadAdsOnVpn.setBoolean(AdPolicy.INSTANCE, false);
        RemoteConfigHolder.fetchSucceeded = false;
        VpnlibCore.INSTANCE.getVpnStatisticLiveData().setValue(new VpnStatistics());
    }

    /**
     * Polls for up to 20 000 ms. Each round checks the condition and fails the test once the
     * deadline has passed. It then advances the main looper by 50 ms of virtual time and sleeps 20
     * ms of real time so background threads can progress. If the condition is already true, it
     * returns without touching the looper.
     */
    static void await(String what, BooleanSupplier condition) throws Exception {
        long end = System.currentTimeMillis() + 20_000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out: " + what, System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
    }

    /**
     * A missing file reads as no lines, so a check made before the first write fails its assertion
     * instead of throwing. Read errors become unchecked so callers can use this inside lambdas.
     */
    static List<String> lines(File file) {
        try {
            return file.exists() ? Files.readAllLines(file.toPath()) : List.of();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    List<String> analytics() {
        // The analytics log sits in the app's files directory under the name
        // FirebaseAnalytics.LOG_FILE. Tests match its lines by prefixes such as "event name " and
        // "user_property name ".
        return lines(new File(app.getFilesDir(), FirebaseAnalytics.LOG_FILE));
    }

    boolean logged(String prefix) {
        // Callers end each prefix with a space, so "event connect_vpn " does not match a longer
        // event name that starts the same way.
        return analytics().stream().anyMatch(line -> line.startsWith(prefix));
    }

    /** As the tunnel's service reports a connection: statistics in the Connected state, then the event. */
    void connectVpn() {
        // Statistics are sent first, so code handling the connected event can already read the
        // Connected state.
        VpnStatistics statistics = new VpnStatistics();
        statistics.setVpnState(VpnState.Connected);
        // setPackage limits delivery of both broadcasts to receivers inside this app.
        app.sendBroadcast(new Intent(Constraint.actionVpnStatistic).setPackage(app.getPackageName()).putExtra("vpn_statistics", statistics));
        app.sendBroadcast(new Intent(Constraint.actionVpnEvent).setPackage(app.getPackageName()).putExtra("connected", true));
    }

    void fetchRemoteConfig() throws Exception {
        Task<Boolean> task = RemoteConfigHolder.firebaseRemoteConfig.fetchAndActivate();
        // Only success ends the wait. A failed task keeps polling until the 20 s timeout fails the
        // test.
        await("remote config", task::isSuccessful);
    }

    @Test
    public void connectingTheVpnRunsTheConnectedChain() throws Exception {
        MainViewModel viewModel = new MainViewModel();
        connectVpn();
        SharedPreferences prefs = AdPreferences.sharedPreferences;
        // The three conditions are met by different jobs that the connection starts, so the test
        // waits for all of them before asserting anything.
        await("the connected chain", () -> RemoteConfigHolder.fetchSucceeded && viewModel.getStartResult().getValue() != null
                && prefs.getBoolean("is_sec_post_install_tracking_success", false));
        assertTrue(AdPolicy.initialized);
        // These values must match what the fetched remote config holds in the server's data.
        assertEquals(20L, RemoteConfigHolder.getMaxShowAdTimesPerDay());
        assertEquals("ir,cn,ru,tr", RemoteConfigHolder.firebaseRemoteConfig.getString("countries_load_ad_when_vpn_connected"));
        assertEquals(10000, prefs.getInt("sec_post_install_channel_id", 0));
        // The install post must carry this device's advertising id and this package name as JSON
        // fields. Logged posts start with their kind, here "install {".
        assertTrue(lines(trackingPosts).stream().anyMatch(line -> line.startsWith("install {")
                && line.contains("\"gaid\":\"" + SecTracking.INSTANCE.getGoogleAdId() + "\"")
                && line.contains("\"pkg\":\"" + app.getPackageName() + "\"")));
    }

    @Test
    public void theClientIpAndCountryReachTheAnalyticsUserProperties() throws Exception {
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        // Every registered callback sees the new network, not only the app's own monitor.
        for (ConnectivityManager.NetworkCallback callback : shadowOf(connectivity).getNetworkCallbacks()) {
            callback.onAvailable(ShadowNetwork.newInstance(1));
        }
        // Only the city line is waited for. The ip and country checks below assume those lines are
        // logged no later than it.
        await("client properties", () -> logged("user_property client_city "));
        // The stand-in places loopback clients by its data file's geo record "127. us Ashburn".
        assertTrue(analytics().stream().anyMatch(line -> line.matches("user_property client_ip 127\\.[0-9.]+")));
        assertTrue(analytics().contains("user_property client_country us"));
        assertTrue(analytics().contains("user_property client_city Ashburn"));
    }

    @Test
    public void theNetworkCallbackFeedsTheNetworkStatusHolder() throws Exception {
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        // If several callbacks are NetworkMonitorCallback the last one wins. If there is none,
        // callback stays null and the calls below throw NullPointerException.
        NetworkMonitorCallback callback = null;
        for (ConnectivityManager.NetworkCallback c : shadowOf(connectivity).getNetworkCallbacks()) {
            if (c instanceof NetworkMonitorCallback) callback = (NetworkMonitorCallback) c;
        }
        Network network = ShadowNetwork.newInstance(2);
        // These capabilities carry both the VPN and Wi-Fi transports. For this pair the holder is
        // expected to report online, VPN present and network type 1.
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        shadowOf(capabilities).addTransportType(NetworkCapabilities.TRANSPORT_VPN);
        shadowOf(capabilities).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        // onAvailable comes before onCapabilitiesChanged, so the holder sees the network before
        // its transports.
        callback.onAvailable(network);
        callback.onCapabilitiesChanged(network, capabilities);
        await("available on wifi through a VPN", () -> NetworkStatusHolder.isOnline.getValue()
                && NetworkStatusHolder.hasVpnTransport.getValue() && NetworkStatusHolder.networkType.getValue() == 1);
        callback.onLost(network);
        // After the loss only isOnline is checked; the other two holders are not asserted.
        await("lost", () -> !NetworkStatusHolder.isOnline.getValue());
    }

    /** A launch after one whose fetch activated the config (the VPN's first connect fetches it): the values wait in the app's storage. */
    public static class LaterLaunch extends AlpsVpnApplication {
        @Override
        public void onCreate() {
            // Fetches and activates before super.onCreate, so the app starts with activated values
            // already in storage. It parks the main thread 20 ms at a time until the task succeeds
            // or fails. A failure is not rethrown, and the app then starts without those values.
            Task<Boolean> earlierFetch = FirebaseRemoteConfig.getInstance().fetchAndActivate();
            while (!earlierFetch.isSuccessful() && earlierFetch.getException() == null) LockSupport.parkNanos(20_000_000L);
            super.onCreate();
        }
    }

    @Test
    @Config(application = LaterLaunch.class)
    public void aLaterLaunchSetsTheAdsUpAtStartFromTheConfigAnEarlierFetchActivated() throws Exception {
        // No fetch or connect happens here, so only the app's own start-up client lookup can set
        // the ads up.
        await("ads set up by the start-up client lookup", () -> AdPolicy.initialized);
        // maxInterstitialShowCount is a private static of AdLimitor, hence get(null). The expected
        // 20 matches the max-shows value the connected-chain test reads from the config.
        Field maxShows = AdLimitor.class.getDeclaredField("maxInterstitialShowCount");
        maxShows.setAccessible(true);
        assertEquals(20L, maxShows.get(null));
        // onActivityEnterStart starts loading, and readiness only arrives as the looper runs,
        // hence the await.
        AdPolicy.INSTANCE.onActivityEnterStart(app);
        await("an interstitial from the config", AdPolicy.INSTANCE::isInterstitialReady);
    }

    @Test
    @Config(application = LaterLaunch.class, qualifiers = "tr-rTR")
    public void aConfigListingTheDevicesCountryMakesAdsWaitForTheVpn() throws Exception {
        // The tr-rTR qualifier gives the device a country that appears in
        // countries_load_ad_when_vpn_connected.
        ClientIpInfo before = ClientIpInfoHolder.clientIpInfoLiveData.getValue();
        // The check is by reference, so any new value posted by the start-up lookup ends the wait,
        // even one equal to the old value.
        await("the start-up client lookup", () -> ClientIpInfoHolder.clientIpInfoLiveData.getValue() != before);
        AdPolicy.INSTANCE.onActivityEnterStart(app);
        // Checked at once, without waiting: at this point the ads are still not set up and no
        // interstitial is ready.
        assertFalse(AdPolicy.initialized);
        assertFalse(AdPolicy.INSTANCE.isInterstitialReady());

        // Sends the same broadcasts as a real connection; here the connection is what lets the ads
        // be set up.
        connectVpn();
        await("ads set up once connected", () -> AdPolicy.initialized);
        AdPolicy.INSTANCE.onActivityEnterStart(app);
        await("a VPN interstitial", AdPolicy.INSTANCE::isInterstitialReady);
    }

    @Test
    public void theAdPolicyShowsTheScreensAdsAndReportsThem() throws Exception {
        fetchRemoteConfig();
        AdPolicy.initialized = false;
        AdPolicy.INSTANCE.initialize(app);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Counts callbacks across the three shows; each await expects exactly one more than
        // before.
        AtomicInteger over = new AtomicInteger();
        AdPolicy.INSTANCE.onActivityEnterStart(activity);
        await("enter ads", () -> AdPolicy.INSTANCE.isInterstitialReady() && AdPolicy.INSTANCE.isNativeReady());
        // Kotlin function types called from Java must return Unit, hence return Unit.INSTANCE.
        AdPolicy.INSTANCE.showInterstitialOnEnter(activity, () -> { over.incrementAndGet(); return Unit.INSTANCE; });
        await("the enter interstitial closes", () -> over.get() == 1);
        AdPolicy.INSTANCE.showNativeOnEnter(activity);
        // The full-screen native ad opens as its own activity, so it shows up as the next intent
        // started on the shadow application.
        assertEquals(AdmobNativeAdFullActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // A click goes on when its ad closes, or at once while none is ready.
        AdPolicy.INSTANCE.showInterstitialOnClick(activity, () -> { over.incrementAndGet(); return Unit.INSTANCE; });
        // A count of 2 covers both paths named in the comment above, whichever one this run takes.
        await("the click goes on", () -> over.get() == 2);

        // Connected: waits for a VPN interstitial, shows it and goes on when it closes.
        VpnStatistics connected = new VpnStatistics();
        connected.setVpnState(VpnState.Connected);
        // Set directly on the live data instead of by broadcast, so only the state changes and no
        // connected event goes out.
        VpnlibCore.INSTANCE.getVpnStatisticLiveData().setValue(connected);
        // onVpnConnectedEnter is a suspend function, so Java starts it through launch on the main
        // dispatcher and passes the continuation as its last argument. Its body runs as await
        // idles the looper.
        BuildersKt.launch(GlobalScope.INSTANCE, Dispatchers.getMain(), CoroutineStart.DEFAULT, (scope, c) ->
                AdPolicy.INSTANCE.onVpnConnectedEnter(activity, () -> { over.incrementAndGet(); return Unit.INSTANCE; }, c));
        await("the connected interstitial closes", () -> over.get() == 3);

        // Each event must appear at least once. The trailing space keeps one event name from
        // matching a longer one.
        for (String event : List.of("ad1_start_to_load", "ad1_load_ok", "ad1_showed", "scene_show_ad")) {
            assertTrue(event, logged("event " + event + " "));
        }
        // The connected show must report the scene connected_end and is_vpn true among the event's
        // JSON parameters.
        assertTrue(analytics().stream().anyMatch(line -> line.startsWith("event scene_show_ad ")
                && line.contains("\"scene\":\"connected_end\"") && line.contains("\"is_vpn\":true")));
    }

    @Test
    public void connectingReportsConnectVpnAndEventTrackingReachesTheStandIn() throws Exception {
        MainViewModel viewModel = new MainViewModel();
        viewModel.setPermissionState(VpnPermissionState.Granted);
        viewModel.startVpnByCountry(app, "us");
        await("connect_vpn", () -> logged("event connect_vpn "));
        // Event posts must carry the same advertising id as the install post checked in the
        // connected-chain test.
        await("an event post", () -> lines(trackingPosts).stream().anyMatch(line -> line.startsWith("event {")
                && line.contains("\"gaid\":\"" + SecTracking.INSTANCE.getGoogleAdId() + "\"")));
    }
}
