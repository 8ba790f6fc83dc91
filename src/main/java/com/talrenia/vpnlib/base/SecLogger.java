package com.talrenia.vpnlib.base;

import com.orhanobut.logger.FormatStrategy;
import com.orhanobut.logger.LogAdapter;

/** The library's log adapter: every message goes out through the given format strategy. */
public class SecLogger implements LogAdapter {
    private final FormatStrategy formatStrategy;

    public SecLogger(FormatStrategy formatStrategy) {
        this.formatStrategy = formatStrategy;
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
