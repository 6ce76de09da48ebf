/*
 * Deletes a path recursively, children before their directory, because File.delete fails on a
 * non-empty directory; failed deletes are ignored. getFileSize gives 0 for a missing file.
 */
package com.ac.plugin.acpluginnetwork;

import java.io.File;

/**
 * 文件工具
 */
public class FileUtil {

    /**
     * 删除文件或整个目录
     */
    public static void delete(String path) {
        delete(new File(path));
    }

    private static void delete(File file) {
        File[] children = file.listFiles();
        for (int i = 0; children != null && i < children.length; i++) {
            delete(children[i]);
        }
        file.delete();
    }

    public static long getFileSize(File file) {
        return file.exists() ? file.length() : 0;
    }
}
