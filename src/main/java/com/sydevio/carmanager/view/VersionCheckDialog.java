/*
 * Asks whether to update to a newer version, using the description passed in. The update button
 * calls checkNet on the supplied listener and then closes the dialog; the cancel button only
 * closes it.
 */
package com.sydevio.carmanager.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.sydevio.carmanager.R;

public class VersionCheckDialog extends Dialog {

    private TextView mUpdate;
    private TextView mDesc;
    String desc;
    Context context;

    ClickUpdateVersionInterface mListener;

    public VersionCheckDialog(Context context, int theme, String desc, ClickUpdateVersionInterface mListener) {
        super(context, theme);
        this.context = context;
        this.mListener = mListener;
        this.desc = desc;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_check_version);

        mUpdate = (TextView) findViewById(R.id.update_version);
        mDesc = (TextView) findViewById(R.id.desc_version);


        // Centers the window by changing its layout attributes before it is shown.
        this.getWindow().getAttributes().gravity = Gravity.CENTER;

        mUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.checkNet();
                dismiss();
            }
        });

        findViewById(R.id.update_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // The Chinese message says the newest detected version is desc and asks whether to update.
        mDesc.setText("检测到最新版本为:" + desc + ", 是否要更新?");

    }

    /**
     * Callback supplied by the caller; the update button triggers checkNet and leaves what follows
     * to the caller.
     */
    public interface ClickUpdateVersionInterface {
        void checkNet();
        void doUpdate();
    }
}
