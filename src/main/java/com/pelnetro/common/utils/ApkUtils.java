/*
 * Reads an installed package's version name, with an empty string when it cannot, and compares
 * dotted version strings segment by segment as numbers.
 */
package com.pelnetro.common.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public class ApkUtils {

    public static String getVerName(Context context) {
        return getVerName(context, context.getPackageName());
    }

    public static String getVerName(Context context, String packageName) {
        try {
            String name = context.getPackageManager().getPackageInfo(packageName, 0).versionName;
            // versionName can be absent from the manifest; that case, like an unknown package,
            // yields an empty string.
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * @return 服务器版本比本地版本新时为 true (按点分段逐段比较数字)
     */
    public static boolean compareVersion(String serverVersion, String localVersion) {
        if (StringUtil.isEmpty(serverVersion)) {
            return false;
        }
        String[] s = serverVersion.split("\\.");
        String[] l = (localVersion == null ? "" : localVersion).split("\\.");
        // Missing segments count as 0 and the first differing segment decides: "1.10" against
        // "1.9" compares 10 > 9 and returns true, while "1.0" against "1" is equal and returns
        // false.
        for (int i = 0; i < Math.max(s.length, l.length); i++) {
            int a = i < s.length ? toInt(s[i]) : 0;
            int b = i < l.length ? toInt(l[i]) : 0;
            if (a != b) {
                return a > b;
            }
        }
        return false;
    }

    private static int toInt(String part) {
        try {
            // Non-digits are stripped before parsing, so "2b" reads as 2; a segment with no
            // digits, or too long for an int, becomes 0.
            return Integer.parseInt(part.replaceAll("\\D", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
