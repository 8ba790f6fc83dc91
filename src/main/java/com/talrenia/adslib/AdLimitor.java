/*
 * Keeps daily counts of ad shows and clicks for each ad format in a private SharedPreferences file
 * and compares them with configurable ceilings. initialize stores the six ceilings, opens the
 * preferences file and runs the daily rollover check. Every other counter method reads or writes
 * through the static sharedPreferences field, so initialize or setSharedPreferences has to run
 * first. Each is*AdLimit query first runs checkLogs, which zeroes all six counters when the stored
 * yyyyMMdd date differs from today, and then reports whether shows or clicks have reached their
 * ceiling. Callers record events with the add* methods between checks.
 */
package com.talrenia.adslib;

import android.content.Context;
import android.content.SharedPreferences;

import com.orhanobut.logger.Logger;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Singleton with a private constructor; all state lives in static fields, so INSTANCE is the only
 * handle callers need.
 */
public final class AdLimitor {

    public static final AdLimitor INSTANCE;
    public static final String TAG = "AdLimitor";
    /**
     * Held only in memory, unlike the counters, so it is false again after the process restarts;
     * it is set only through setInitFBNeedShow.
     */
    private static boolean initFBNeedShow;
    /**
     * The ceilings live in memory and keep the static-block defaults until initialize replaces
     * them; they are not written to preferences.
     */
    private static long maxInterstitialClickCount;
    private static long maxInterstitialShowCount;
    private static long maxNativeClickCount;
    private static long maxNativeShowCount;
    private static long maxRewardClickCount;
    private static long maxRewardShowCount;
    /**
     * Holds the counters and the last-checked date; it is null until initialize or
     * setSharedPreferences assigns it, and any counter call before that throws
     * NullPointerException.
     */
    public static SharedPreferences sharedPreferences;

    static {
        INSTANCE = new AdLimitor();
        // By default each format allows 100 shows and 10 clicks per day.
        maxInterstitialShowCount = 100L;
        maxInterstitialClickCount = 10L;
        maxNativeShowCount = 100L;
        maxNativeClickCount = 10L;
        maxRewardShowCount = 100L;
        maxRewardClickCount = 10L;
    }


    private AdLimitor() {

    }


    private final void checkLogs() {
        // Today's date as eight digits from the device's default locale, compared as text with the
        // stored value.
        String today = new SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(new Date());
        // The empty default never matches today, so a first run counts as a date change.
        String logDate = sharedPreferences.getString("log_date", "");
        Logger.d("AdLimitor checkLogs log_date=" + logDate);
        boolean dateChanged = false;
        try {
            // A result of 0 means the strings are equal ignoring case; digits have no case, so
            // this amounts to plain equality here.
            if (kotlin.text.StringsKt.compareTo(logDate, today, true) == 0) {
                Logger.d("AdLimitor checkLogs date changed=false, " + today + " current=" + this.getInterstitialShowCount()
                        + "/" + maxInterstitialShowCount + ":" + this.getInterstitialClickCount() + "/"
                        + maxInterstitialClickCount + "," + this.getNativeShowCount() + "/" + maxNativeShowCount + ":"
                        + this.getNativeClickCount() + "/" + maxNativeClickCount + "," + this.getRewardShowCount()
                        + "/" + maxRewardShowCount + ":" + this.getRewardClickCount() + "/" + maxRewardClickCount);
            } else {
                Logger.d("AdLimitor checkLogs date changed=true " + today + "/" + logDate);
                dateChanged = true;
            }
        } catch (Throwable throwable) {
            // a missing or unreadable stored date is treated as a new day
            dateChanged = true;
        }
        // on a new day, remember the date and reset all counters
        if (dateChanged) {
            // The date is written before the counters are reset, so later checks on the same day
            // take the unchanged branch.
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString("log_date", today);
            editor.commit();
            // Each reset commits on its own, so these are six separate writes rather than one
            // batch.
            this.resetInterstitialClickCount();
            this.resetInterstitialShowCount();
            this.resetNativeClickCount();
            this.resetNativeShowCount();
            this.resetRewardClickCount();
            this.resetRewardShowCount();
        }
    }

    /**
     * Each key string must match the one used by the matching get and add methods, or that counter
     * would be split across two keys.
     */
    private final void resetInterstitialClickCount() {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putLong("ad_limit_interstital_click_count", 0L);
        editor.commit();
    }

    private final void resetInterstitialShowCount() {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putLong("ad_limit_interstital_show_count", 0L);
        editor.commit();
    }

    private final void resetNativeClickCount() {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putLong("ad_limit_native_click_count", 0L);
        editor.commit();
    }

    private final void resetNativeShowCount() {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putLong("ad_limit_native_show_count", 0L);
        editor.commit();
    }

    private final void resetRewardClickCount() {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putLong("ad_limit_reward_click_count", 0L);
        editor.commit();
    }

    private final void resetRewardShowCount() {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putLong("ad_limit_reward_show_count", 0L);
        editor.commit();
    }

    /**
     * Reads the stored count, adds one and writes it back with commit, which persists
     * synchronously. No date check runs here, so an increment made on a new day before any limit
     * check is cleared by that check's rollover reset.
     */
    public final void addInterstitialClickCount() {
        long count = this.getInterstitialClickCount() + 1;
        Logger.d("AdLimitor addInterstitialClickCount=" + count);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putLong("ad_limit_interstital_click_count", count);
        editor.commit();
    }

