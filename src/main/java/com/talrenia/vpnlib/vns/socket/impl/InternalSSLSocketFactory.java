/*
 * Wraps another SSLSocketFactory so that every socket it creates goes through one setup step
 * before it is returned. That step narrows the enabled protocols to TLSv1 through TLSv1.3, keeping
 * only those the socket supports. On API level 24 and above it also sets HTTPS endpoint
 * identification, so the host name is checked during the handshake. Cipher-suite queries are
 * passed straight to the wrapped factory.
 */
package com.talrenia.vpnlib.vns.socket.impl;

import android.os.Build;

import com.orhanobut.logger.Logger;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.net.ssl.SSLParameters;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

public final class InternalSSLSocketFactory extends SSLSocketFactory {
    private final SSLSocketFactory mSSLSocketFactory;

    public InternalSSLSocketFactory(SSLSocketFactory mSSLSocketFactory) {
        this.mSSLSocketFactory = mSSLSocketFactory;
    }

    /**
     * Sockets that are not SSLSocket are returned untouched; the cast is checked first because the
     * plain createSocket overloads return Socket.
     */
    private final Socket enableTLSOnSocket(Socket socket) {
        if (socket instanceof SSLSocket) {
            try {
                // If none of the wanted versions is supported the list is empty and the socket
                // keeps its default protocols; any error thrown while setting them is also
                // absorbed and the defaults stay.
                String[] protocols = supportedProtocols((SSLSocket) socket, new String[]{"TLSv1", "TLSv1.1", "TLSv1.2", "TLSv1.3"});
                if (protocols.length > 0) {
                    ((SSLSocket) socket).setEnabledProtocols(protocols);
                }
            } catch (Throwable th) {
            }
            // The endpoint setting is written on a copy from getSSLParameters and takes effect
            // only through setSSLParameters, which is why the value is logged both before and
            // after that call.
            if (Build.VERSION.SDK_INT >= 24) {
                SSLParameters params = ((SSLSocket) socket).getSSLParameters();
                params.setEndpointIdentificationAlgorithm("HTTPS");
                Logger.d("WsVnsSocket endpointIdentificationAlgorithm 1= ".concat(String.valueOf(((SSLSocket) socket).getSSLParameters().getEndpointIdentificationAlgorithm())));
                ((SSLSocket) socket).setSSLParameters(params);
                Logger.d("WsVnsSocket endpointIdentificationAlgorithm 2= ".concat(String.valueOf(((SSLSocket) socket).getSSLParameters().getEndpointIdentificationAlgorithm())));
            }
        }
        return socket;
    }

    /**
     * Keeps the order of the wanted list and drops versions the socket cannot use, so a socket
     * without TLSv1.3 gets TLSv1 to TLSv1.2.
     */
    private static String[] supportedProtocols(SSLSocket socket, String[] wanted) {
        List<String> supported = Arrays.asList(socket.getSupportedProtocols());
        List<String> result = new ArrayList<>();
        for (String protocol : wanted) {
            if (supported.contains(protocol)) {
                result.add(protocol);
            }
        }
        return result.toArray(new String[0]);
    }

    @Override
    public String[] getDefaultCipherSuites() {
        return this.mSSLSocketFactory.getDefaultCipherSuites();
    }

    @Override
    public String[] getSupportedCipherSuites() {
        return this.mSSLSocketFactory.getSupportedCipherSuites();
    }

    @Override
    public Socket createSocket(Socket s, String host, int port, boolean autoClose) throws IOException {
        // Layers TLS over an existing connected socket; autoClose decides whether closing the TLS
        // socket also closes the one beneath it.
        return enableTLSOnSocket(this.mSSLSocketFactory.createSocket(s, host, port, autoClose));
    }

    @Override
    public Socket createSocket(String host, int port) throws IOException, UnknownHostException {
        return enableTLSOnSocket(this.mSSLSocketFactory.createSocket(host, port));
    }

    @Override
    public Socket createSocket() throws IOException {
        // Returns an unconnected socket; the protocol and endpoint settings are applied now,
        // before any connect and handshake.
        return enableTLSOnSocket(this.mSSLSocketFactory.createSocket());
    }

    @Override
    public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException, UnknownHostException {
        return enableTLSOnSocket(this.mSSLSocketFactory.createSocket(host, port, localHost, localPort));
    }

    @Override
    public Socket createSocket(InetAddress host, int port) throws IOException {
        return enableTLSOnSocket(this.mSSLSocketFactory.createSocket(host, port));
    }

    @Override
    public Socket createSocket(InetAddress host, int port, InetAddress localHost, int localPort) throws IOException {
        return enableTLSOnSocket(this.mSSLSocketFactory.createSocket(host, port, localHost, localPort));
    }
}
