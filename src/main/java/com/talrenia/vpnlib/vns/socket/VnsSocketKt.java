/*
 * Maps a requested SocketType to a concrete VnsSocket implementation for a server, logging the
 * request first. Each constructed socket receives both the server and a type tag.
 */
package com.talrenia.vpnlib.vns.socket;

import com.orhanobut.logger.Logger;

import com.talrenia.vpnlib.bean.VpnServer;
import com.talrenia.vpnlib.vns.socket.impl.TcpVnsSocket;
import com.talrenia.vpnlib.vns.socket.impl.TlsVnsSocket;
import com.talrenia.vpnlib.vns.socket.impl.UdpVnsSocket;
import com.talrenia.vpnlib.vns.socket.impl.WsVnsSocket;

public final class VnsSocketKt {
    public static final VnsSocket createSocketByType(VpnServer vpnServer, SocketType socketType) {
        Logger.d("createSocketByType " + socketType + ' ' + vpnServer);
        VnsSocket vnsSocket = null;
        switch (socketType) {
            case UDP:
                vnsSocket = new UdpVnsSocket(SocketType.UDP, vpnServer);
                break;
            case TCP:
                vnsSocket = new TcpVnsSocket(SocketType.TCP, vpnServer);
                break;
            case TLS:
                vnsSocket = new TlsVnsSocket(SocketType.TLS, vpnServer);
                break;
            case WS:
                vnsSocket = new WsVnsSocket(SocketType.WS, vpnServer);
                break;
            // CLOUDFLARE builds a WebSocket transport tagged WS, so the created socket reports WS
            // rather than CLOUDFLARE.
            case CLOUDFLARE:
                vnsSocket = new WsVnsSocket(SocketType.WS, vpnServer);
                break;
            default:
                // Reached only for NONE, which has no transport; a null type fails earlier in the
                // switch with a NullPointerException.
                throw new RuntimeException("errorSocketType");
        }
        return vnsSocket;
    }
}
