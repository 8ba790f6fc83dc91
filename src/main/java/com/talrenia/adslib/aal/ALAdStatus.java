/*
 * Lifecycle states the ad wrappers assign; new ads start at NONE.
 */
package com.talrenia.adslib.aal;

public enum ALAdStatus {
    NONE,
    LOADING,
    LOADED,
    NOFILL,
    ERROR,
    SHOWED,
    CLICKED,
    CLOSED
}
