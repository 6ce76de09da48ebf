// Replacement for the ImmersionBar status-bar library (not served by any registry): only the
// calls the code makes. init() applies the chosen status-bar colour to the Activity's window;
// destroy() puts the previous colour back.
package com.gyf.barlibrary;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.Window;
import android.view.WindowManager;

public class ImmersionBar {

    private final Activity activity;
    private int statusBarColor = Color.BLACK;
    private BarParams barParams;

    private ImmersionBar(Activity activity) {
        this.activity = activity;
    }

    public static ImmersionBar with(Activity activity) {
        return new ImmersionBar(activity);
    }

    public ImmersionBar transparentStatusBar() {
        statusBarColor = Color.TRANSPARENT;
        return this;
    }

    public void init() {
        Window window = activity.getWindow();
        barParams = new BarParams();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            barParams.previousColor = window.getStatusBarColor();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(statusBarColor);
        } else if (statusBarColor == Color.TRANSPARENT) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        barParams.statusBarColor = statusBarColor;
    }

    public BarParams getBarParams() {
        return barParams;
    }

    public void destroy() {
        if (barParams != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity.getWindow().setStatusBarColor(barParams.previousColor);
        }
        barParams = null;
    }

    /** The colours init() applied. */
    public static class BarParams {
        public int statusBarColor;
        int previousColor;
    }
}
