/*
 * Shows text to the user through LogUtils.ErrorToast, the same way NormalUtil.showToast does.
 */
package com.sydevio.carmanager.utils;

import android.content.Context;

public class Toaster {
    public static void toast(Context context, String text) {
        LogUtils.ErrorToast(context, text);
    }
}
