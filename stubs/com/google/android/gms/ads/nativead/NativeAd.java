// Stand-in for the AdMob SDK's NativeAd (the SDK is not served here): placeholder assets (texts,
// a solid icon and a solid media image); its impression and clicks are reported by NativeAdView
// to the AdListener the AdLoader was built with.
package com.google.android.gms.ads.nativead;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.MediaContent;
import com.google.android.gms.ads.Placeholder;

public class NativeAd {
    private final String adUnitId;
    final AdListener adListener;
    boolean impressionRecorded;
    boolean destroyed;
    private final Image icon = new Image(Placeholder.shape(Placeholder.ICON_COLOR, 96, 96));
    private final MediaContent mediaContent = new MediaContent(Placeholder.shape(Color.rgb(255, 183, 77), 320, 180));

    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd nativeAd);
    }

    public static class Image {
        private final Drawable drawable;

        Image(Drawable drawable) {
            this.drawable = drawable;
        }

        public Drawable getDrawable() {
            return drawable;
        }
    }

    public NativeAd(String adUnitId, AdListener adListener) {
        this.adUnitId = adUnitId;
        this.adListener = adListener;
    }

    public String getHeadline() {
        return "Test ad";
    }

    public String getBody() {
        return "Placeholder native ad " + adUnitId;
    }

    public String getAdvertiser() {
        return "Stand-in";
    }

    public Double getStarRating() {
        return null;
    }

    public String getCallToAction() {
        return "Open";
    }

    public String getStore() {
        return null;
    }

    public String getPrice() {
        return null;
    }

    public MediaContent getMediaContent() {
        return mediaContent;
    }

    public Image getIcon() {
        return icon;
    }

    public void destroy() {
        destroyed = true;
    }
}
