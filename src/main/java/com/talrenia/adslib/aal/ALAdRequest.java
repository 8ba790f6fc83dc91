/*
 * Options handed to an adapter's fetchAd; it carries just a test-mode flag, false unless set.
 */
package com.talrenia.adslib.aal;

public final class ALAdRequest {
    private boolean testMode = false;

    public final void setTestMode(boolean testMode) {
        this.testMode = testMode;
    }

    public final boolean getTestMode() {
        return this.testMode;
    }
}
