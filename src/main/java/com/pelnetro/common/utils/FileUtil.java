/*
 * Formats byte counts as short readable text in 1024-based units.
 */
package com.pelnetro.common.utils;

import java.io.File;
import java.text.DecimalFormat;

public class FileUtil {

    /** 文件大小的可读形式; 文件不存在时为 "0B" */
    public static String getFileSize(String path) {
        return getReadableFileSize(new File(path).length());
    }

    public static String getReadableFileSize(long size) {
        if (size <= 0) {
            return "0B";
        }
        String[] units = {"B", "KB", "MB", "GB", "TB"};
        // The unit is the whole part of log base 1024 of the size, capped at TB: 1536 bytes gives
        // group 1 and "1.5KB".
        int group = Math.min(units.length - 1, (int) (Math.log10(size) / Math.log10(1024)));
        return new DecimalFormat("#,##0.#").format(size / Math.pow(1024, group)) + units[group];
    }
}
