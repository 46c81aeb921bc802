/*
 * Measures and empties app cache folders by walking the file tree recursively: getFolderSize sums
 * file lengths for getCacheSize, and delete removes children before their folder.
 */
package com.caldanor.yangling.base.util;

import android.content.Context;

import java.io.File;
import java.text.DecimalFormat;

/**
 * 缓存大小与清理
 */
public class CacheUtils {

    /**
     * Deletes everything in the app's internal cache folder.
     */
    public static void cleanInternalCache(Context context) {
        // Only the contents are removed and the cache folder itself stays; listFiles is null when
        // the folder cannot be read.
        File[] files = context.getCacheDir().listFiles();
        if (files != null) {
            for (File file : files) {
                delete(file);
            }
        }
    }

    /**
     * The size of everything under the folder, formatted as B, KB, MB or GB.
     */
    public static String getCacheSize(File file) throws Exception {
        double size = getFolderSize(file);
        String[] units = {"B", "KB", "MB", "GB"};
        int unit = 0;
        // Divides until the value is under 1024 or the unit reaches GB: 1536 bytes gives "1.5KB",
        // and 2048 gives "2KB" because 0.## drops trailing zeros.
        while (size >= 1024 && unit < units.length - 1) {
            size /= 1024;
            unit++;
        }
        return new DecimalFormat("0.##").format(size) + units[unit];
    }

    private static long getFolderSize(File file) {
        File[] files = file.listFiles();
        if (files == null) {
            // listFiles is null for a plain file, so returning its length ends the recursion.
            return file.length();
        }
        long size = 0;
        for (File child : files) {
            size += getFolderSize(child);
        }
        return size;
    }

    private static void delete(File file) {
        File[] files = file.listFiles();
        if (files != null) {
            for (File child : files) {
                delete(child);
            }
        }
        file.delete();
    }
}
