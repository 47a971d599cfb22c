/*
 * Builds a progress dialog from the spinner layout with the given message in its text view; the
 * caller shows it and dismisses it.
 */
package com.sydevio.carmanager.view;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.sydevio.carmanager.R;

/**
 * Factory for small wait dialogs.
 */
public class MyDialog {

    /** A dialog with a spinner and the message; not shown yet, not cancelable by touching outside. */
    public static Dialog getProDialog(Context context, String message) {
        Dialog dialog = new Dialog(context, R.style.CustomDialog);
        // The message can only be set after this call, because its text view comes from this
        // layout.
        dialog.setContentView(R.layout.dialog_progress);
        ((TextView) dialog.findViewById(R.id.progress_textview)).setText(message);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }
}
