/*
 * Sums file sizes under the internal and external cache folders and formats the total, or empties
 * both folders. Both entry points walk the tree recursively: getFolderSize adds the lengths of
 * plain files, while deleteDir deletes each child after emptying it.
 */
package com.velvenia.neets.util;

import android.content.Context;

import java.io.File;
import java.math.BigDecimal;

/**
 * Size and clearing of the app's cache folders (internal and external).
 */
public class CacheUtils {

    public static String getTotalCacheSize(Context context) throws Exception {
        long size = getFolderSize(context.getCacheDir());
        // getExternalCacheDir may return null when external storage is unavailable; getFolderSize
        // then adds 0.
        size += getFolderSize(context.getExternalCacheDir());
        return getFormatSize(size);
    }

    public static void clearAllCache(Context context) {
        deleteDir(context.getCacheDir());
        // A null external folder is skipped by deleteDir's own guard.
        deleteDir(context.getExternalCacheDir());
    }

    /**
     * Deletes what the folder holds; the folder itself stays.
     */
    private static void deleteDir(File dir) {
        // Returning on a plain file is what lets the loop below delete files directly through
        // child.delete().
        if (dir == null || !dir.isDirectory()) {
            return;
        }
        File[] children = dir.listFiles();
        // listFiles returns null on an I/O error or missing permission; the folder is then left as
        // it is.
        if (children == null) {
            return;
        }
        for (File child : children) {
            // Emptying a subfolder first is needed because File.delete fails on a non-empty
            // directory.
            deleteDir(child);
            child.delete();
        }
    }

    private static long getFolderSize(File file) {
        // A missing file or a null folder counts as 0 bytes.
        if (file == null || !file.exists()) {
            return 0;
        }
        if (!file.isDirectory()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                // listFiles may give null, in which case the folder contributes 0.
                size += getFolderSize(child);
            }
        }
        return size;
    }

    /**
     * e.g. 0 gives "0K", 1536 gives "1.50KB", 3 MiB gives "3.00MB".
     */
    public static String getFormatSize(double size) {
        double kiloByte = size / 1024;
        // Anything under 1024 bytes reports as "0K", including a non-zero size such as 900.
        if (kiloByte < 1) {
            return "0K";
        }
        String[] units = {"KB", "MB", "GB", "TB"};
        int unit = 0;
        double value = kiloByte;
        // Stops at TB, so a larger size stays in TB as a value above 1024.
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        // 5,242,880 bytes gives 5120 KB, one division gives 5.0, so the result is "5.00MB".
        return new BigDecimal(value).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + units[unit];
    }
}
