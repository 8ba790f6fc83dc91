/*
 * Adds a TLS layer over the connected TCP socket and finishes the handshake inside connect.
 */
package com.talrenia.vpnlib.vns.socket.impl;

import com.talrenia.vpnlib.bean.VpnServer;
import com.talrenia.vpnlib.vns.socket.SocketType;

import java.io.IOException;
import java.net.Socket;

import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

/**
 * The TCP kind with TLS on top; the node's certificate must name its ip.
 */
public final class TlsVnsSocket extends TcpVnsSocket {
    public TlsVnsSocket(SocketType type, VpnServer vpnServer) {
        super(type, vpnServer);
    }

    @Override
    protected Socket wrap(Socket connected) throws IOException {
        SSLSocketFactory factory = new InternalSSLSocketFactory((SSLSocketFactory) SSLSocketFactory.getDefault());
        // Passing true makes closing the TLS socket also close the TCP one, which
        // TcpVnsSocket.close relies on.
        SSLSocket socket = (SSLSocket) factory.createSocket(connected, this.vpnServer.getIp(), this.vpnServer.getPort(), true);
        // A failed handshake throws from connect, before any frame is sent.
        socket.startHandshake();
        return socket;
    }
}