    public final void addInterstitialShowCount() {
        long count = this.getInterstitialShowCount() + 1;
        Logger.d("AdLimitor addInterstitialShowCount=" + count);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putLong("ad_limit_interstital_show_count", count);
        editor.commit();
    }

    public final void addNativeClickCount() {
        long count = this.getNativeClickCount() + 1;
        Logger.d("AdLimitor addNativeClickCount=" + count);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putLong("ad_limit_native_click_count", count);
        editor.commit();
    }

    public final void addNativeShowCount() {
        long count = this.getNativeShowCount() + 1;
        Logger.d("AdLimitor addNativeShowCount=" + count);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putLong("ad_limit_native_show_count", count);
        editor.commit();
    }

    public final void addRewardClickCount() {
        long count = this.getRewardClickCount() + 1;
        Logger.d("AdLimitor addRewardClickCount=" + count);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putLong("ad_limit_reward_click_count", count);
        editor.commit();
    }

    public final void addRewardShowCount() {
        long count = this.getRewardShowCount() + 1;
        Logger.d("AdLimitor addRewardShowCount=" + count);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putLong("ad_limit_reward_show_count", count);
        editor.commit();
    }

    public final boolean getInitFBNeedShow() {
        return initFBNeedShow;
    }

    /**
     * Returns 0 when the key has never been written.
     */
    public final long getInterstitialClickCount() {
        return sharedPreferences.getLong("ad_limit_interstital_click_count", 0L);
    }

    public final long getInterstitialShowCount() {
        return sharedPreferences.getLong("ad_limit_interstital_show_count", 0L);
    }

    public final long getNativeClickCount() {
        return sharedPreferences.getLong("ad_limit_native_click_count", 0L);
    }

    public final long getNativeShowCount() {
        return sharedPreferences.getLong("ad_limit_native_show_count", 0L);
    }

    public final long getRewardClickCount() {
        return sharedPreferences.getLong("ad_limit_reward_click_count", 0L);
    }

    public final long getRewardShowCount() {
        return sharedPreferences.getLong("ad_limit_reward_show_count", 0L);
    }

    public final SharedPreferences getSharedPreferences() {
        return sharedPreferences;
    }

    /**
     * Example: initialize(ctx, 50, 5, ...) sets the interstitial ceilings to 50 shows and 5
     * clicks; these values replace the defaults for the life of the process.
     */
    public final void initialize(Context context, long maxInterstitialShowCount, long maxInterstitialClickCount,
            long maxNativeShowCount, long maxNativeClickCount, long maxRewardShowCount, long maxRewardClickCount) {
        AdLimitor.maxInterstitialShowCount = maxInterstitialShowCount;
        AdLimitor.maxInterstitialClickCount = maxInterstitialClickCount;
        AdLimitor.maxNativeShowCount = maxNativeShowCount;
        AdLimitor.maxNativeClickCount = maxNativeClickCount;
        AdLimitor.maxRewardShowCount = maxRewardShowCount;
        AdLimitor.maxRewardClickCount = maxRewardClickCount;
        // MODE_PRIVATE keeps the file private to the app. The limits are assigned first so the
        // checkLogs call below works with the new values.
        AdLimitor.sharedPreferences = context.getSharedPreferences("ad_limitor", Context.MODE_PRIVATE);
        this.checkLogs();
    }

    public final boolean isInterstitialAdLimit() {
        this.checkLogs();
        // Limited once either counter reaches its ceiling. With ceilings of 100 and 10, 3 shows
        // and 10 clicks give true because 10 >= 10. A ceiling of 0 makes the format limited every
        // time.
        boolean limited = this.getInterstitialShowCount() >= AdLimitor.maxInterstitialShowCount
                || this.getInterstitialClickCount() >= AdLimitor.maxInterstitialClickCount;
        Logger.d("AdLimitor isInterstitialAdLimit=" + limited);
        return limited;
    }

    public final boolean isNativeAdLimit() {
        this.checkLogs();
        // These log lines each read the store again, and the comparison below reads both counts
        // once more.
        Logger.d("AdLimitor getNativeShowCount=" + this.getNativeShowCount() + ";maxNativeShowCount = " + maxNativeShowCount);
        Logger.d("AdLimitor getNativeClickCount=" + this.getNativeClickCount() + ";maxNativeClickCount = " + maxNativeClickCount);
        boolean limited = this.getNativeShowCount() >= AdLimitor.maxNativeShowCount
                || this.getNativeClickCount() >= AdLimitor.maxNativeClickCount;
        Logger.d("AdLimitor isNativeAdLimit=" + limited);
        return limited;
    }

    public final boolean isRewardAdLimit() {
        this.checkLogs();
        boolean limited = this.getRewardShowCount() >= AdLimitor.maxRewardShowCount
                || this.getRewardClickCount() >= AdLimitor.maxRewardClickCount;
        Logger.d("AdLimitor isRewardAdLimit=" + limited);
        return limited;
    }

    /**
     * Only stores the flag; in this class it is read only by getInitFBNeedShow.
     */
    public final void setInitFBNeedShow(boolean initFBNeedShow) {
        AdLimitor.initFBNeedShow = initFBNeedShow;
    }

    /**
     * Replaces the store for every caller because the field is static. It does not run checkLogs,
     * so counters are not rolled over until the next limit check.
     */
    public final void setSharedPreferences(SharedPreferences sharedPreferences) {
        this.sharedPreferences = sharedPreferences;
    }
}
