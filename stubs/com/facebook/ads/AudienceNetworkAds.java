// Stand-in for Audience Network's AudienceNetworkAds (the SDK is not served here): initialising
// only marks the stand-in ready (no network) and tells the InitListener so.
package com.facebook.ads;

import android.content.Context;

public final class AudienceNetworkAds {
    private static boolean initialized;

    private AudienceNetworkAds() {
    }

    public interface InitListener {
        void onInitialized(InitResult result);
    }

    public static final class InitResult {
        private final boolean success;
        private final String message;

        InitResult(boolean success, String message) {
            this.success = success;
            this.message = message;
        }

        public boolean isSuccess() {
            return success;
        }

        public String getMessage() {
            return message;
        }
    }

    public static final class InitSettingsBuilder {
        private final Context context;
        private InitListener initListener;

        InitSettingsBuilder(Context context) {
            this.context = context;
        }

        public InitSettingsBuilder withInitListener(InitListener listener) {
            initListener = listener;
            return this;
        }

        public void initialize() {
            AudienceNetworkAds.initialize(context);
            // The listener is told at once, on the calling thread, and always of success with a
            // fixed message; the real SDK's initialisation can fail.
            if (initListener != null) initListener.onInitialized(new InitResult(true, "Stand-in, placeholder ads only"));
        }
    }

    public static boolean isInitialized(Context context) {
        return initialized;
    }

    public static InitSettingsBuilder buildInitSettings(Context context) {
        return new InitSettingsBuilder(context);
    }

    public static void initialize(Context context) {
        initialized = true;
    }
}
