/*
 * Null-or-empty test for strings, and joining a string array with a separator that defaults to a
 * comma.
 */
package com.pelnetro.common.utils;

public class StringUtil {

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    /**
     * 数组以逗号连接成字符串
     */
    public static String transferStringArrayToStrWithSpilt(String[] array) {
        return transferStringArrayToStrWithSpilt(array, ",");
    }

    public static String transferStringArrayToStrWithSpilt(String[] array, String split) {
        StringBuilder sb = new StringBuilder();
        // A null array gives an empty string, and a null element is appended as "null" by
        // StringBuilder.
        if (array != null) {
            for (int i = 0; i < array.length; i++) {
                // The separator goes before every element but the first, so {"a","b","c"} gives
                // "a,b,c".
                if (i > 0) {
                    sb.append(split);
                }
                sb.append(array[i]);
            }
        }
        return sb.toString();
    }
}
