package com.talrenia.vpnlib.bean;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * Closed set of repository states. The constructor is private, so only the nested subclasses below
 * can extend this class.
 */
public abstract class VpnRepoStatus {
    private final String msg;

    /**
     * msg stays null if a one-argument constructor is given null. The no-argument constructors
     * always store an empty string.
     */
    private VpnRepoStatus(String msg) {
        this.msg = msg;
    }

    public final String getMsg() {
        return this.msg;
    }

    public static final class Error extends VpnRepoStatus {
        public Error(String msg) {
            super(msg);
        }

        // Uses an empty message when bit 0 of mask is set.
        public Error(String msg, int mask, DefaultConstructorMarker marker) {
            this((mask & 1) != 0 ? "" : msg);
        }

        public Error() {
            // Passing mask 1 replaces the null argument with "", so getMsg() returns an empty
            // string, not null.
            this(null, 1, null);
        }
    }

    public static final class None extends VpnRepoStatus {
        public None(String msg) {
            super(msg);
        }

        // Uses an empty message when bit 0 of mask is set.
        public None(String msg, int mask, DefaultConstructorMarker marker) {
            this((mask & 1) != 0 ? "" : msg);
        }

        public None() {
            this(null, 1, null);
        }
    }

    public static final class LoadingServer extends VpnRepoStatus {
        public LoadingServer(String msg) {
            super(msg);
        }

        // Uses an empty message when bit 0 of mask is set.
        public LoadingServer(String msg, int mask, DefaultConstructorMarker marker) {
            this((mask & 1) != 0 ? "" : msg);
        }

        public LoadingServer() {
            this(null, 1, null);
        }
    }

    public static final class LoadServerOk extends VpnRepoStatus {
        public LoadServerOk(String msg) {
            super(msg);
        }

        // Uses an empty message when bit 0 of mask is set.
        public LoadServerOk(String msg, int mask, DefaultConstructorMarker marker) {
            this((mask & 1) != 0 ? "" : msg);
        }

        public LoadServerOk() {
            this(null, 1, null);
        }
    }

}
