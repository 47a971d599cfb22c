/*
 * Wraps android.util.Log so that each call is forwarded only when LEVEL is at or below that call's
 * severity constant.
 */
package com.sydevio.carmanager.utils;

import android.util.Log;

public class MyLogUtil {
    /**
     * With LEVEL at 1, every level from verbose to error is logged. Raising it to NOTHING (6)
     * silences all five methods.
     */
    public static final int LEVEL = 1;
    private static final int VERBOSE = 1;
    private static final int DEBUG = 2;
    private static final int INFO = 3;
    private static final int WARN = 4;
    private static final int ERROR = 5;
    private static final int NOTHING = 6;

    public static void v(String tag, String msg) {
        if (LEVEL <= VERBOSE) {
            Log.v(tag, msg);
        }
    }

    public static void d(String tag, String msg) {
        if (LEVEL <= DEBUG) {
            Log.d(tag, msg);
        }
    }

    public static void i(String tag, String msg) {
        if (LEVEL <= INFO) {
            Log.i(tag, msg);
        }
    }

    public static void w(String tag, String msg) {
        if (LEVEL <= WARN) {
            Log.w(tag, msg);
        }
    }

    public static void e(String tag, String msg) {
        if (LEVEL <= ERROR) {
            Log.e(tag, msg);
        }
    }
}
