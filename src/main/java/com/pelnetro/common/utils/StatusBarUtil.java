package com.pelnetro.common.utils;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;

import java.lang.ref.WeakReference;

/**
 * Status bar icon colour. With transparent = true the window also draws under a transparent
 * status bar; the screen then puts its own spacer (getStatusBarHeight) at the top.
 */
public class StatusBarUtil {

    private static WeakReference<Activity> sActivity;

    /** Light icons, for a dark status bar background. */
    public static void StatusBarDarkMode(Activity activity, boolean transparent) {
        apply(activity, false, transparent);
    }

    /** Dark icons, for a light status bar background. */
    public static void StatusBarLightMode(Activity activity, boolean transparent) {
        apply(activity, true, transparent);
    }

    /** Forgets the screen styled last. */
    public static void destroyImmersionBar() {
        sActivity = null;
    }

    private static void apply(Activity activity, boolean lightBar, boolean transparent) {
        sActivity = new WeakReference<>(activity);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        Window window = activity.getWindow();
        View decor = window.getDecorView();
        int flags = decor.getSystemUiVisibility();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flags = lightBar ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                    : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        if (transparent) {
            flags |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            window.setStatusBarColor(Color.TRANSPARENT);
        }
        decor.setSystemUiVisibility(flags);
    }
}
