/*
 * Shows a centred confirmation dialog with a title, content and cancel and sure buttons. Setters
 * only store the texts; onCreate inflates dialog_del_edit, binds the four TextViews with
 * ButterKnife and copies each non-null text into its view. Clicks on cancel and sure reach onClick
 * through the bindings and go to ClickListenerInterface, which can be passed to a constructor or
 * set later. The dialog does not dismiss itself on either click.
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
public class ConfirmDialog extends Dialog {

    @BindView(R.id.title)
    TextView tv_title;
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
    public ConfirmDialog(Context context) {
        super(context, R.style.MoreDialog);
    }

    public ConfirmDialog(Context context, ClickListenerInterface clickListenerInterface) {
        super(context, R.style.MoreDialog);
        this.clickListenerInterface = clickListenerInterface;
    }

    public ConfirmDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public ConfirmDialog(Context context, int themeResId, ClickListenerInterface clickListenerInterface) {
        super(context, themeResId);
        this.clickListenerInterface = clickListenerInterface;
    }

    /**
     * 设置标题
     *
     * @param title
     */
    public void setTitleText(String title) {
        // Stores the text only; it reaches the view in onCreate, so calls made after the dialog is
        // first created do not change what is shown.
        this.tv_titleText = title;
    }

    /**
     * 设置内容
     *
     * @param content
     */
    public void setContentText(String content) {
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
        setContentView(R.layout.dialog_del_edit);
        // bind must follow setContentView, because it looks the views up in the content just set.
        ButterKnife.bind(this);
        getWindow().getAttributes().gravity = Gravity.CENTER;

        initView();
    }

    /**
     * A null text keeps the layout's own default, so only the values that were set replace it.
     */
    private void initView() {

        /**设置标题**/
        if (tv_titleText != null) {
            tv_title.setText(tv_titleText);
        }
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
