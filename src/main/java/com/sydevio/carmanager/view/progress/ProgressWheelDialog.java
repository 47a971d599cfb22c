/*
 * A themed dialog whose whole content is the progress layout, inflated in onCreate so the view is
 * built only when the dialog is first shown.
 */
package com.sydevio.carmanager.view.progress;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.sydevio.carmanager.R;

/**
 * Wait dialog shown while a sent command is being carried out: a spinning wheel and a note.
 */
public class ProgressWheelDialog extends Dialog {

    public ProgressWheelDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_progress);
    }
}
