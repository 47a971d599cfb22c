/*
 * A dialog for choosing one install position from nine checkboxes. positionId 1..8 maps to the
 * four left/right pairs, 0 maps to ck_left_5, which also needs a free-text remark, and -1 means
 * nothing is chosen. The constructor seeds the choice and remark. onCreate binds views through
 * ButterKnife, checks the box for the seeded id, and wires one shared click listener that keeps a
 * single box checked. Cancel and confirm are forwarded to a ConfirmDialog.ClickListenerInterface,
 * which must be set before either button is tapped. Callers read the result back through
 * getPositionId and getReMark.
 */
package com.sydevio.carmanager.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sydevio.carmanager.R;

public class InstallPositionDialog extends Dialog {
    @BindView(R.id.ck_left_1)
    CheckBox ck_left_1;
    @BindView(R.id.ck_right_1)
    CheckBox ck_right_1;
    @BindView(R.id.ck_left_2)
    CheckBox ck_left_2;
    @BindView(R.id.ck_right_2)
    CheckBox ck_right_2;
    @BindView(R.id.ck_left_3)
    CheckBox ck_left_3;
    @BindView(R.id.ck_right_3)
    CheckBox ck_right_3;
    @BindView(R.id.ck_left_4)
    CheckBox ck_left_4;
    @BindView(R.id.ck_right_4)
    CheckBox ck_right_4;
    @BindView(R.id.ck_left_5)
    CheckBox ck_left_5;
    @BindView(R.id.et_content)
    EditText et_content;
    @BindView(R.id.cancel)
    TextView cancel_tv;
    @BindView(R.id.sure)
    TextView sure_tv;
    @BindView(R.id.tip_tv)
    public TextView tip_tv;
    /**
     * -1 means no position is chosen; 0 is the remark-required choice, and 1..8 are the paired
     * boxes.
     */
    private int positionId = -1;
    /**
     * Updated by the text watcher only when the box is non-empty, so clearing the box keeps the
     * last non-empty remark.
     */
    private String reMark = "";

    private View.OnClickListener clickListener;

    /**
     * Called without a null check on cancel and confirm, so it must be set before the user taps
     * either.
     */
    private ConfirmDialog.ClickListenerInterface clickListenerInterface;

    public int getPositionId() {
        return positionId;
    }

    public void setPositionId(int positionId) {
        this.positionId = positionId;
    }

    public String getReMark() {
        return reMark;
    }

    public void setReMark(String reMark) {
        this.reMark = reMark;
    }

    /**
     * A null remark is replaced with "" so later isEmpty checks and setText see text.
     */
    public InstallPositionDialog(Context context, int positionId, String reMark) {
        super(context, R.style.MoreDialog);
        this.positionId = positionId;
        this.reMark = reMark;
        if(reMark==null){
            this.reMark = "";
        }
    }

    /**
     * Returns null until onCreate has bound the views.
     */
    public EditText getEt_content() {
        return et_content;
    }

    public void setEt_content(EditText et_content) {
        this.et_content = et_content;
    }

    /**
     * Leaves positionId at -1 and the remark empty, so the dialog opens with nothing chosen.
     */
    public InstallPositionDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    protected InstallPositionDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public ConfirmDialog.ClickListenerInterface getClickListenerInterface() {
        return clickListenerInterface;
    }

