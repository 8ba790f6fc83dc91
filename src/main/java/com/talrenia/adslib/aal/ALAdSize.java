/*
 * Declares no fields or methods, so instances carry no size data.
 */
package com.talrenia.adslib.aal;

public final class ALAdSize {
}
