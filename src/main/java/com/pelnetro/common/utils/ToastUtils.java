/*
 * Shows a short toast from a string or a string resource, doing nothing for a null context or
 * empty text.
 */
package com.pelnetro.common.utils;

import android.content.Context;
import android.support.annotation.StringRes;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * 短提示
 */
public class ToastUtils {

    public static void show(Context context, String message) {
        if (context == null || TextUtils.isEmpty(message)) {
            return;
        }
        // The application context is used so that the toast holds no reference to an activity.
        Toast.makeText(context.getApplicationContext(), message, Toast.LENGTH_SHORT).show();
    }

    public static void show(Context context, @StringRes int resId) {
        if (context != null) {
            show(context, context.getString(resId));
        }
    }
}
