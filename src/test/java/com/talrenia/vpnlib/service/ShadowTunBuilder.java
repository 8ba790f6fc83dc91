package com.talrenia.vpnlib.service;

import android.net.VpnService;
import android.os.ParcelFileDescriptor;
import java.io.FileDescriptor;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.channels.DatagramChannel;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowVpnService;

/**
 * Stand-in for the tun device (Robolectric does not shadow VpnService.Builder.establish).
 * establish() makes a pair of connected loopback datagram sockets, hands the app one end as the
 * tun descriptor and keeps the other, the device end, for a run to write IP packets into and read
 * the answers from. Datagrams keep packet boundaries, as a tun device does. Register it with
 * {@code @Config(shadows = {ShadowTunBuilder.class, ShadowTunBuilder.ShadowTunVpnService.class})}.
 */
@Implements(VpnService.Builder.class)
public class ShadowTunBuilder {
    /** The device end of the last interface established, or null. */
    public static volatile DatagramChannel deviceEnd;
    /** What the app configured on the last builder: "address ...", "route ...", "dns ...", "mtu ...", "disallow ...". */
    public static final List<String> config = new CopyOnWriteArrayList<>();

    @RealObject private VpnService.Builder builder;

    // The platform's address checks need hidden InetAddress calls, so the settings are recorded.
    @Implementation
    protected VpnService.Builder addAddress(String address, int prefixLength) {
        config.add("address " + address + "/" + prefixLength);
        return builder;
    }

    @Implementation
    protected VpnService.Builder addRoute(String address, int prefixLength) {
        config.add("route " + address + "/" + prefixLength);
        return builder;
    }

    @Implementation
    protected VpnService.Builder addDnsServer(String address) {
        config.add("dns " + address);
        return builder;
    }

    @Implementation
    protected VpnService.Builder setMtu(int mtu) {
        config.add("mtu " + mtu);
        return builder;
    }

    @Implementation
    protected VpnService.Builder addDisallowedApplication(String packageName) {
        config.add("disallow " + packageName);
        return builder;
    }

    @Implementation
    protected ParcelFileDescriptor establish() throws IOException {
        DatagramChannel app = DatagramChannel.open().bind(new InetSocketAddress("127.0.0.1", 0));
        DatagramChannel device = DatagramChannel.open().bind(new InetSocketAddress("127.0.0.1", 0));
        app.connect(device.getLocalAddress());
        device.connect(app.getLocalAddress());
        deviceEnd = device;
        return new TunFd(app, device);
    }

    /** The app's end: a descriptor whose close() closes the socket and wakes a blocked reader. */
    static class TunFd extends ParcelFileDescriptor {
        private final DatagramChannel app;
        private final DatagramChannel device;

        TunFd(DatagramChannel app, DatagramChannel device) {
            super((ParcelFileDescriptor) null);
            this.app = app;
            this.device = device;
        }

        @Override
        public FileDescriptor getFileDescriptor() {
            try {
                // The channel's own descriptor, read without opening java.base (sun.misc is open).
                Field unsafeField = Class.forName("sun.misc.Unsafe").getDeclaredField("theUnsafe");
                unsafeField.setAccessible(true);
                sun.misc.Unsafe unsafe = (sun.misc.Unsafe) unsafeField.get(null);
                Field fd = app.getClass().getDeclaredField("fd");
                return (FileDescriptor) unsafe.getObject(app, unsafe.objectFieldOffset(fd));
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }

        @Override
        public void close() throws IOException {
            // A reader blocked in read() is not woken by close(): one datagram before and one after
            // let it return and see the closed descriptor.
            wake();
            app.close();
            wake();
        }

        private void wake() {
            try {
                device.write(ByteBuffer.allocate(1));
            } catch (IOException ignored) {
            }
        }
    }

    /** VpnService.protect(DatagramSocket) needs a platform call; like Robolectric's protect(Socket), it succeeds. */
    @Implements(VpnService.class)
    public static class ShadowTunVpnService extends ShadowVpnService {
        @Implementation
        protected boolean protect(DatagramSocket socket) {
            return true;
        }
    }
}
