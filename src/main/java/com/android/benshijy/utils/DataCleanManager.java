/*
 * Measures a directory tree's size as a formatted string, and empties the app's cache, files,
 * databases and external cache directories. Each clean method passes one directory to a shared
 * recursive delete.
 */
package com.android.benshijy.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.math.BigDecimal;

/**
 * Description:   缓存大小和清理
 */
public class DataCleanManager {

    /**
     * 目录的大小，如 12.3KB
     */
    public static String getCacheSize(File file) throws Exception {
        return getFormatSize(getFolderSize(file));
    }

    /**
     * 清除 /data/data/包名/cache
     */
    public static void cleanInternalCache(Context context) {
        deleteFilesByDirectory(context.getCacheDir());
    }

    /**
     * 清除 /data/data/包名/files
     */
    public static void cleanFiles(Context context) {
        deleteFilesByDirectory(context.getFilesDir());
    }

    /**
     * 清除外部cache
     */
    public static void cleanExternalCache(Context context) {
        // The external cache is touched only while storage is mounted.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            deleteFilesByDirectory(context.getExternalCacheDir());
        }
    }

    /**
     * 清除 /data/data/包名/databases
     */
    public static void cleanDatabases(Context context) {
        // The databases directory is looked up as a sibling of the files directory, under the
        // shared parent.
        deleteFilesByDirectory(new File(context.getFilesDir().getParentFile(), "databases"));
    }

    /**
     * Deletes the children of a directory but keeps the directory itself. Subdirectories are
     * emptied first so that their own delete can succeed. A null or unreadable directory, or a
     * plain file, gives null from listFiles and returns at once.
     */
    private static void deleteFilesByDirectory(File directory) {
        File[] files = directory == null ? null : directory.listFiles();
        if (files == null) {
            return;
        }
        for (File item : files) {
            if (item.isDirectory()) {
                deleteFilesByDirectory(item);
            }
            item.delete();
        }
    }

    private static long getFolderSize(File file) {
        long size = 0;
        File[] files = file.listFiles();
        if (files == null) {
            // A plain file, or a directory that cannot be listed, is counted as its own length.
            return file.length();
        }
        for (File item : files) {
            size += item.isDirectory() ? getFolderSize(item) : item.length();
        }
        return size;
    }

    /**
     * Always at least KB, with one decimal rounded half up. For example, 12595 bytes is 12.299 KB
     * and shows as "12.3KB", and 512 bytes shows as "0.5KB".
     */
    private static String getFormatSize(double size) {
        double kiloByte = size / 1024;
        if (kiloByte < 1024) {
            return new BigDecimal(kiloByte).setScale(1, BigDecimal.ROUND_HALF_UP).toPlainString() + "KB";
        }
        double megaByte = kiloByte / 1024;
        if (megaByte < 1024) {
            return new BigDecimal(megaByte).setScale(1, BigDecimal.ROUND_HALF_UP).toPlainString() + "MB";
        }
        // 1024 MB and above is shown in GB.
        return new BigDecimal(megaByte / 1024).setScale(1, BigDecimal.ROUND_HALF_UP).toPlainString() + "GB";
    }
}
