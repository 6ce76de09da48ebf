/*
 * Process-wide singleton that reports a throwable by writing it, with its stack trace, to the
 * Android error log.
 */
package com.pelnetro.common.exception;

import android.util.Log;

/**
 * 异常上报: 记录到日志
 */
public class BugReporter {

    private static final BugReporter instance = new BugReporter();

    public static BugReporter getInstance() {
        return instance;
    }

    public void postException(Throwable e) {
        Log.e("BugReporter", "exception", e);
    }
}
