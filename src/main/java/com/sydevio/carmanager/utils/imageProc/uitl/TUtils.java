/*
 * Progress dialog helper; the caller keeps the returned dialog in order to dismiss it.
 */
package com.sydevio.carmanager.utils.imageProc.uitl;

import android.app.Activity;
import android.app.ProgressDialog;

public class TUtils {
    /** Shows and returns a spinner with the message. */
    public static ProgressDialog showProgressDialog(Activity activity, String message) {
        ProgressDialog dialog = new ProgressDialog(activity);
        dialog.setMessage(message);
        // The dialog is already showing when it is returned.
        dialog.show();
        return dialog;
    }
}
