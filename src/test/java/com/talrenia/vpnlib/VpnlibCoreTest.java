package com.talrenia.vpnlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import com.talrenia.vpnlib.base.Event;
import com.talrenia.vpnlib.base.SpSetting;
import com.talrenia.vpnlib.bean.VpnAvailableCountry;
import com.talrenia.vpnlib.bean.VpnRepoStatus;
import com.talrenia.vpnlib.bean.VpnServer;
import com.talrenia.vpnlib.bean.VpnServerRepoLiveData;
import com.talrenia.vpnlib.bean.VpnStatistics;
import com.talrenia.vpnlib.bg.TrickyHostWorker;
import com.talrenia.vpnlib.config.Constraint;
import com.talrenia.vpnlib.repo.MainRepo;
import com.talrenia.vpnlib.service.ServiceHost;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The library's jobs, started as AlpsVpnApplication starts them, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class VpnlibCoreTest {
    /**
     * The five server addresses of the shipped data file, in sorted string order so they compare
     * directly with what ips returns.
     */
    static final List<String> DATA_FILE_IPS = List.of("198.51.100.40", "203.0.113.10", "203.0.113.11", "203.0.113.20", "203.0.113.30");
    final Application app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void startStandIn() throws Exception {
        StandIn.start();
        // All four live data the tests wait on get their values at once on the posting thread, and
        // any post stuck from an earlier class is cleared.
        StandIn.setLiveDataAtOnce(VpnlibCore.INSTANCE.getVpnServerRepoLiveData(), VpnlibCore.INSTANCE.getVpnServerInfoByCountryLiveData(),
                VpnlibCore.INSTANCE.getVpnStatisticLiveData(), VpnlibCore.INSTANCE.getVpnDisconnectedEvent());
    }

    /** The app's start-up host discovery has stored its three findings, so it writes none while a test sets its own. */
    @Before
    public void awaitStartUpDiscovery() throws Exception {
        // The size must be 2: an empty set reads back as the single built-in domain, as the
        // discovery test shows, so only a stored pair passes.
        assertTrue(ServiceHost.runUntil(() -> SpSetting.INSTANCE.getApiHostnames().size() == 2
                && !SpSetting.INSTANCE.getCloudflareWebsocketHostname().isEmpty() && !SpSetting.INSTANCE.getTxtDnsServerListHostname().isEmpty(), 30000));
    }

    /** The servers' sorted ips when the list loaded, else the status. */
    static List<String> ips(VpnServerRepoLiveData value) {
        // A status other than LoadServerOk becomes a one-element list of its class name, such as
        // "Error", which never equals a list of ips.
        if (!(value.getStatus() instanceof VpnRepoStatus.LoadServerOk)) return List.of(value.getStatus().getClass().getSimpleName());
        return value.getVpnServers().stream().map(VpnServer::getIp).sorted().collect(Collectors.toList());
    }

    static VpnServerRepoLiveData awaitServers(List<String> ips) throws Exception {
        // Idles the main looper for up to 60 s until the list holds exactly these ips, and returns
        // the value that matched.
        return StandIn.await(VpnlibCore.INSTANCE.getVpnServerRepoLiveData(), 60, it -> ips(it).equals(ips));
    }

    @Test
    public void startUpRegistersTheStatisticsReceiverAndDisconnectCarriesTheLastFigures() throws Exception {
        VpnStatistics sent = new VpnStatistics();
        sent.setMtu(1400);
        // Sent to the app's own package, so the receiver registered at start-up puts it into the
        // statistics live data.
        app.sendBroadcast(new Intent(Constraint.actionVpnStatistic).setPackage(app.getPackageName()).putExtra("vpn_statistics", sent));
        StandIn.await(VpnlibCore.INSTANCE.getVpnStatisticLiveData(), 5, it -> it.getMtu() == 1400);
        // Compared by identity below, so an event left by an earlier test is not taken for the new
        // one.
        Event<VpnStatistics> before = VpnlibCore.INSTANCE.getVpnDisconnectedEvent().getValue();
        app.sendBroadcast(new Intent(Constraint.actionVpnEvent).setPackage(app.getPackageName()).putExtra("connected", false));
        Event<VpnStatistics> event = StandIn.await(VpnlibCore.INSTANCE.getVpnDisconnectedEvent(), 5, it -> it != before);
        // The content is handed out once: the first read gives the 1400 figures, the next gives
        // null.
        assertEquals(1400, event.getContentIfNotHandled().getMtu());
        assertNull(event.getContentIfNotHandled());
        // The disconnect also replaces the statistics value.
        assertNotEquals(1400, VpnlibCore.INSTANCE.getVpnStatisticLiveData().getValue().getMtu());
    }

    @Test
    public void serverListLoadsFromTheApiIntoTheDatabase() throws Exception {
        StandIn.call((scope, c) -> VpnlibCore.INSTANCE.refreshServers(app, c));
        VpnServer de = awaitServers(DATA_FILE_IPS).getVpnServers().stream().filter(s -> s.getCountry().equals("de")).findFirst().get();
        // For the de server, title, port and vip are joined with spaces.
        assertEquals("Germany 1 5338 10.230.0.1", de.getTitle() + " " + de.getPort() + " " + de.getVip());
    }

    @Test
    public void refreshFollowsTheChangedDataFileAndDropsServersNoLongerListed() throws Exception {
        // Waits for the full five-server list first, so the edit below is the only change the
        // refreshes see.
        awaitServers(DATA_FILE_IPS);
        String text = Files.readString(StandIn.data);
        try {
            Files.writeString(StandIn.data, text.replaceAll("server jp .*\n", "server fr 192.0.2.50 5338 10.230.0.1 5a17e0c2b3d94f06 France 1\n"));
            // A start-up load that read the file before the change may still write after the first refresh.
            List<String> expected = List.of("192.0.2.50", "198.51.100.40", "203.0.113.10", "203.0.113.11", "203.0.113.20");
            // Refreshes again and again for up to 60 s until the list matches; the assert below
            // reports what it held at the end.
            long end = System.currentTimeMillis() + 60000;
            while (!ips(VpnlibCore.INSTANCE.getVpnServerRepoLiveData().getValue()).equals(expected) && System.currentTimeMillis() < end) {
                StandIn.call((scope, c) -> VpnlibCore.INSTANCE.refreshServers(app, c));
            }
            assertEquals(expected, ips(VpnlibCore.INSTANCE.getVpnServerRepoLiveData().getValue()));
        } finally {
            // Puts back the shipped text for the other tests.
            Files.writeString(StandIn.data, text);
        }
    }

    @Test
    public void countryListComesFromTheApi() throws Exception {
        StandIn.call((scope, c) -> MainRepo.INSTANCE.loadVpnServerInfoByCountry(app, c));
        // The four countries of the data file, with us counted twice, as its two servers show in
        // the TXT test.
        List<VpnAvailableCountry> countries = StandIn.await(VpnlibCore.INSTANCE.getVpnServerInfoByCountryLiveData(), 5, it -> it.size() == 4);
        assertEquals("us2 de1 jp1 sg1", countries.stream().map(it -> it.getCountry() + it.getTotal()).collect(Collectors.joining(" ")));
    }

    @Test
    public void hostDiscoveryOverDohStoresTheHostsInSpSetting() throws Exception {
        // Emptying the set makes the getter fall back to the built-in API domain.
        SpSetting.INSTANCE.setApiHostnames(Collections.emptySet());
        assertEquals(Set.of(TrickyHostWorker.domainOfApiServer), SpSetting.INSTANCE.getApiHostnames());
        StandIn.call((scope, c) -> TrickyHostWorker.INSTANCE.fetchApiHosts(c));
        StandIn.call((scope, c) -> TrickyHostWorker.INSTANCE.fetchCloudflareWebsocketHostname(c));
        StandIn.call((scope, c) -> TrickyHostWorker.INSTANCE.fetchTxtDnsServerListHostname(c));
        assertEquals(Set.of("ls.apihost.example", "api2.apihost.example"), SpSetting.INSTANCE.getApiHostnames());
        assertEquals("ws.serverlist.example", SpSetting.INSTANCE.getCloudflareWebsocketHostname());
        assertEquals("txt-list.serverlist.example", SpSetting.INSTANCE.getTxtDnsServerListHostname());
    }

    @Test
    public void txtServerListsGiveIpv4AddressesOnceTheTxtHostIsKnown() throws Exception {
        SpSetting.INSTANCE.setTxtDnsServerListHostname("");
        // Without a stored TXT host the fetch gives an empty list.
        assertEquals(List.of(), StandIn.call((scope, c) -> TrickyHostWorker.INSTANCE.fetchServerListByTxtHostname(c)));
        SpSetting.INSTANCE.setTxtDnsServerListHostname("txt-list.serverlist.example");
        // Copied into a mutable list so it can be sorted.
        List<String> all = new ArrayList<>(StandIn.call((scope, c) -> TrickyHostWorker.INSTANCE.fetchServerListByTxtHostname(c)));
        Collections.sort(all);
        assertEquals(DATA_FILE_IPS, all);
        assertEquals(List.of("203.0.113.10", "203.0.113.11"), StandIn.call((scope, c) -> TrickyHostWorker.INSTANCE.fetchCountryServerListByTxtHostname("us", c)));
    }

    /** The count TXT record (n-<cc>) comes quoted, as every DoH TXT answer does; past ten servers a draw may take a later tenth. */
    @Test
    public void aCountryWithMoreThanTenServersDrawsLaterTenthsToo() throws Exception {
        String text = Files.readString(StandIn.data);
        String loopback = System.getProperty("standin.address").replaceAll("\\d+$", "");
        StringBuilder data = new StringBuilder(text);
        // Thirty ca servers whose last numbers run from 1 to 30, with matching serials and titles.
        for (int i = 1; i <= 30; i++) data.append("server ca ").append(loopback).append(i).append(" 5338 10.230.0.1 sn").append(i).append(" Canada ").append(i).append('\n');
        try {
            Files.writeString(StandIn.data, data);
            SpSetting.INSTANCE.setTxtDnsServerListHostname("txt-list.serverlist.example");
            String first = loopback + 1;
            // Stops at the first draw whose first address is not the first ca server; fifteen
            // tries allow for draws that keep returning the first ten.
            for (int draw = 0; draw < 15 && first.equals(loopback + 1); draw++) {
                first = StandIn.<List<String>>call((scope, c) -> TrickyHostWorker.INSTANCE.fetchCountryServerListByTxtHostname("ca", c)).get(0);
            }
            assertNotEquals(loopback + 1, first);
        } finally {
            // Puts back the shipped text so later tests see the usual servers.
            Files.writeString(StandIn.data, text);
        }
    }
}
