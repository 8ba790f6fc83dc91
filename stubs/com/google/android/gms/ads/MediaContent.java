// Stand-in for the AdMob SDK's MediaContent (the SDK is not served here): a still placeholder
// image, no video.
package com.google.android.gms.ads;

import android.graphics.drawable.Drawable;

public class MediaContent {
    private final Drawable image;

    public MediaContent(Drawable image) {
        this.image = image;
    }

    public Drawable getMainImage() {
        return image;
    }

    public float getAspectRatio() {
        return (float) image.getIntrinsicWidth() / image.getIntrinsicHeight();
    }

    public float getCurrentTime() {
        return 0f;
    }

    public float getDuration() {
        return 0f;
    }

    public boolean hasVideoContent() {
        return false;
    }
}
