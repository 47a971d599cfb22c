/*
 * Empties the app's internal and external cache directories by walking each one depth first and
 * deleting every file and subfolder, leaving the two directories themselves in place.
 */
package com.sydevio.carmanager.utils;

import android.content.Context;

import java.io.File;

public class CleanDataUtils {

    /** Empties the app's internal and external cache directories. */
    public static void clearAllCache(Context context) {
        deleteContents(context.getCacheDir());
        deleteContents(context.getExternalCacheDir());
    }

    private static void deleteContents(File dir) {
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return;
        }
        for (File f : files) {
            // Children go first because File.delete only removes an empty directory.
            if (f.isDirectory()) {
                deleteContents(f);
            }
            f.delete();
        }
    }
}
