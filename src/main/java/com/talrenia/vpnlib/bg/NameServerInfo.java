/*
 * Immutable holder for a base URL, an endpoint and a ct string, each returned unchanged by its
 * getter.
 */
package com.talrenia.vpnlib.bg;

public final class NameServerInfo {
    private final String baseUrl;
    private final String ct;
    private final String endpoint;

    /**
     * Arguments arrive as base URL, endpoint, ct, unlike the field order, so endpoint must be
     * passed second.
     */
    public NameServerInfo(String baseUrl, String endpoint, String ct) {
        this.baseUrl = baseUrl;
        this.endpoint = endpoint;
        this.ct = ct;
    }

    public final String getBaseUrl() {
        return this.baseUrl;
    }

    public final String getCt() {
        return this.ct;
    }

    public final String getEndpoint() {
        return this.endpoint;
    }
}
