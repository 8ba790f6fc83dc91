package com.talrenia.vpnlib.base;

import com.orhanobut.logger.DiskLogAdapter;
import com.orhanobut.logger.FormatStrategy;

/** The library's log adapter: every message goes out through the given format strategy. */
public class SecLogger extends DiskLogAdapter {
    public SecLogger(FormatStrategy formatStrategy) {
        super(formatStrategy);
    }
}
