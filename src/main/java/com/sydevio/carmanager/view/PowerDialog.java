/*
 * Shows a centred dialog with a single message and a sure view; onCreate hides the cancel view.
 * ButterKnife.bind in onCreate fills the four view fields and routes both clicks to onClick.
 * onClick closes the dialog and then calls the registered ClickListenerInterface, if there is one.
 * The message is copied into the text view only in onCreate, so calling setMessage after that does
 * not change the shown text.
 */
package com.sydevio.carmanager.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.sydevio.carmanager.R;

public class PowerDialog extends Dialog {
    @BindView(R.id.title)
    TextView tv_title;
    @BindView(R.id.deleteContent)
    TextView deleteContent;
    @BindView(R.id.cancel)
    TextView cancel;
    @BindView(R.id.sure)
    TextView sure;

    String message;
    private PowerDialog.ClickListenerInterface clickListenerInterface;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public PowerDialog(Context context, String message) {
        super(context, R.style.MoreDialog);
        this.message = message;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ButterKnife.bind must follow setContentView because it looks the bound views up in the
        // window's content, and the views are required there.
        super.setContentView(R.layout.dialog_del_edit);
        ButterKnife.bind(this);

        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.gravity = Gravity.CENTER;// 居中

        // With cancel gone, only the sure view can be clicked, so onClick's cancel branch and
        // doCancel run only if something makes cancel visible again.
        if (cancel != null)
            cancel.setVisibility(View.GONE);
        if (deleteContent != null)
            deleteContent.setText(message);
    }


    @OnClick({R.id.cancel, R.id.sure})
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.sure) {
            // The dialog closes before the callback runs, so doConfirm finds it already dismissed;
            // with no listener set, a click only closes it.
            dismiss();
            if (clickListenerInterface != null) {
                clickListenerInterface.doConfirm();
            }
        } else if (i == R.id.cancel) {
            dismiss();
            if (clickListenerInterface != null) {
                clickListenerInterface.doCancel();
            }
        }
    }


    public void setOnClickListenerInterface(PowerDialog.ClickListenerInterface clickListenerInterface) {
        this.clickListenerInterface = clickListenerInterface;
    }

    public interface ClickListenerInterface {

        void doConfirm();

        void doCancel();
    }
}
