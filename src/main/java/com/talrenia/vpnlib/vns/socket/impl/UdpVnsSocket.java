/*
 * Each send is one datagram to the node, and each receive takes one datagram as one whole frame.
 * connect only opens a local socket and fixes the peer, so nothing goes over the network there and
 * its timeout goes unused.
 */
package com.talrenia.vpnlib.vns.socket.impl;

import android.net.VpnService;

import com.talrenia.vpnlib.bean.VpnServer;
import com.talrenia.vpnlib.vns.socket.SocketType;
import com.talrenia.vpnlib.vns.socket.VnsSocket;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;

/**
 * One frame per datagram to the node's ip and port.
 */
public final class UdpVnsSocket extends VnsSocket {
    private DatagramSocket socket;
    private final byte[] sendBuffer = new byte[MAX_FRAME_SIZE];

    public UdpVnsSocket(SocketType type, VpnServer vpnServer) {
        super(type, vpnServer);
    }

    @Override
    public void connect(int timeoutMillis) throws IOException {
        this.socket = new DatagramSocket();
        this.socket.connect(new InetSocketAddress(this.vpnServer.getIp(), this.vpnServer.getPort()));
    }

    @Override
    public synchronized void send(ByteBuffer frame) throws IOException {
        // The frame is copied out through one shared array, which is why send is synchronized.
        int length = frame.remaining();
        frame.get(this.sendBuffer, 0, length);
        this.socket.send(new DatagramPacket(this.sendBuffer, length));
    }

    @Override
    public void receive(ByteBuffer frame, int timeoutMillis) throws IOException {
        // The packet writes straight into the frame's backing array from index 0, across its whole
        // capacity.
        DatagramPacket packet = new DatagramPacket(frame.array(), frame.capacity());
        this.socket.setSoTimeout(timeoutMillis);
        this.socket.receive(packet);
        frame.clear();
        // This leaves position 0 and the limit at the datagram's length, the same state flip would
        // leave; a 28-byte datagram gives a limit of 28.
        frame.limit(packet.getLength());
    }

    @Override
    public boolean protect(VpnService vpnService) {
        return vpnService.protect(this.socket);
    }

    @Override
    public void close() {
        if (this.socket != null) {
            this.socket.close();
        }
    }
}
