package com.pelnetro.common.utils;

import android.content.Context;
import android.graphics.Color;

public class ColorUtils {

    /** Whether the colour is dark enough to want light text (and light status bar icons) on it. */
    public static boolean isDark(Context context, int colorRes) {
        int color = context.getResources().getColor(colorRes);
        double luminance = 0.299 * Color.red(color) + 0.587 * Color.green(color) + 0.114 * Color.blue(color);
        return luminance < 160;
    }
}
