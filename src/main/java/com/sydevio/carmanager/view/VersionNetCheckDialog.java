/*
 * Warns that the device is not on Wi-Fi and asks whether to keep downloading. It reuses the
 * version-check layout and overwrites its title, message and both button labels in onCreate. The
 * continue button calls contitueUpdate on the listener and closes the dialog; the cancel button
 * only closes it.
 */
package com.sydevio.carmanager.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.sydevio.carmanager.R;

public class VersionNetCheckDialog extends Dialog {

    private TextView mUpdate;
    private TextView mCancel;
    private TextView mTitle;

    private TextView mDesc;
    String desc;
    Context context;

    ClickNetCheckUpdateVersionInterface mListener;

    public VersionNetCheckDialog(Context context, int theme, String desc, ClickNetCheckUpdateVersionInterface listener) {
        super(context, theme);
        this.context = context;
        this.mListener = listener;
        this.desc = desc;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_check_version);

        mUpdate = (TextView) findViewById(R.id.update_version);
        mTitle = (TextView) findViewById(R.id.title);
        mCancel = (TextView) findViewById(R.id.update_cancel);
        mDesc = (TextView) findViewById(R.id.desc_version);

        // The Chinese texts are a network-notice title, a prompt that the current network is not
        // Wi-Fi asking to confirm the download, and cancel-download and continue-download labels.
        // They replace what the shared layout shows.
        mTitle.setText("网络提示");
        mDesc.setText("当前网络不是WIFI网络,确认继续下载吗?");
        mCancel.setText("取消下载");
        mUpdate.setText("继续下载");

        this.getWindow().getAttributes().gravity = Gravity.CENTER;
        // A BitmapDrawable with no bitmap draws nothing, so the default dialog frame is removed
        // and only the layout's own background is visible.
        this.getWindow().setBackgroundDrawable(new BitmapDrawable());

        mUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.contitueUpdate();
                dismiss();
            }
        });

        mCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public interface ClickNetCheckUpdateVersionInterface {
        void contitueUpdate();
    }
}
