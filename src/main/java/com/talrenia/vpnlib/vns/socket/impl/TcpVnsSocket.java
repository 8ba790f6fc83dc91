/*
 * Frames go over a TCP stream back to back: send copies a frame out and flushes it, and receive
 * reads exactly the 8-byte header and then exactly the payload length that header names. Call
 * connect first, since the streams stay null until then; subclasses can layer another socket over
 * the connection in wrap.
 */
package com.talrenia.vpnlib.vns.socket.impl;

import android.net.VpnService;

import com.talrenia.vpnlib.bean.VpnServer;
import com.talrenia.vpnlib.vns.socket.SocketType;
import com.talrenia.vpnlib.vns.socket.VnsSocket;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.ByteBuffer;

/**
 * Frames back to back over a TCP connection to the node's ip and port.
 */
public class TcpVnsSocket extends VnsSocket {
    /**
     * The bare TCP socket is kept apart from the wrapped one so that protect and close can reach
     * it even when wrap layers TLS over it or throws.
     */
    protected Socket plainSocket;
    private Socket socket;
    private DataInputStream in;
    private OutputStream out;
    /**
     * Sized to the largest frame, and shared by every caller, which is why send is synchronized.
     */
    private final byte[] sendBuffer = new byte[MAX_FRAME_SIZE];

    public TcpVnsSocket(SocketType type, VpnServer vpnServer) {
        super(type, vpnServer);
    }

    @Override
    public void connect(int timeoutMillis) throws IOException {
        this.plainSocket = new Socket();
        // Sends small frames such as quality tests at once instead of holding them back to batch
        // with later writes.
        this.plainSocket.setTcpNoDelay(true);
        this.plainSocket.connect(new InetSocketAddress(this.vpnServer.getIp(), this.vpnServer.getPort()), timeoutMillis);
        this.socket = wrap(this.plainSocket);
        this.in = new DataInputStream(this.socket.getInputStream());
        this.out = this.socket.getOutputStream();
    }

    /** The socket that frames go over; the TLS kind puts TLS on top. */
    protected Socket wrap(Socket connected) throws IOException {
        return connected;
    }

    @Override
    public synchronized void send(ByteBuffer frame) throws IOException {
        int length = frame.remaining();
        frame.get(this.sendBuffer, 0, length);
        this.out.write(this.sendBuffer, 0, length);
        this.out.flush();
    }

    @Override
    public void receive(ByteBuffer frame, int timeoutMillis) throws IOException {
        this.socket.setSoTimeout(timeoutMillis);
        byte[] array = frame.array();
        this.in.readFully(array, 0, HEADER_SIZE);
        // clear sets the position to 0 and the limit to the full capacity, so the absolute read of
        // the length at index 2 works whatever limit the last frame left; length bytes 0x01 0x00
        // then make the next read take exactly 256 bytes and set the limit to 264.
        frame.clear();
        int length = payloadLength(frame);
        this.in.readFully(array, HEADER_SIZE, length);
        frame.limit(HEADER_SIZE + length);
    }

    @Override
    public boolean protect(VpnService vpnService) {
        // Protecting the plain TCP socket covers the TLS kind too, because that socket still
        // carries the traffic.
        return vpnService.protect(this.plainSocket);
    }

    @Override
    public void close() {
        try {
            if (this.socket != null) {
                this.socket.close();
            } else if (this.plainSocket != null) {
                this.plainSocket.close();
            }
        } catch (IOException ignored) {
        }
    }
}
