/*
 * Static typed get and put wrappers over SharedPreferences. Each call fetches the preferences
 * again from the application context, so the wrappers work from any class once the application
 * object exists.
 */
package com.sydevio.carmanager.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.sydevio.carmanager.application.MyApplication;

/**
 * App-wide key/value store (saved accounts, install_order, sound flags, search history) kept in
 * one SharedPreferences file of the application context.
 */
public class CacheUtil {

    private static SharedPreferences sp() {
        // Every key shares the file "cache", so keys must be unique across features.
        return MyApplication.getApplicaitonContext().getSharedPreferences("cache", Context.MODE_PRIVATE);
    }

    public static String getString(String key, String defValue) {
        return sp().getString(key, defValue);
    }

    public static void putString(String key, String value) {
        // apply returns at once and writes to disk in the background; reads see the new value
        // immediately, but a process kill before the write completes can lose it.
        sp().edit().putString(key, value).apply();
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return sp().getBoolean(key, defValue);
    }

    public static void putBoolean(String key, boolean value) {
        sp().edit().putBoolean(key, value).apply();
    }

    public static int getInt(String key, int defValue) {
        return sp().getInt(key, defValue);
    }

    public static void putInt(String key, int value) {
        sp().edit().putInt(key, value).apply();
    }
}
