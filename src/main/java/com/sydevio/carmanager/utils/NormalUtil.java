/*
 * Shows text to the user through LogUtils.ErrorToast, the same way Toaster.toast does.
 */
package com.sydevio.carmanager.utils;

import android.content.Context;

public class NormalUtil {
    public static void showToast(Context context, String text) {
        LogUtils.ErrorToast(context, text);
    }
}
