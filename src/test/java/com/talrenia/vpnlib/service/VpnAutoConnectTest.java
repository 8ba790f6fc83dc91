package com.talrenia.vpnlib.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import com.talrenia.vpnlib.VpnlibCore;
import com.talrenia.vpnlib.base.SpSetting;
import com.talrenia.vpnlib.bean.VpnServer;
import com.talrenia.vpnlib.bean.VpnState;
import com.talrenia.vpnlib.bean.VpnStatistics;
import com.talrenia.vpnlib.remote.Api;
import com.talrenia.vpnlib.remote.bean.UserApiHttpResult;
import com.talrenia.vpnlib.remote.bean.Vip;
import com.talrenia.vpnlib.vns.socket.SocketType;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.util.Set;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.Dispatchers;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Server choice through the API stand-in, whose servers point at the stand-in node (NodeStandIn). */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowTunBuilder.class, ShadowTunBuilder.ShadowTunVpnService.class})
public class VpnAutoConnectTest {
    Application app;
    String address;

    /** Before any application looks the stand-in's names up, so that none caches an old address. */
    @BeforeClass
    public static void startStandIns() throws Exception {
        NodeStandIn.start();
    }

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        VpnlibCore.INSTANCE.getVpnStatisticLiveData().setValue(new VpnStatistics());
        address = NodeStandIn.start();
        // Let the application's start-up lookups finish (the API hosts come from DNS) before the tunnel's own calls.
        ServiceHost.runUntil(() -> SpSetting.INSTANCE.getApiHostnames().size() > 1, 20000);
    }

    @After
    public void tearDown() throws Exception {
        VpnlibCore.INSTANCE.disconnectVpn(app);
        ServiceHost.runUntil(() -> VpnTunnelTest.state() == VpnState.Stopped, 3000);
        ServiceHost.stopAll();
        NodeStandIn.stop();
    }

    @Test
    public void connectByCountryShowsConnectedWithAServerOfThatCountry() throws Exception {
        VpnlibCore.INSTANCE.connectAutoVpn(app, "de");
        assertTrue(ServiceHost.runUntil(() -> VpnTunnelTest.state() == VpnState.Connected, 45000));
        assertEquals("Germany 1", VpnTunnelTest.statistics().getVpnServer().getTitle());
        assertEquals(address, VpnTunnelTest.statistics().getVpnServer().getIp());
    }

    /** Without the API, a country's servers come from the DNS TXT lists (at the servers' fixed port). */
    @Test
    public void withoutTheApiACountryConnectsThroughTheDnsLists() throws Exception {
        SpSetting.INSTANCE.setApiHostnames(Set.of("no-api.example"));
        SpSetting.INSTANCE.setTxtDnsServerListHostname("txt-list.serverlist.example");
        VpnlibCore.INSTANCE.connectAutoVpn(app, "jp");
        assertTrue(ServiceHost.runUntil(() -> VpnTunnelTest.state() == VpnState.Connected, 45000));
        assertEquals("jp:" + address, VpnTunnelTest.statistics().getVpnServer().getTitle());
    }

    /** The node registers only clients with a ticket, so this connects only with the API's ticket. */
    @Test
    public void aChosenServerWithoutATicketGetsOneFromTheApi() throws Exception {
        VpnServer server = new VpnServer("jp", "Japan 1", "", address, 5338, "10.230.0.1", 0, 0, 0, 0, "5a17e0c2b3d94f04", "");
        VpnlibCore.INSTANCE.connectVpn(app, server);
        assertTrue(ServiceHost.runUntil(() -> VpnTunnelTest.state() == VpnState.Connected, 45000));
        assertTrue(VpnTunnelTest.statistics().getVpnServer().getTicket().length() > 0);
    }

    @Test
    public void theWatchdogRestartsTheServiceWhileTheUserWantsTheVpn() throws Exception {
        VpnlibCore.INSTANCE.vpnServicePreStartUp(app);
        assertTrue(ServiceHost.runUntil(() -> ServiceHost.isRunning(AlpsVpnService.class) && ServiceHost.isRunning(VpnServiceManager.class), 3000));
        VpnlibCore.INSTANCE.connectAutoVpn(app, "all");
        assertTrue(ServiceHost.runUntil(() -> VpnTunnelTest.state() == VpnState.Connected, 45000));
        ServiceHost.kill(AlpsVpnService.class);
        VpnlibCore.INSTANCE.getVpnStatisticLiveData().setValue(new VpnStatistics());
        assertTrue(ServiceHost.runUntil(() -> ServiceHost.isRunning(AlpsVpnService.class) && VpnTunnelTest.state() == VpnState.Connected, 25000));
    }

    /** A server the API lists with a host name gets a Cloudflare channel: a websocket (TLS) to the node that name points at. */
    @Test
    public void aListedServerWithAHostNameConnectsOverAWebsocket() throws Exception {
        UserApiHttpResult listed = BuildersKt.runBlocking(Dispatchers.getIO(), (scope, c) -> Api.INSTANCE.postUserInfoAndGetServerList(8000L, c));
        Vip named = listed.getData().getVip().stream().filter(it -> !it.getHostname().isEmpty()).findFirst().get();
        VpnlibCore.INSTANCE.connectVpn(app, new VpnServer(named.getCountry(), named.getTitle(), named.getHostname(), named.getIp(),
                Integer.parseInt(named.getPort()), named.getVip(), 0, 0, 0, 0, named.getSn(), named.getTicket()));
        assertPingComesBackOver(SocketType.WS);
    }

    /** A TLS channel: createSocketByType's switch over the kinds, made to take the UDP kind as TLS, stands in for the random pick. */
    @Test
    public void aTlsChannelRegistersAndCarriesAPing() throws Exception {
        Field switchMap = Class.forName("com.talrenia.vpnlib.vns.socket.VnsSocketKt$1").getDeclaredField("$SwitchMap$com$talrenia$vpnlib$vns$socket$SocketType");
        switchMap.setAccessible(true);
        int[] kinds = (int[]) switchMap.get(null);
        int udp = kinds[SocketType.UDP.ordinal()];
        kinds[SocketType.UDP.ordinal()] = kinds[SocketType.TLS.ordinal()];
        try {
            VpnlibCore.INSTANCE.connectAutoVpn(app, "de");
            assertPingComesBackOver(SocketType.TLS);
        } finally {
            kinds[SocketType.UDP.ordinal()] = udp;
        }
    }

    /** Connected over that kind of socket, and a ping written into the tun comes back answered. */
    void assertPingComesBackOver(SocketType type) throws Exception {
        assertTrue(ServiceHost.runUntil(() -> VpnTunnelTest.state() == VpnState.Connected, 45000));
        assertEquals(type, VpnTunnelTest.statistics().getSocketType());
        byte[] reply = VpnTunnelTest.exchange(VpnTunnelTest.ipv4(1, VpnTunnelTest.TUN, InetAddress.getByName(address).getAddress(), new byte[]{8, 0, 0, 0, 0, 1, 0, 1}));
        assertEquals(0, reply[20]);
    }
}
