package com.pelnetro.common.utils;

public class PreventFastClickUtils {

    private static final long MIN_INTERVAL = 500;
    private static long lastClickTime;

    /** True when called again within half a second of the last accepted click. */
    public static synchronized boolean isFastClick() {
        long now = System.currentTimeMillis();
        if (now - lastClickTime < MIN_INTERVAL) {
            return true;
        }
        lastClickTime = now;
        return false;
    }
}
