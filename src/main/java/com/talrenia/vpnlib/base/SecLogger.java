package com.talrenia.vpnlib.base;

import com.orhanobut.logger.FormatStrategy;
import com.orhanobut.logger.LogAdapter;
import com.orhanobut.logger.LogcatLogStrategy;
import com.orhanobut.logger.PrettyFormatStrategy;

/** The library's log adapter: every message goes out through the given format strategy. */
public class SecLogger implements LogAdapter {
    private final FormatStrategy formatStrategy;

    public SecLogger(FormatStrategy formatStrategy) {
        this.formatStrategy = formatStrategy;
    }

    /**
     * The pretty format VpnlibCore logs with: no thread info, no method count, method offset 7,
     * the given tag, to logcat. Built here in Java because the Kotlin compiler of this build cannot
     * read PrettyFormatStrategy.Builder from the unpacked AAR classes.
     */
    public static FormatStrategy prettyFormatStrategy(String tag) {
        return PrettyFormatStrategy.newBuilder().showThreadInfo(false).methodCount(0).methodOffset(7)
                .tag(tag).logStrategy(new LogcatLogStrategy()).build();
    }

    @Override
    public boolean isLoggable(int priority, String tag) {
        return true;
    }

    @Override
    public void log(int priority, String tag, String message) {
        formatStrategy.log(priority, tag, message);
    }
}
