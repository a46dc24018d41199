/*
 * Measures and empties the app's internal cache directory and, when external storage is mounted,
 * its external one: getTotalCacheSize sums file lengths recursively through getFolderSize and
 * formats the total with formatFileSize, while clearCache removes each tree through
 * deleteDirectory. Also declares typed cache entries keyed by string resources, each with its
 * default value.
 */
package com.zalvivio.pass.util;

import android.content.Context;
import android.os.Environment;

import com.zalvivio.frame1.data.fileCache.CacheEntries;
import com.zalvivio.pass.R;

import java.io.File;
import java.math.BigDecimal;

public final class CacheUtils {
    /**
     * Defaults are empty strings, except the last driver distance at "0" and the selected id at 0.
     */
    public static final CacheEntries.StringCacheEntry poiEntry =
            new CacheEntries.StringCacheEntry(R.string.file_cache_poi, "");
    public static final CacheEntries.StringCacheEntry passengerIdEntry =
            new CacheEntries.StringCacheEntry(R.string.passenger_id, "");
    public static final CacheEntries.StringCacheEntry passengerEndEntry =
            new CacheEntries.StringCacheEntry(R.string.passenger_end, "");
    public static final CacheEntries.StringCacheEntry driverLastDistanceEntry =
            new CacheEntries.StringCacheEntry(R.string.driver_last_distance, "0");
    public static final CacheEntries.IntegerCacheEntry selectedIdEntry =
            new CacheEntries.IntegerCacheEntry(R.string.selected_id, 0);
    public static final CacheEntries.StringCacheEntry driverLocationEntry
            = new CacheEntries.StringCacheEntry(R.string.driver_location, "");

    public static String getTotalCacheSize(Context context) throws Exception {
        long cacheSize = getFolderSize(context.getCacheDir());
        // Even when storage is mounted, getExternalCacheDir can return null; getFolderSize then
        // catches the failure and adds 0.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            cacheSize += getFolderSize(context.getExternalCacheDir());
        }
        return formatFileSize(cacheSize);
    }


    /**
     * Deletes the cache directories themselves as well as their contents; the results of
     * deleteDirectory are ignored.
     */
    public static void clearCache(Context context) throws Exception {
        deleteDirectory(context.getCacheDir());
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            deleteDirectory(context.getExternalCacheDir());
        }
    }


    /**
     * Children are removed depth-first before the directory, since File.delete fails on a
     * non-empty directory; the walk stops and returns false at the first child that cannot be
     * deleted.
     */
    private static boolean deleteDirectory(File f) throws Exception {
        boolean ok = true;
        if (f != null && f.isDirectory()) {
            String[] children = f.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteDirectory(new File(f, children[i]));
                if (!success) {
                    return false;
                }
            }
        }
        ok = f.delete();
        return ok;
    }


    /**
     * Any exception, such as a null file or a directory that listFiles cannot read, is caught and
     * the sum so far is returned, so the size may be partial.
     */
    public static long getFolderSize(File file) throws Exception {
        long size = 0;
        try {
            File[] fileList = file.listFiles();
            for (int i = 0; i < fileList.length; i++) {
                // 如果下面还有文件
                if (fileList[i].isDirectory()) {
                    size = size + getFolderSize(fileList[i]);
                } else {
                    size = size + fileList[i].length();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return size;
    }


    /**
     * Uses 1024-based steps and rounds half-up to two decimals; anything under 1024 bytes reads
     * "0K", and 1536 bytes gives 1.5 and so "1.50KB".
     */
    public static String formatFileSize(double fileSize) {
        String fileSizeString = "";
        if (fileSize < 1024 * 1) {
            fileSizeString = "0K";
        } else if (fileSize < 1024 * 1024) {
            fileSize = fileSize / 1024;
            fileSizeString = new BigDecimal(Double.toString(fileSize)).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "KB";
        } else if (fileSize < 1024 * 1024 * 1024) {
            fileSize = fileSize / 1024 / 1024;
            fileSizeString = new BigDecimal(Double.toString(fileSize)).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "MB";
        } else if (fileSize < 1024.0 * 1024 * 1024 * 1024) {
            fileSize = fileSize / 1024 / 1024 / 1024;
            fileSizeString = new BigDecimal(Double.toString(fileSize)).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "GB";
        } else {
            fileSize = fileSize / 1024 / 1024 / 1024 / 1024;
            fileSizeString = new BigDecimal(fileSize).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "TB";
        }
        return fileSizeString;
    }
}
