// Stand-in for Audience Network's AdSize (the SDK is not served here): a banner height in dp,
// full width.
package com.facebook.ads;

public class AdSize {
    public static final AdSize RECTANGLE_HEIGHT_250 = new AdSize(250);

    final int height;

    private AdSize(int height) {
        this.height = height;
    }
}
