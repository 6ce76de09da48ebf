/*
 * Reads the status bar height once, when the manager is built, from the platform's
 * status_bar_height dimension resource, and keeps it in a config object.
 */
package com.pelnetro.common.utils;

import android.app.Activity;
import android.content.res.Resources;

/**
 * Measures of the system bars of a screen.
 */
public class SystemBarTintManager {

    private final SystemBarConfig mConfig;

    public SystemBarTintManager(Activity activity) {
        mConfig = new SystemBarConfig(activity.getResources());
    }

    public SystemBarConfig getConfig() {
        return mConfig;
    }

    public static class SystemBarConfig {
        private final int mStatusBarHeight;

        SystemBarConfig(Resources res) {
            // getIdentifier returns 0 when the resource does not exist, so the height then falls
            // back to 0 pixels.
            int id = res.getIdentifier("status_bar_height", "dimen", "android");
            mStatusBarHeight = id > 0 ? res.getDimensionPixelSize(id) : 0;
        }

        public int getStatusBarHeight() {
            return mStatusBarHeight;
        }
    }
}