    public void setClickListenerInterface(ConfirmDialog.ClickListenerInterface clickListenerInterface) {
        this.clickListenerInterface = clickListenerInterface;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_install_position);
        // Binding runs after setContentView because the generated binder looks views up in the
        // window's decor view.
        ButterKnife.bind(this);
        if(positionId!=-1){
            // All boxes are cleared and the remark row hidden first; only case 0 shows it again.
            // An id outside 0..8 leaves every box unchecked.
            setCheckBox();
            switch (positionId){
                case 0:
                    ck_left_5.setChecked(true);
                    et_content.setVisibility(View.VISIBLE);
                    if(!TextUtils.isEmpty(reMark)){
                        et_content.setText(reMark);
                    }else {
                        tip_tv.setVisibility(View.VISIBLE);
                    }
                    break;
                case 1:
                    ck_left_1.setChecked(true);
                    break;
                case 2:
                    ck_right_1.setChecked(true);
                    break;
                case 3:
                    ck_left_2.setChecked(true);
                    break;
                case 4:
                    ck_right_2.setChecked(true);
                    break;
                case 5:
                    ck_left_3.setChecked(true);
                    break;
                case 6:
                    ck_right_3.setChecked(true);
                    break;
                case 7:
                    ck_left_4.setChecked(true);
                    break;
                case 8:
                    ck_right_4.setChecked(true);
                    break;
            }
        }
        clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.cancel:
                        clickListenerInterface.doCancel();
                        break;
                    case R.id.sure:
                        // Position 0 confirms only with non-empty text in the box; otherwise the
                        // tip is shown. With -1, confirm does nothing. This listener never
                        // dismisses the dialog itself.
                        if(positionId==0){
                            if(TextUtils.isEmpty(et_content.getText().toString())){
                                tip_tv.setVisibility(View.VISIBLE);
                            }else {
                                clickListenerInterface.doConfirm();
                            }
                        }else {
                            if(positionId!=-1){
                                clickListenerInterface.doConfirm();
                            }

                        }
                        break;
                    // A CheckBox flips its own state before its click listener runs, so tapping
                    // the checked box would uncheck it. Clearing all boxes and then checking the
                    // tapped one keeps exactly one box checked. For example, tapping an
                    // already-checked ck_left_2 leaves it checked and positionId at 3.
                    case R.id.ck_left_1:
                        setCheckBox();
                        ck_left_1.setChecked(true);
                        positionId = 1;
                        break;
                    case R.id.ck_right_1:
                        setCheckBox();
                        ck_right_1.setChecked(true);
                        positionId = 2;
                        break;
                    case R.id.ck_left_2:
                        setCheckBox();
                        ck_left_2.setChecked(true);
                        positionId = 3;
                        break;
                    case R.id.ck_right_2:
                        setCheckBox();
                        ck_right_2.setChecked(true);
                        positionId = 4;
                        break;
                    case R.id.ck_left_3:
                        setCheckBox();
                        ck_left_3.setChecked(true);
                        positionId = 5;
                        break;
                    case R.id.ck_right_3:
                        setCheckBox();
                        ck_right_3.setChecked(true);
                        positionId = 6;
                        break;
                    case R.id.ck_left_4:
                        setCheckBox();
                        ck_left_4.setChecked(true);
                        positionId = 7;
                        break;
                    case R.id.ck_right_4:
                        setCheckBox();
                        ck_right_4.setChecked(true);
                        positionId = 8;
                        break;
                    case R.id.ck_left_5:
                        setCheckBox();
                        ck_left_5.setChecked(true);
                        positionId = 0;
                        // Choosing the remark position reveals the text box and its tip, which
                        // setCheckBox had just hidden.
                        et_content.setVisibility(View.VISIBLE);
                        tip_tv.setVisibility(View.VISIBLE);
                        break;
                }
            }
        };
        et_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
            @Override
            public void afterTextChanged(Editable s) {
                String content = et_content.getText().toString();
                // The tip's text is reset on every edit; only its visibility depends on whether
                // the box is empty.
                tip_tv.setText("* 该文本框不能为空");
                if(TextUtils.isEmpty(content)){
                    tip_tv.setVisibility(View.VISIBLE);
                }else {
                    tip_tv.setVisibility(View.GONE);
                    reMark = content;
                }
            }
        });
        // This call must come after clickListener is assigned, or every view would get a null
        // listener.
        setOnclickListener();
    }

    private void setOnclickListener(){
        ck_left_1.setOnClickListener(clickListener);
        ck_right_1.setOnClickListener(clickListener);
        ck_left_2.setOnClickListener(clickListener);
        ck_right_2.setOnClickListener(clickListener);
        ck_left_3.setOnClickListener(clickListener);
        ck_right_3.setOnClickListener(clickListener);
        ck_left_4.setOnClickListener(clickListener);
        ck_right_4.setOnClickListener(clickListener);
        ck_left_5.setOnClickListener(clickListener);
        cancel_tv.setOnClickListener(clickListener);
        sure_tv.setOnClickListener(clickListener);
    }


    /**
     * Besides unchecking all nine boxes, this hides the remark box and tip, so callers choosing
     * position 0 must show them again.
     */
    private void setCheckBox(){
        ck_left_1.setChecked(false);
        ck_right_1.setChecked(false);
        ck_left_2.setChecked(false);
        ck_right_2.setChecked(false);
        ck_left_3.setChecked(false);
        ck_right_3.setChecked(false);
        ck_left_4.setChecked(false);
        ck_right_4.setChecked(false);
        ck_left_5.setChecked(false);
        et_content.setVisibility(View.GONE);
        tip_tv.setVisibility(View.GONE);
    }
}
