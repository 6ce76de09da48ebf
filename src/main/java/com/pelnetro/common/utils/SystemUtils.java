/*
 * Device helpers: hiding the soft keyboard, reading the active network, converting dp to pixels,
 * formatting byte counts, and measuring or emptying the app's cache folders. Both network checks
 * go through getActiveNetwork. Measuring and cleaning both walk the internal and external cache
 * directories recursively.
 */
package com.pelnetro.common.utils;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.io.File;
import java.text.DecimalFormat;

public class SystemUtils {

    /** Hides the soft keyboard of the focused view (flags as for InputMethodManager). */
    public static void hideSoftInput(Activity activity, int flags) {
        View view = activity.getCurrentFocus();
        // With no focused view, the decor view's window token is used so the keyboard can still be
        // hidden.
        if (view == null) {
            view = activity.getWindow().getDecorView();
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), flags);
        }
    }

    public static boolean isNetConnected(Context context) {
        NetworkInfo info = getActiveNetwork(context);
        return info != null && info.isConnected();
    }

    /** "wifi", "mobile", or "" when offline. */
    public static String getNetConnectType(Context context) {
        NetworkInfo info = getActiveNetwork(context);
        if (info == null || !info.isConnected()) {
            return "";
        }
        // Any connected type other than Wi-Fi, ethernet included, is reported as "mobile".
        return info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : "mobile";
    }

    private static NetworkInfo getActiveNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static int dip2px(Context context, float dp) {
        // Adding 0.5 before the int cast rounds to the nearest pixel: 3dp at density 1.5 gives 4.5
        // + 0.5 = 5.0, which is 5.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** 1536 -> "1.50KB". */
    public static String formatFileSize(long size) {
        DecimalFormat df = new DecimalFormat("#0.00");
        // Each band divides by its own power of 1024 and prints two decimals, so 1048576 gives
        // "1.00MB"; anything from 1024³ up is shown in GB, and a negative size falls into the "B"
        // branch.
        if (size < 1024) {
            return size + "B";
        } else if (size < 1024L * 1024) {
            return df.format(size / 1024.0) + "KB";
        } else if (size < 1024L * 1024 * 1024) {
            return df.format(size / (1024.0 * 1024)) + "MB";
        }
        return df.format(size / (1024.0 * 1024 * 1024)) + "GB";
    }

    /** Bytes in the app's internal and external cache folders. */
    public static long calculateCacheSizeLong(Context context) {
        // getExternalCacheDir can return null when external storage is unavailable, and getDirSize
        // counts that as 0.
        return getDirSize(context.getCacheDir()) + getDirSize(context.getExternalCacheDir());
    }

    /** Empties the app's internal and external cache folders. */
    public static void cleanCache(Context context) {
        deleteContents(context.getCacheDir());
        deleteContents(context.getExternalCacheDir());
    }

    public static long getDirSize(File dir) {
        if (dir == null || !dir.exists()) {
            return 0;
        }
        if (dir.isFile()) {
            return dir.length();
        }
        long size = 0;
        // listFiles returns null for an unreadable directory or on an I/O error, and such a
        // directory counts as empty.
        File[] files = dir.listFiles();
        if (files != null) {
            for (File f : files) {
                size += getDirSize(f);
            }
        }
        return size;
    }

    private static void deleteContents(File dir) {
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return;
        }
        for (File f : files) {
            // Children go before their parent because File.delete fails on a non-empty directory;
            // the directory passed in is kept, only its contents are removed.
            deleteContents(f);
            f.delete();
        }
    }
}
