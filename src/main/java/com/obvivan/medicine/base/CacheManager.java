/*
 * Measures and empties the app's cache directories. getTotalCacheSize sums the internal cache and,
 * when external storage is mounted, the external cache, walking each tree recursively, then turns
 * the byte count into a short text. clearCache walks the same two directories and deletes their
 * contents. No state is kept between calls, so the methods can be called in any order.
 */
package com.obvivan.medicine.base;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.math.BigDecimal;

/**
 * Size and clearing of the app's cache directories (internal and, when mounted, external).
 */
public class CacheManager {

    public static String getTotalCacheSize(Context context) throws Exception {
        long size = getFolderSize(context.getCacheDir());
        // The external cache counts only while the storage state is MEDIA_MOUNTED; a null
        // directory from getExternalCacheDir counts as zero in getFolderSize.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            size += getFolderSize(context.getExternalCacheDir());
        }
        return getFormatSize(size);
    }

    public static void clearCache(Context context) {
        deleteDir(context.getCacheDir());
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            deleteDir(context.getExternalCacheDir());
        }
    }

    /** Deletes what the directory holds; the directory itself stays. */
    private static void deleteDir(File dir) {
        if (dir == null || !dir.isDirectory()) {
            return;
        }
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        // Subdirectories are emptied first, because File.delete fails on a directory that still
        // holds entries.
        for (File child : children) {
            if (child.isDirectory()) {
                deleteDir(child);
            }
            child.delete();
        }
    }

    private static long getFolderSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        // A plain file adds its length; a directory adds the sum of its children, found
        // recursively.
        if (!file.isDirectory()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getFolderSize(child);
            }
        }
        return size;
    }

    /** "0K" under one kilobyte, else KB, MB or GB with two decimals. */
    private static String getFormatSize(double size) {
        // Example: 1536 bytes gives kilo 1.5 and mega under 1, so the result is "1.50KB"; 1023
        // bytes gives kilo under 1, so the result is "0K".
        double kilo = size / 1024;
        if (kilo < 1) {
            return "0K";
        }
        double mega = kilo / 1024;
        if (mega < 1) {
            return new BigDecimal(kilo).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "KB";
        }
        double giga = mega / 1024;
        if (giga < 1) {
            return new BigDecimal(mega).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "MB";
        }
        return new BigDecimal(giga).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "GB";
    }
}
