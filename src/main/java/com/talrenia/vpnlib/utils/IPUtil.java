/*
 * Provides IPv4/IPv6 header and TCP/UDP checksums and IPv4 range arithmetic for raw packets held
 * in ByteBuffers. ipChecksum, tcpChecksum and udpChecksum feed header offsets into one ones'
 * complement summing routine. The transport variants first add a pseudo-header sum chosen by the
 * IP version nibble. Addresses are handled as unsigned 32-bit values held in a long: inet2long and
 * long2inet convert between the two, and CIDR and toCIDR use that form to turn address ranges into
 * prefix blocks.
 */
package com.talrenia.vpnlib.utils;

import android.system.OsConstants;

import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ShortBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class IPUtil {
    private static final String TAG = "Apls.IPUtil";

    /**
     * An address plus prefix length, ordered by the numeric value of the address alone, so two
     * blocks with the same address compare equal whatever their prefixes.
     */
    public static class CIDR implements Comparable<CIDR> {
        public InetAddress address;
        public int prefix;

        /**
         * If the name cannot be resolved the exception is swallowed, leaving address null and
         * prefix 0.
         */
        public CIDR(String ip, int prefix) {
            try {
                this.address = InetAddress.getByName(ip);
                this.prefix = prefix;
            } catch (UnknownHostException e) {
            }
        }

        public CIDR(InetAddress address, int prefix) {
            this.address = address;
            this.prefix = prefix;
        }

        public InetAddress getStart() {
            return IPUtil.long2inet(IPUtil.inet2long(this.address) & IPUtil.prefix2mask(this.prefix));
        }

        public InetAddress getEnd() {
            return IPUtil.long2inet(((1L << (32 - this.prefix)) + (IPUtil.inet2long(this.address) & IPUtil.prefix2mask(this.prefix))) - 1);
        }

        @Override
        public String toString() {
            return this.address.getHostAddress() + "/" + this.prefix + "=" + getStart().getHostAddress() + "..." + getEnd().getHostAddress();
        }

        @Override
        public int compareTo(CIDR cidr) {
            return Long.valueOf(IPUtil.inet2long(this.address)).compareTo(Long.valueOf(IPUtil.inet2long(cidr.address)));
        }
    }

    /**
     * Sums only the IP header, from ipOffset to ipOffset + IHL*4, starting from zero; a header of
     * 5 words covers 20 bytes.
     */
    public static short ipChecksum(ByteBuffer byteBuffer, int ipOffset) {
        // Header length is stored in 32-bit words in the low nibble of the first byte
        return (short) checksum(byteBuffer, 0, ipOffset, (ipOffset + ((byte) (byteBuffer.get(ipOffset) & 15)) * 4));
    }

    /**
     * The caller supplies the segment length, because the TCP header carries no length field.
     */
    public static short tcpChecksum(ByteBuffer byteBuffer, int ipOffset, int transportOffset, int transportLength) {
        return transportChecksum(byteBuffer, OsConstants.IPPROTO_TCP, ipOffset, transportOffset, transportLength);
    }

    private static byte ipversion(ByteBuffer byteBuffer, int ipOffset) {
        // Keeps the high nibble of the first header byte, which is 4 for IPv4 and 6 for IPv6.
        return (byte) ((byteBuffer.get(ipOffset) & ~15) >> 4);
    }

    // Netmask for the given prefix length as an unsigned 32-bit value
    private static long prefix2mask(int prefix) {
        // Shifting the sign-extended upper-half mask right by prefix fills in ones from the left,
        // and the AND keeps the low 32 bits; prefix 24 gives 0xFFFFFF00, prefix 0 gives 0 and
        // prefix 32 gives 0xFFFFFFFF.
        return (-4294967296L >> prefix) & 4294967295L;
    }

    private static int pseudoChecksumIPv4(ByteBuffer byteBuffer, int ipOffset, int protocol, int transportLength) {
        // Bytes 12 to 19 of an IPv4 header are the source and destination addresses, added as four
        // 16-bit words; carries are left for checksum to fold.
        return protocol + transportLength + unsignedShort(byteBuffer.getShort(ipOffset + 12)) + unsignedShort(byteBuffer.getShort(ipOffset + 14)) + unsignedShort(byteBuffer.getShort(ipOffset + 16)) + unsignedShort(byteBuffer.getShort(ipOffset + 18));
    }

    private static int pseudoChecksumIPv6(ByteBuffer byteBuffer, int ipOffset, int protocol, int transportLength) {
        int sum = protocol + transportLength;
        // Bytes 8 to 39 of the fixed IPv6 header are the 16-byte source and destination addresses,
        // summed as 16 words.
        for (int offset = 8; offset < 40; offset += 2) {
            sum += unsignedShort(byteBuffer.getShort(ipOffset + offset));
        }
        return sum;
    }

    public static List<CIDR> toCIDR(String startIp, String endIp) throws UnknownHostException {
        return toCIDR(InetAddress.getByName(startIp), InetAddress.getByName(endIp));
    }

    public static List<CIDR> toCIDR(InetAddress startAddress, InetAddress endAddress) throws UnknownHostException {
        ArrayList<CIDR> arrayList = new ArrayList<>();
        long start = inet2long(startAddress);
        long end = inet2long(endAddress);
        while (end >= start) {
            int prefix = 32;
            // Widens the prefix for as long as start is still the network address of the wider
            // block, giving the largest block that may begin at start.
            while (true) {
                if (prefix > 0) {
                    int shorterPrefix = prefix - 1;
                    if ((prefix2mask(shorterPrefix) & start) != start) {
                        break;
                    }
                    prefix = shorterPrefix;
                } else {
                    break;
                }
            }
            // Narrows the block again so it does not run past end: floor(log2(remaining count)) is
            // the largest power of two that fits, so 6 remaining addresses allow at most /30.
            int minPrefix = (int) (32.0d - Math.floor(Math.log((double) ((end - start) + 1)) / Math.log(2.0d)));
            if (prefix < minPrefix) {
                prefix = minPrefix;
            }
            arrayList.add(new CIDR(long2inet(start), prefix));
            // Moves start just past the block that was added, ready for the next one.
            start = (long) (((double) start) + Math.pow(2.0d, (double) (32 - prefix)));
        }
        return arrayList;
    }

    private static short transportChecksum(ByteBuffer byteBuffer, int protocol, int ipOffset, int transportOffset, int transportLength) {
        int pseudoChecksum;
        // A negative length is rejected before any header bytes are read.
        if (transportLength >= 0) {
            byte ipversion = ipversion(byteBuffer, ipOffset);
            if (ipversion == 4) {
                pseudoChecksum = pseudoChecksumIPv4(byteBuffer, ipOffset, protocol, transportLength);
            } else if (ipversion == 6) {
                pseudoChecksum = pseudoChecksumIPv6(byteBuffer, ipOffset, protocol, transportLength);
            } else {
                throw new UnsupportedOperationException("Checksum must be IPv4 or IPv6");
            }
            int checksum = checksum(byteBuffer, pseudoChecksum, transportOffset, transportLength + transportOffset);
            // A computed UDP checksum of zero is sent as all ones (-1), since zero in the UDP
            // checksum field means no checksum.
            if (protocol == OsConstants.IPPROTO_UDP && checksum == 0) {
                return -1;
            }
            return (short) checksum;
        }
        throw new IllegalArgumentException("Transport length < 0: " + transportLength);
    }

    public static short udpChecksum(ByteBuffer byteBuffer, int ipOffset, int transportOffset) {
        // Takes the length from the UDP header's own length field at offset 4, which covers the
        // header plus the payload.
        return transportChecksum(byteBuffer, OsConstants.IPPROTO_UDP, ipOffset, transportOffset, unsignedShort(byteBuffer.getShort(transportOffset + 4)));
    }

    private static int unsignedShort(short value) {
        return value & 65535;
    }

    /**
     * Accepts 1 to 65535; port 0 is excluded.
     */
    public static boolean isValidUdpOrTcpPort(int port) {
        return port > 0 && port < 65536;
    }

    // Ones' complement sum over [start, end), folded to 16 bits
    private static int checksum(ByteBuffer byteBuffer, int initialSum, int start, int end) {
        // asShortBuffer views the bytes from the current position, so the position is moved to
        // start for the view and then restored, leaving the caller's buffer state unchanged.
        int position = byteBuffer.position();
        ((Buffer) byteBuffer).position(start);
        ShortBuffer asShortBuffer = byteBuffer.asShortBuffer();
        ((Buffer) byteBuffer).position(position);
        int wordCount = (end - start) / 2;
        int sum = initialSum;
        for (int index = 0; index < wordCount; index++) {
            sum += unsignedShort(asShortBuffer.get(index));
        }
        int lastOffset = (wordCount * 2) + start;
        // With an odd length the last byte is the high half of a word whose low byte is taken as
        // zero.
        if (end != lastOffset) {
            short s = (short) byteBuffer.get(lastOffset);
            // Undoes sign extension so that bytes 0x80 to 0xFF count as 128 to 255.
            if (s < 0) {
                s = (short) (s + 256);
            }
            sum += s * 256;
        }
        // Folds the carries into the low 16 bits twice and then complements; for a sum of 0x2FFFF,
        // 0x2 + 0xFFFF = 0x10001, plus its carry gives 0x0002, which complements to 0xFFFD.
        return unsignedShort((short) (~(((sum >> 16) & 65535) + (sum & 65535) + (((((sum >> 16) & 65535) + (sum & 65535)) >> 16) & 65535) & 65535)));
    }

    public static long inet2long(InetAddress inetAddress) {
        long result = 0;
        if (inetAddress != null) {
            for (byte b : inetAddress.getAddress()) {
                result = (result << 8) | ((long) (b & 255));
            }
        }
        return result;
    }

    public static InetAddress plus1(InetAddress inetAddress) {
        return long2inet(inet2long(inetAddress) + 1);
    }

    public static InetAddress minus1(InetAddress inetAddress) {
        return long2inet(inet2long(inetAddress) - 1);
    }

    /**
     * Fills the four bytes from the least significant end, dropping any bits above 32, and returns
     * null if the address cannot be built.
     */
    public static InetAddress long2inet(long value) {
        try {
            byte[] bytes = new byte[4];
            int index = bytes.length - 1;
            while (index >= 0) {
                bytes[index] = (byte) ((int) (255 & value));
                index--;
                value >>= 8;
            }
            return InetAddress.getByAddress(bytes);
        } catch (UnknownHostException unused) {
            return null;
        }
    }

    public static String addressAndPortToString(InetAddress inetAddress, int port) {
        return String.format(Locale.ENGLISH, inetAddress instanceof Inet6Address ? "[%s]:%d" : "%s:%d", inetAddress.getHostAddress(), port);
    }
}
