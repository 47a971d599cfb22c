/*
 * Shows three text buttons along the bottom edge of the screen. Camera and album taps go to the
 * listener and leave the dialog open; cancel closes it. The layout is set only in onCreate, so the
 * buttons exist only once the dialog is shown.
 */
package com.sydevio.carmanager.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.sydevio.carmanager.R;
import com.sydevio.carmanager.interfaces.CustomerInfoSelectListener;

/**
 * Bottom dialog asking where a photo comes from: the camera or the album. The choice goes to the
 * listener, which dismisses the dialog.
 */
public class PhotoSelectDialog extends Dialog implements View.OnClickListener {
    private final CustomerInfoSelectListener listener;

    public PhotoSelectDialog(Context context, CustomerInfoSelectListener listener) {
        super(context, R.style.ActionSheetDialogStyle);
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_photo_select);
        // Bottom gravity with a MATCH_PARENT width makes the sheet span the lower edge of the
        // screen.
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setCanceledOnTouchOutside(true);
        findViewById(R.id.photo_camera_textview).setOnClickListener(this);
        findViewById(R.id.photo_album_textview).setOnClickListener(this);
        findViewById(R.id.photo_cancel_textview).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.photo_camera_textview:
                listener.takePhotoFromCamera();
                break;
            case R.id.photo_album_textview:
                listener.takePhotoFromAlum();
                break;
            // Handles the cancel button and any other view registered here.
            default:
                dismiss();
                break;
        }
    }
}
