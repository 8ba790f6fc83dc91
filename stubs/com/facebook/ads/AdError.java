// Stand-in for Audience Network's AdError (the SDK is not served here).
package com.facebook.ads;

public class AdError {
    /** No ad to serve, e.g. for an empty placement id. */
    static final int NO_FILL_ERROR_CODE = 1001;

    private final int errorCode;
    private final String errorMessage;

    public AdError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
