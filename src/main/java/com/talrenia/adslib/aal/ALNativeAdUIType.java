/*
 * Native ad layout choices; None is the default a new ALNativeAd holds.
 */
package com.talrenia.adslib.aal;

public enum ALNativeAdUIType {
	None,Small, Medium, Large
}
