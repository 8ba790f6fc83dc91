/*
 * Ad error categories; the failure callbacks pass a nullable Integer, not this type.
 */
package com.talrenia.adslib.aal;

public enum ALErrorCode {
    UNKNOWN,
    BAD_REQUEST,
    NO_FILL,
    NETWORK_ERROR,
    NO_INVENTORY
}
