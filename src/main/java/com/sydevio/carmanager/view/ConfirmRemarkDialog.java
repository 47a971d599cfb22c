/*
 * Shows a centered dialog with an optional title, a remark text box and cancel and confirm
 * buttons. The user's choice goes to a ClickListenerInterface. ButterKnife binds the views and
 * click handler in onCreate, and the title is copied onto its view at that time. Confirm passes
 * the remark text as typed, and cancel passes nothing. Nothing in this class dismisses the dialog,
 * so the listener decides when it closes.
 */
package com.sydevio.carmanager.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.sydevio.carmanager.R;

public class ConfirmRemarkDialog extends Dialog {
    private ClickListenerInterface clickListenerInterface;
    @BindView(R.id.title)
    TextView tv_title;
    @BindView(R.id.tvRemark)
    EditText tvRemark;
    @BindView(R.id.cancel)
    TextView cancel;
    @BindView(R.id.sure)
    TextView sure;

    private String tv_titleText;

    public ConfirmRemarkDialog(Context context) {
        super(context, R.style.MoreDialog);
    }

    public ConfirmRemarkDialog(Context context, ClickListenerInterface clickListenerInterface) {
        super(context, R.style.MoreDialog);
        this.clickListenerInterface = clickListenerInterface;
    }

    /**
     * Only stored here; initView copies it to the title view during onCreate, so a call made after
     * the dialog was first created does not change what is shown.
     */
    public void setTitleText(String text) {
        this.tv_titleText = text;
    }

    public void setOnClickListenerInterface(ClickListenerInterface clickListenerInterface) {
        this.clickListenerInterface = clickListenerInterface;
    }

    /**
     * doConfirm receives the remark box's current text, which is an empty string when nothing was
     * typed.
     */
    public interface ClickListenerInterface {

        void doConfirm(String remark);

        void doCancel();
    }

    @OnClick({R.id.cancel, R.id.sure})
    public void onClick(View view) {
        // With no listener set, clicks are ignored and the dialog stays open.
        if (null == clickListenerInterface) {
            return;
        }
        switch (view.getId()) {
            case R.id.cancel:
                clickListenerInterface.doCancel();
                break;
            case R.id.sure:
                clickListenerInterface.doConfirm(tvRemark.getText().toString());
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_confirm_remark);
        // Binding happens after setContentView because the view lookups need the inflated layout.
        ButterKnife.bind(this);
        WindowManager.LayoutParams params = this.getWindow()
                .getAttributes();
        params.gravity = Gravity.CENTER;
        initView();
    }

    private void initView() {
        // A null title leaves the text defined in the layout.
        if (tv_titleText != null) {
            tv_title.setText(tv_titleText);
        }
    }
}
