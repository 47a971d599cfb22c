/*
 * Shows a centred confirmation dialog with a content text and cancel and sure buttons. Setters
 * only store the texts; onCreate inflates dialog_del_edit_new, binds the views with ButterKnife
 * and copies the content and button texts into them when they are non-null. Clicks on cancel and
 * sure go to doCancel and doConfirm only when a ClickListenerInterface is set, and the dialog does
 * not dismiss itself.
 */
package com.sydevio.carmanager.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.sydevio.carmanager.R;

/**
 * 确定自定义弹出框
 */
public class ConfirmNewDialog extends Dialog {

    @BindView(R.id.deleteContent)
    TextView deleteContent;
    @BindView(R.id.cancel)
    TextView cancel;
    @BindView(R.id.sure)
    TextView sure;

    private String tv_titleText;
    private String deleteContentText;
    private String cancelText;
    private String sureText;
    private ClickListenerInterface clickListenerInterface;

    /**
     * The default theme is R.style.MoreDialog; the overloads that take themeResId use that theme
     * instead.
     */
    public ConfirmNewDialog(Context context) {
        super(context, R.style.MoreDialog);
    }

    public ConfirmNewDialog(Context context, ClickListenerInterface clickListenerInterface) {
        super(context, R.style.MoreDialog);
        this.clickListenerInterface = clickListenerInterface;
    }

    public ConfirmNewDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public ConfirmNewDialog(Context context, int themeResId, ClickListenerInterface clickListenerInterface) {
        super(context, themeResId);
        this.clickListenerInterface = clickListenerInterface;
    }

    /**
     * 设置标题
     *
     * @param title
     */
    public void setTitleText(String title) {
        this.tv_titleText = title;
    }

    /**
     * 设置内容
     *
     * @param content
     */
    public void setContentText(String content) {
        // Stores the text only; onCreate copies it into the view, so a change after the dialog is
        // first created is not shown.
        this.deleteContentText = content;
    }

    /**
     * 设置取消按钮文字
     *
     * @param cancelText
     */
    public void setCancelButtonText(String cancelText) {
        this.cancelText = cancelText;
    }

    /**
     * 设置确定按钮文字
     *
     * @param sureText
     */
    public void setSureButtonText(String sureText) {
        this.sureText = sureText;
    }

    public void setOnClickListenerInterface(ClickListenerInterface clickListenerInterface) {
        this.clickListenerInterface = clickListenerInterface;
    }

    @OnClick({R.id.cancel, R.id.sure})
    public void onClick(View view) {
        // With no listener set, clicks are ignored. Otherwise cancel calls doCancel and sure calls
        // doConfirm.
        if (clickListenerInterface == null) {
            return;
        }
        switch (view.getId()) {
            case R.id.cancel:

                clickListenerInterface.doCancel();

                break;
            case R.id.sure:

                clickListenerInterface.doConfirm();

                break;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_del_edit_new);
        // bind must follow setContentView, because it looks the views up in the content just set.
        ButterKnife.bind(this);
        getWindow().getAttributes().gravity = Gravity.CENTER;

        initView();
    }

    /**
     * A null text keeps the layout's own default, so only the values that were set replace it.
     */
    private void initView() {

        /**设置内容**/
        if (deleteContentText != null) {
            deleteContent.setText(deleteContentText);
        }
        /**设置取消按钮文字*/
        if (cancelText != null) {
            cancel.setText(cancelText);
        }
        /**设置确定按钮文字*/
        if (sureText != null) {
            sure.setText(sureText);
        }

    }

    /**
     * Called once per click on the sure or cancel view; dismissing the dialog is up to the
     * implementation.
     */
    public interface ClickListenerInterface {
        void doConfirm();

        void doCancel();
    }
}
