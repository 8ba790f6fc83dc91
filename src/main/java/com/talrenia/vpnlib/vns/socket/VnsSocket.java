package com.talrenia.vpnlib.vns.socket;

import android.net.VpnService;

import com.talrenia.vpnlib.bean.VpnServer;

import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * One connection to a VPN node that carries whole VNS frames.
 *
 * The wire format. Every frame is an 8-byte header and a payload:
 *   byte 0     type: 1 REGISTER, 2 REGISTERED, 3 REJECTED, 4 QUALITY_TEST, 5 QUALITY_ANSWER, 6 DATA
 *   byte 1     version, 1
 *   bytes 2-3  payload length, big-endian (0..65535)
 *   bytes 4-7  session id, big-endian: 0 in REGISTER, given by the node in REGISTERED, then
 *              carried by every frame of that client
 * REGISTER: payload "sn\nticket\nvip" (UTF-8); the node answers REGISTERED, or REJECTED with a
 * reason when sn or ticket is empty. QUALITY_TEST: payload 8 bytes of the client's clock in ms;
 * the node sends them back unchanged in QUALITY_ANSWER. DATA: payload one bare IPv4 packet, in
 * either direction. A frame with an unknown type or a wrong session id is dropped.
 * UDP carries one frame per datagram, TCP and TLS carry frames back to back, and the websocket
 * carries one frame per binary message.
 */
public abstract class VnsSocket {
    public static final int HEADER_SIZE = 8;
    public static final int MAX_FRAME_SIZE = HEADER_SIZE + 65535;
    public static final byte REGISTER = 1;
    public static final byte REGISTERED = 2;
    public static final byte REJECTED = 3;
    public static final byte QUALITY_TEST = 4;
    public static final byte QUALITY_ANSWER = 5;
    public static final byte DATA = 6;

    protected final SocketType type;
    protected final VpnServer vpnServer;

    protected VnsSocket(SocketType type, VpnServer vpnServer) {
        this.type = type;
        this.vpnServer = vpnServer;
    }

    public final SocketType getType() {
        return this.type;
    }

    /** Writes a header at index {@code at} of the buffer, leaving its position alone. */
    public static void putHeader(ByteBuffer frame, int at, byte type, int payloadLength, int session) {
        frame.put(at, type);
        frame.put(at + 1, (byte) 1);
        frame.putShort(at + 2, (short) payloadLength);
        frame.putInt(at + 4, session);
    }

    public static int payloadLength(ByteBuffer frame) {
        return frame.getShort(2) & 0xffff;
    }

    public abstract void connect(int timeoutMillis) throws IOException;

    /** Sends one frame, the bytes from the buffer's position to its limit. */
    public abstract void send(ByteBuffer frame) throws IOException;

    /**
     * Reads one frame into the buffer, from index 0, and flips it.
     * Throws SocketTimeoutException when none came within the timeout.
     */
    public abstract void receive(ByteBuffer frame, int timeoutMillis) throws IOException;

    /** Keeps the connection out of the VPN's own tunnel. */
    public abstract boolean protect(VpnService vpnService);

    public abstract void close();
}
