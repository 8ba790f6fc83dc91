/*
 * Drives the tunnel end to end through VpnlibCore's connect and disconnect calls, with a VpnNode
 * on loopback as the server and a UDP echo socket as a host on the far side. Test traffic is
 * hand-built IPv4 packets written into ShadowTunBuilder.deviceEnd, and the tests read the packets
 * the tunnel writes back from the same end. Progress is read from the statistics live data:
 * state() polls its current value, and the states list records every state posted since setUp. The
 * static helpers statistics, state, exchange and ipv4 are also used by VpnAutoConnectTest.
 */
package com.talrenia.vpnlib.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import com.talrenia.vpnlib.VpnlibCore;
import com.talrenia.vpnlib.bean.VpnServer;
import com.talrenia.vpnlib.bean.VpnState;
import com.talrenia.vpnlib.bean.VpnStatistics;
import com.talrenia.vpnlib.vns.socket.SocketType;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketTimeoutException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import standin.VpnNode;

/** The tunnel through VpnlibCore's public calls, against the stand-in node and tun device. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowTunBuilder.class, ShadowTunBuilder.ShadowTunVpnService.class})
public class VpnTunnelTest {
    public static final byte[] TUN = {10, (byte) 254, (byte) 254, 1};
    static final byte[] LOCALHOST = {127, 0, 0, 1};

    Application app;
    VpnNode node;
    DatagramSocket echo;
    // Filled by the observer added in setUp, so a test can see that Connecting was posted even
    // after state() has moved on to Connected.
    final List<VpnState> states = new ArrayList<>();
    // Taken before the test acts, so that a later event is detected by reference inequality with
    // these values rather than by its content.
    Object connectedBefore, disconnectedBefore;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // VpnlibCore's live data outlive a test's application.
        VpnlibCore.INSTANCE.getVpnStatisticLiveData().setValue(new VpnStatistics());
        // The app's own observer (VpnConnectedObserver) takes the connected event's content.
        connectedBefore = VpnlibCore.INSTANCE.getVpnConnectedEvent().getValue();
        disconnectedBefore = VpnlibCore.INSTANCE.getVpnDisconnectedEvent().getValue();
        VpnlibCore.INSTANCE.getVpnStatisticLiveData().observeForever(value -> states.add(value.getVpnState()));
        // Port 0 lets the system pick a free port, which server() reads back through
        // node.getPort().
        node = new VpnNode(InetAddress.getByAddress(LOCALHOST), 0, null);
        echo = new DatagramSocket(0, InetAddress.getByAddress(LOCALHOST));
        // Sends each datagram straight back to its sender; when tearDown closes the socket,
        // receive throws, the empty catch swallows it and the thread ends.
        Thread echoThread = new Thread(() -> {
            byte[] buffer = new byte[65535];
            try {
                while (true) {
                    DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                    echo.receive(packet);
                    echo.send(packet);
                }
            } catch (Exception closed) {
            }
        });
        // A daemon thread cannot keep the JVM alive if the socket is never closed.
        echoThread.setDaemon(true);
        echoThread.start();
    }

    @After
    public void tearDown() throws Exception {
        // Order matters: the tunnel is disconnected and the services are stopped before the node
        // and echo socket they use are closed; the wait for Stopped has its result ignored.
        VpnlibCore.INSTANCE.disconnectVpn(app);
        ServiceHost.runUntil(() -> state() == VpnState.Stopped, 3000);
        ServiceHost.stopAll();
        node.close();
        echo.close();
    }

    static VpnStatistics statistics() {
        return VpnlibCore.INSTANCE.getVpnStatisticLiveData().getValue();
    }

    static VpnState state() {
        // Null when the live data holds no value.
        return statistics() == null ? null : statistics().getVpnState();
    }

    VpnServer server(String title) {
        // Only the title varies; the ticket is non-empty and the address and port point at this
        // test's node.
        return new VpnServer("us", title, "", "127.0.0.1", node.getPort(), "10.230.0.1", 0, 0, 0, 0, "sn-1", "ticket-1");
    }

    void connect(String title) throws Exception {
        VpnlibCore.INSTANCE.connectVpn(app, server(title));
        assertTrue("connected", ServiceHost.runUntil(() -> state() == VpnState.Connected, 15000));
    }

    @Test
    public void connectToAServerShowsConnectedWithTheServer() throws Exception {
        connect("Node A");
        assertTrue(states.toString(), states.contains(VpnState.Connecting));
        assertEquals("Node A", statistics().getVpnServer().getTitle());
        assertEquals(SocketType.UDP, statistics().getSocketType());
        assertTrue(ServiceHost.runUntil(() -> VpnlibCore.INSTANCE.getVpnConnectedEvent().getValue() != connectedBefore, 3000));
        assertEquals(1446, statistics().getMtu());
        assertTrue(ShadowTunBuilder.config.contains("address 10.254.254.1/32"));
        assertTrue(ShadowTunBuilder.config.contains("disallow com.android.vending"));
    }

    @Test
    public void pingAndUdpComeBackThroughTheTunnel() throws Exception {
        connect("Node A");
        // ICMP echo request: type 8, code 0, checksum 0, identifier 7, sequence 1, then the four
        // payload bytes.
        byte[] request = {8, 0, 0, 0, 0, 7, 0, 1, 'p', 'i', 'n', 'g'};
        byte[] reply = exchange(ipv4(1, TUN, new byte[]{(byte) 192, 0, 2, 9}, request));
        // After the 20-byte IPv4 header, byte 20 is the ICMP type, 0 for an echo reply; the
        // payload starts after the 8-byte ICMP header, at 28, and bytes 12 to 15 are the reply's
        // source address.
        assertEquals(0, reply[20]);
        assertEquals("ping", new String(reply, 28, 4));
        assertTrue(Arrays.equals(new byte[]{(byte) 192, 0, 2, 9}, Arrays.copyOfRange(reply, 12, 16)));

        // A UDP datagram to the echo socket through loopback; the reply must come back with the
        // ports swapped.
        byte[] answer = exchange(ipv4(17, TUN, LOCALHOST, udp(40000, echo.getLocalPort(), "hello".getBytes())));
        assertEquals(17, answer[9]);
        // The mask turns the signed short into an unsigned port: 40000 reads back as -25536
        // without it.
        assertEquals(echo.getLocalPort(), ByteBuffer.wrap(answer).getShort(20) & 0xffff);
        assertEquals(40000, ByteBuffer.wrap(answer).getShort(22) & 0xffff);
        assertEquals("hello", new String(answer, 28, answer.length - 28));
    }

    @Test
    public void countersAndNotificationMove() throws Exception {
        connect("Node A");
        // Each packet is 20 + 8 + 1000 = 1028 bytes, so 20 of them give the 20560 bytes the
        // counters must reach in both directions.
        for (int i = 0; i < 20; i++) exchange(ipv4(17, TUN, LOCALHOST, udp(40000, echo.getLocalPort(), new byte[1000])));
        assertTrue(ServiceHost.runUntil(() -> statistics().getTotalRecvBytes() >= 20 * 1028 && statistics().getTotalSendBytes() >= 20 * 1028, 3000));
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertTrue(ServiceHost.runUntil(() -> {
            // The text must show a non-zero digit after the up arrow and after the down arrow,
            // that is, traffic counted both ways.
            Notification shown = shadowOf(manager).getNotification(37780);
            return shown != null && String.valueOf(shown.extras.getCharSequence(Notification.EXTRA_TEXT)).matches("↑.*[1-9].* - ↓.*[1-9].*");
        }, 3000));
        assertEquals("Node A", String.valueOf(shadowOf(manager).getNotification(37780).extras.getCharSequence(Notification.EXTRA_TITLE)));
    }

    @Test
    public void speedCapBoundsTheDownloadRate() throws Exception {
        VpnlibCore.INSTANCE.setMaxDownloadSpeed(app, 20000);
        connect("Node A");
        // A short timeout lets the read loop below wake up to check its deadline instead of
        // blocking.
        ShadowTunBuilder.deviceEnd.socket().setSoTimeout(100);
        byte[] packet = ipv4(17, TUN, LOCALHOST, udp(40000, echo.getLocalPort(), new byte[1000]));
        // 300 packets offer 300 × 1028 = 308400 bytes, far more than the cap passes in the 2.5 s
        // window, so the upper bound checks the cap and the lower bound that traffic flows at all.
        for (int i = 0; i < 300; i++) ShadowTunBuilder.deviceEnd.write(ByteBuffer.wrap(packet));
        // The cap refills to 1.5 times the maximum (plus or minus a fifth) each second.
        long received = 0;
        long end = System.currentTimeMillis() + 2500;
        byte[] buffer = new byte[2000];
        while (System.currentTimeMillis() < end) {
            try {
                DatagramPacket in = new DatagramPacket(buffer, buffer.length);
                ShadowTunBuilder.deviceEnd.socket().receive(in);
                received += in.getLength();
            } catch (SocketTimeoutException none) {
            }
        }
        assertTrue("received " + received, received > 20000 && received < 4 * 34000);
    }

    @Test
    public void disconnectEndsStopped() throws Exception {
        connect("Node A");
        VpnlibCore.INSTANCE.disconnectVpn(app);
        assertTrue(ServiceHost.runUntil(() -> state() == VpnState.Stopped, 5000));
        assertTrue(ServiceHost.runUntil(() -> VpnlibCore.INSTANCE.getVpnDisconnectedEvent().getValue() != disconnectedBefore, 3000));
        // The disconnected event carries statistics for the server that was just left.
        assertEquals("Node A", VpnlibCore.INSTANCE.getVpnDisconnectedEvent().getValue().getContentIfNotHandled().getVpnServer().getTitle());
    }

    @Test
    public void withTheNodeStoppedConnectingEndsInError() throws Exception {
        // With the node closed before connecting, registration gets no answer and the state must
        // reach Error.
        node.close();
        VpnlibCore.INSTANCE.connectVpn(app, server("Node A"));
        assertTrue(ServiceHost.runUntil(() -> state() == VpnState.Error, 10000));
    }

    /** Writes the packet into the device end and returns the first packet that comes back. */
    public static byte[] exchange(byte[] packet) throws Exception {
        ShadowTunBuilder.deviceEnd.write(ByteBuffer.wrap(packet));
        // If nothing comes back within 3 s, receive throws SocketTimeoutException and the test
        // fails; the reply is trimmed to its received length.
        ShadowTunBuilder.deviceEnd.socket().setSoTimeout(3000);
        byte[] buffer = new byte[65535];
        DatagramPacket in = new DatagramPacket(buffer, buffer.length);
        ShadowTunBuilder.deviceEnd.socket().receive(in);
        return Arrays.copyOf(buffer, in.getLength());
    }

    // Writes a 20-byte IPv4 header, 0x45 for version 4 and five 32-bit words, total length, zero
    // id and fragment fields, TTL 64, the protocol, a zero checksum and the two addresses, then
    // the body; a 12-byte ICMP body gives a 32-byte packet.
    public static byte[] ipv4(int protocol, byte[] from, byte[] to, byte[] body) {
        ByteBuffer packet = ByteBuffer.allocate(20 + body.length);
        packet.put((byte) 0x45).put((byte) 0).putShort((short) (20 + body.length)).putInt(0)
                .put((byte) 64).put((byte) protocol).putShort((short) 0).put(from).put(to).put(body);
        return packet.array();
    }

    // UDP header of source port, destination port, length 8 + payload and a zero checksum; "hello"
    // gives a 13-byte datagram.
    static byte[] udp(int fromPort, int toPort, byte[] payload) {
        ByteBuffer datagram = ByteBuffer.allocate(8 + payload.length);
        datagram.putShort((short) fromPort).putShort((short) toPort).putShort((short) (8 + payload.length)).putShort((short) 0).put(payload);
        return datagram.array();
    }
}
