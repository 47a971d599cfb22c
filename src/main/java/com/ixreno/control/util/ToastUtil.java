/*
 * Shows a short toast with the given text for any caller that holds a Context.
 */
package com.ixreno.control.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {

    public static void showMessage(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
