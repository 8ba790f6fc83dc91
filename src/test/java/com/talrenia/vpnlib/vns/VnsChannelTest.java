/*
 * Tests VNS channels against a VpnNode on loopback that refuses to register a server with an empty
 * ticket. VnsMultipleChannel tries a list of servers and must select one that registered, failing
 * with "None Connected" when none does. A single TCP VnsChannel must carry packets of several
 * sizes back to back and return each whole. Suspend calls are run from Java through runBlocking on
 * the IO dispatcher.
 */
package com.talrenia.vpnlib.vns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.talrenia.vpnlib.bean.VpnServer;
import com.talrenia.vpnlib.service.VpnTunnelTest;
import com.talrenia.vpnlib.vns.socket.SocketType;
import java.net.InetAddress;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.Dispatchers;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import standin.VpnNode;

/** Registration, selection and framing of the VNS channels against the stand-in node. */
@RunWith(RobolectricTestRunner.class)
public class VnsChannelTest {
    VpnNode node;

    @Before
    public void setUp() throws Exception {
        node = new VpnNode(InetAddress.getByName("127.0.0.1"), 0, null);
    }

    @After
    public void tearDown() {
        node.close();
    }

    VpnServer server(String title, String ticket) {
        return new VpnServer("us", title, "", "127.0.0.1", node.getPort(), "10.230.0.1", 0, 0, 0, 0, "sn-1", ticket);
    }

    @Test
    public void aServerThatRefusesTheRegistrationIsNotSelected() throws Exception {
        // The first server's empty ticket is refused, so only the second can be selected.
        ArrayList<VpnServer> servers = new ArrayList<>(List.of(server("no ticket", ""), server("good", "ticket-1")));
        VnsMultipleChannel channel = new VnsMultipleChannel(servers);
        BuildersKt.runBlocking(Dispatchers.getIO(), (scope, continuation) -> channel.connectVns(1500, continuation));
        assertEquals("good", channel.getSelectedVpnServer().getTitle());
        channel.close();
    }

    @Test
    public void nothingRegisteredMeansNoneConnected() throws Exception {
        VnsMultipleChannel channel = new VnsMultipleChannel(new ArrayList<>(List.of(server("no ticket", ""))));
        // With no registration accepted, the failure surfaces as a RuntimeException and no server
        // stays selected.
        RuntimeException thrown = assertThrows(RuntimeException.class,
                () -> BuildersKt.runBlocking(Dispatchers.getIO(), (scope, continuation) -> channel.connectVns(1000, continuation)));
        assertEquals("None Connected", thrown.getMessage());
        assertNull(channel.getSelectedVpnServer());
    }

    /** Frames back to back on a stream: each packet comes back whole, with the session the node gave. */
    @Test
    public void streamFramesCarryPacketsBackToBack() throws Exception {
        VnsChannel channel = new VnsChannel(0, server("tcp", "ticket-1"), SocketType.TCP);
        channel.connectAndRegister(2000, false);
        assertEquals(VnsChannel.ChannelStatus.Connected, channel.getChannelStatus());
        // The reader loop runs on its own thread and must end once the channel is closed, as
        // checked at the end.
        Thread reader = new Thread(channel::vnsPacketReaderLoop);
        reader.start();
        for (int seq = 0; seq < 5; seq++) {
            // Echo requests of 8 to 12 bytes, with identifier 7 and the loop index as the sequence
            // number, so each frame has a different length.
            byte[] echo = new byte[8 + seq];
            echo[0] = 8;
            echo[5] = 7;
            echo[7] = (byte) seq;
            // The packet starts at offset 8 of the frame buffer, and the write must report 8 + 28
            // + seq bytes, for example 38 for seq 2.
            ByteBuffer frame = ByteBuffer.allocate(8 + 28 + seq).position(8).put(VpnTunnelTest.ipv4(1, VpnTunnelTest.TUN, new byte[]{(byte) 192, 0, 2, 8}, echo));
            assertEquals(8 + 28 + seq, channel.writeTunPacketToVns(frame, 28 + seq));
        }
        List<ByteBuffer> replies = new ArrayList<>();
        long end = System.currentTimeMillis() + 3000;
        // One readPackets call can return several packets or none, so it is repeated until five
        // arrive or 3 s pass.
        while (replies.size() < 5 && System.currentTimeMillis() < end) {
            replies.addAll(BuildersKt.runBlocking(Dispatchers.getIO(), (scope, continuation) -> channel.readPackets(500, continuation)));
        }
        assertEquals(5, replies.size());
        for (int seq = 0; seq < 5; seq++) {
            // Each reply has its request's length, byte 20 is 0 for an echo reply, and the short
            // at 26 is the sequence number, which proves the replies arrive whole and in order.
            assertEquals(28 + seq, replies.get(seq).limit());
            assertEquals(0, replies.get(seq).get(20));
            assertEquals(seq, replies.get(seq).getShort(26));
        }
        channel.close();
        reader.join(3000);
        assertTrue(!reader.isAlive());
    }
}
