/*
 * Decorates a SocketFactory so that every socket it creates is logged and appended to a list kept
 * on the factory. Callers can read that list later through getCreatedSockets.
 */
package com.talrenia.vpnlib.vns.socket.impl;

import com.orhanobut.logger.Logger;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.util.ArrayList;

import javax.net.SocketFactory;

public final class InternalSocketFactory extends SocketFactory {
    private final SocketFactory factory;
    /**
     * Grows by one for each socket created through this factory; nothing in this class removes
     * entries.
     */
    private final ArrayList<Socket> createdSockets = new ArrayList<>();

    public InternalSocketFactory(SocketFactory factory) {
        this.factory = factory;
    }

    /**
     * Returns the live list itself, so changes made by the caller affect the factory's record.
     */
    public final ArrayList<Socket> getCreatedSockets() {
        return this.createdSockets;
    }

    // Remembers every socket handed out by this factory
    private final Socket wrap(Socket socket) {
        Logger.d("WsVnsSocket SocketFactory ".concat(String.valueOf(socket)));
        this.createdSockets.add(socket);
        return socket;
    }

    @Override
    public Socket createSocket(String host, int port) throws IOException {
        return wrap(this.factory.createSocket(host, port));
    }

    @Override
    public Socket createSocket() throws IOException {
        return wrap(this.factory.createSocket());
    }

    @Override
    public Socket createSocket(InetAddress host, int port) throws IOException {
        return wrap(this.factory.createSocket(host, port));
    }

    @Override
    public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException {
        return wrap(this.factory.createSocket(host, port, localHost, localPort));
    }

    @Override
    public Socket createSocket(InetAddress host, int port, InetAddress localHost, int localPort) throws IOException {
        return wrap(this.factory.createSocket(host, port, localHost, localPort));
    }
}
