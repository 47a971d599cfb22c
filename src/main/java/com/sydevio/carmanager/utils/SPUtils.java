/*
 * Reads and writes boolean flags in the private SharedPreferences file named config.
 */
package com.sydevio.carmanager.utils;

import android.content.Context;

/**
 * One-off flags (permission prompts shown, privacy accepted), false until put.
 */
public class SPUtils {
    private static final String NAME = "config";

    public static boolean getBoolean(Context context, String key) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE).getBoolean(key, false);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        // apply writes to disk in the background, but later getBoolean calls in this process see
        // the new value at once.
        context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit().putBoolean(key, value).apply();
    }
}
