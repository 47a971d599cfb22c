/*
 * Asks for a password in a dialog and passes cancel and sure taps to a
 * ConfirmDialog.ClickListenerInterface that the caller sets. onCreate inflates the layout, binds
 * the tip, title and button views and builds the shared click handler. setUpViews then looks up
 * the password field and attaches that handler and a text watcher. Sure calls doConfirm only when
 * the field has text; otherwise it shows the tip. No code here closes the dialog, so the
 * interface's handlers decide when it goes away.
 */
package com.sydevio.carmanager.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sydevio.carmanager.R;

public class LockConfirmDialog extends Dialog {
    @BindView(R.id.tip_tv)
    public TextView tip_tv;
    @BindView(R.id.title)
    TextView title_tv;
    /**
     * ButterKnife does not bind this field; setUpViews assigns it from the layout, so it is null
     * before onCreate.
     */
    public EditText password_et;
    @BindView(R.id.cancel)
    TextView cancel_tv;
    @BindView(R.id.sure)
    TextView sure_tv;

    private View.OnClickListener clickListener;
    private ConfirmDialog.ClickListenerInterface clickListenerInterface;

    public LockConfirmDialog(Context context){
        super(context, R.style.MoreDialog);
    }

    public EditText getPassword_et() {
        return password_et;
    }

    public void setPassword_et(EditText password_et) {
        this.password_et = password_et;
    }

    public View.OnClickListener getClickListener() {
        return clickListener;
    }

    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public ConfirmDialog.ClickListenerInterface getClickListenerInterface() {
        return clickListenerInterface;
    }

    /**
     * Must be set before the user taps cancel or sure, because the click handler calls it
     * directly.
     */
    public void setClickListenerInterface(ConfirmDialog.ClickListenerInterface clickListenerInterface) {
        this.clickListenerInterface = clickListenerInterface;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_lock_edit);
        ButterKnife.bind(this);
        // This is built before setUpViews because setUpViews hands this same object to both
        // buttons. In the reverse order, both buttons would get null.
        clickListener = new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                switch (v.getId()){
                    case R.id.cancel:
                        clickListenerInterface.doCancel();
                        break;
                    case R.id.sure:

                        if (TextUtils.isEmpty(LockConfirmDialog.this.password_et.getText().toString())) {
                            tip_tv.setVisibility(View.VISIBLE);
                        } else {
                            clickListenerInterface.doConfirm();
                        }
                        break;
                }
            }
        };
        setUpViews();
    }

    void setUpViews() {
        password_et = findViewById(R.id.password_et);
        password_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // This runs on every edit. The tip is visible while the field is empty, and it
                // turns INVISIBLE (still taking space) once there is text.
                String str = password_et.getText().toString();
                tip_tv.setText("* 密码不能为空");
                if (TextUtils.isEmpty(str)) {
                    tip_tv.setVisibility(View.VISIBLE);
                } else {
                    tip_tv.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        cancel_tv.setOnClickListener(clickListener);
        sure_tv.setOnClickListener(clickListener);

    }

    /**
     * Works only after onCreate, once title_tv has been bound.
     */
    public void setTitle(String title) {
        title_tv.setText(title);
    }
}
