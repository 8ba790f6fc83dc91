/*
 * Enumerates transport kinds with fixed wire codes, where 4 and 5 are unassigned. A static table
 * built once maps each code back to its constant, and fromValue falls back to UDP for a code with
 * no constant. toString prints a one-letter tag for each kind.
 */
package com.talrenia.vpnlib.vns.socket;

import kotlin.collections.MapsKt;

import java.util.LinkedHashMap;
import java.util.Map;

public enum SocketType {
    NONE(0),
    UDP(1),
    TCP(2),
    TLS(3),
    WS(6),
    CLOUDFLARE(7);

    public static final Companion Companion;
    private static final Map<Integer, SocketType> map;
    private final int value;

    SocketType(int value) {
        this.value = value;
    }

    public static final class Companion {
        private Companion() {
        }

        /**
         * Any code missing from the table, such as 4 or 5, resolves to UDP rather than failing.
         */
        public final SocketType fromValue(int value) {
            SocketType it = SocketType.map.get(value);
            return it == null ? SocketType.UDP : it;
        }
    }

    static {
        Companion = new Companion();
        SocketType[] values = values();
        // The table is sized for six entries and never below 16 slots, so all constants fit
        // without rehashing.
        int capacity = MapsKt.mapCapacity(6);
        Map<Integer, SocketType> mutableMapOf = new LinkedHashMap<>(capacity < 16 ? 16 : capacity);
        for (SocketType socketType : values) {
            mutableMapOf.put(socketType.getValue(), socketType);
        }
        map = mutableMapOf;
    }

    public final int getValue() {
        return this.value;
    }

    @Override
    public String toString() {
        int i = this.value;
        // Matches on the numeric code and prints N, U, T, S, W or C.
        return i == NONE.value ? "N" : i == UDP.value ? "U" : i == TCP.value ? "T" : i == TLS.value ? "S" : i == WS.value ? "W" : i == CLOUDFLARE.value ? "C" : "Unknown";
    }
}
