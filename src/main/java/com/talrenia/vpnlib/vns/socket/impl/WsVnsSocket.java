/*
 * Carries VNS frames over an OkHttp websocket. connect builds a client whose plain sockets come
 * from socketFactory and whose TLS uses the platform's default trust, then blocks until the
 * listener reports open or failure. Listener callbacks on OkHttp's threads fill the received queue
 * and set failure, and send and receive turn these into results or IOExceptions. Call connect
 * before send, receive or close use webSocket.
 */
package com.talrenia.vpnlib.vns.socket.impl;

import android.net.VpnService;

import com.talrenia.vpnlib.base.SpSetting;
import com.talrenia.vpnlib.bean.VpnServer;
import com.talrenia.vpnlib.vns.socket.SocketType;
import com.talrenia.vpnlib.vns.socket.VnsSocket;

import java.io.IOException;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.nio.ByteBuffer;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.net.SocketFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okio.ByteString;

/**
 * One frame per binary message of a websocket over TLS. It goes to the Cloudflare websocket
 * hostname when one is known, else to the server's own hostname, at the server's port; the path
 * names the server.
 */
public final class WsVnsSocket extends VnsSocket {
    /**
     * This sentinel is queued once the websocket fails or closes, and receive matches it by
     * reference, not by content.
     */
    private static final ByteString CLOSED = ByteString.EMPTY;
    private final InternalSocketFactory socketFactory = new InternalSocketFactory(SocketFactory.getDefault());
    private final LinkedBlockingQueue<ByteString> received = new LinkedBlockingQueue<>();
    /**
     * Released by onOpen or onFailure, whichever comes first, so connect wakes in either case.
     */
    private final CountDownLatch opened = new CountDownLatch(1);
    private volatile Throwable failure;
    private WebSocket webSocket;

    public WsVnsSocket(SocketType type, VpnServer vpnServer) {
        super(type, vpnServer);
    }

    @Override
    public void connect(int timeoutMillis) throws IOException {
        X509TrustManager trustManager;
        SSLContext context;
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory use the platform's default trusted certificates.
            factory.init((KeyStore) null);
            trustManager = (X509TrustManager) factory.getTrustManagers()[0];
            context = SSLContext.getInstance("TLS");
            context.init(null, new X509TrustManager[]{trustManager}, null);
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
        // connectTimeout bounds only the TCP connect; the wait on opened below bounds the whole
        // open.
        OkHttpClient client = new OkHttpClient.Builder()
                .socketFactory(this.socketFactory)
                .sslSocketFactory(new InternalSSLSocketFactory(context.getSocketFactory()), trustManager)
                .connectTimeout(timeoutMillis, TimeUnit.MILLISECONDS)
                .build();
        String host = SpSetting.INSTANCE.getCloudflareWebsocketHostname();
        if (host.isEmpty()) {
            host = this.vpnServer.getHostname();
        }
        Request request = new Request.Builder()
                .url("wss://" + host + ":" + this.vpnServer.getPort() + "/" + this.vpnServer.getHostname())
                .build();
        this.webSocket = client.newWebSocket(request, new WebSocketListener() {
            @Override
            public void onOpen(WebSocket webSocket, Response response) {
                opened.countDown();
            }

            @Override
            public void onMessage(WebSocket webSocket, ByteString bytes) {
                // offer on the unbounded queue never blocks OkHttp's reader thread.
                received.offer(bytes);
            }

            @Override
            public void onClosed(WebSocket webSocket, int code, String reason) {
                // A close from the node is handled exactly like a failure, so callers see an
                // IOException either way.
                onFailure(webSocket, new IOException("websocket closed " + code), null);
            }

            @Override
            public void onFailure(WebSocket webSocket, Throwable t, Response response) {
                // failure is set before the latch and the sentinel are released, so a woken
                // connect or receive finds it.
                failure = t;
                opened.countDown();
                received.offer(CLOSED);
            }
        });
        try {
            if (!this.opened.await(timeoutMillis, TimeUnit.MILLISECONDS)) {
                throw new SocketTimeoutException("websocket open");
            }
        } catch (InterruptedException e) {
            throw new IOException(e);
        }
        // The latch also opens on failure, so this check tells a failed open from a good one.
        if (this.failure != null) {
            throw new IOException(this.failure);
        }
    }

    @Override
    public void send(ByteBuffer frame) throws IOException {
        // ByteString.of copies the bytes from position to limit. OkHttp's send returns false when
        // it will not enqueue the message, and that is reported as a closed socket.
        if (this.failure != null || !this.webSocket.send(ByteString.of(frame))) {
            throw new IOException("websocket closed", this.failure);
        }
    }

    @Override
    public void receive(ByteBuffer frame, int timeoutMillis) throws IOException {
        ByteString message;
        try {
            message = this.received.poll(timeoutMillis, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            throw new IOException(e);
        }
        // poll returns null once the timeout passes, which becomes the SocketTimeoutException that
        // VnsChannel's reader loop skips over.
        if (message == null) {
            throw new SocketTimeoutException("websocket receive");
        }
        if (message == CLOSED) {
            // Putting the sentinel back makes every later receive throw too, instead of waiting
            // out its timeout.
            this.received.offer(CLOSED);
            throw new IOException("websocket closed", this.failure);
        }
        frame.clear();
        // The message is copied from index 0 and flipped, so the limit equals the message length.
        frame.put(message.asByteBuffer());
        frame.flip();
    }

    @Override
    public boolean protect(VpnService vpnService) {
        boolean protectedAll = true;
        // Protects each socket the factory lists. The result is true only if every call succeeded,
        // and it is also true when the list is empty.
        for (Socket socket : this.socketFactory.getCreatedSockets()) {
            protectedAll &= vpnService.protect(socket);
        }
        return protectedAll;
    }

    @Override
    public void close() {
        if (this.webSocket != null) {
            // cancel closes at once and drops messages still queued to send.
            this.webSocket.cancel();
        }
    }
}
