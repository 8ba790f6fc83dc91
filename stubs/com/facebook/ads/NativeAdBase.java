// Stand-in for Audience Network's NativeAdBase (the SDK is not served here): the types around a
// native ad (media cache flag, component tags, icon image, load configuration).
package com.facebook.ads;

import android.view.View;

public abstract class NativeAdBase implements Ad {
    public enum MediaCacheFlag {
        NONE, ALL
    }

    public enum NativeComponentTag {
        AD_ICON, AD_TITLE, AD_BODY, AD_SOCIAL_CONTEXT, AD_CALL_TO_ACTION;

        /** Marks which ad component the view shows. */
        public static void tagView(View view, NativeComponentTag tag) {
            if (view != null) view.setTag(tag);
        }
    }

    public static class Image {
        private final int width;
        private final int height;

        Image(int width, int height) {
            this.width = width;
            this.height = height;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }
    }

    public static class NativeLoadAdConfigBuilder extends LoadAdConfig<NativeAdListener> {
        MediaCacheFlag mediaCacheFlag = MediaCacheFlag.NONE;

        public NativeLoadAdConfigBuilder withMediaCacheFlag(MediaCacheFlag flag) {
            mediaCacheFlag = flag;
            return this;
        }
    }
}
