// Part of the Audience Network stand-in (the SDK is not served here): the load configuration that
// buildLoadAdConfig()...build() gives, holding the listener.
package com.facebook.ads;

public class LoadAdConfig<L extends AdListener> {
    L adListener;

    public LoadAdConfig<L> withAdListener(L listener) {
        adListener = listener;
        return this;
    }

    public LoadAdConfig<L> build() {
        return this;
    }
}
