/*
 * Shows a centered dialog with a group-name field, used to add a group or, when a ClientGroupItem
 * is passed in, to edit one. In edit mode the field starts with the item's name and the title
 * changes. The cancel and sure buttons pass their taps to an AddClickListenerInterface that the
 * caller must register first. On sure, the caller reads the trimmed name through getEdittext; the
 * dialog never dismisses itself.
 */
package com.sydevio.carmanager.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.sydevio.carmanager.R;
import com.sydevio.carmanager.server.monitor.bean.ClientGroupItem;

public class EditAddGroupDialog extends Dialog {


    EditText groupName;
    TextView cancel;
    TextView sure;
    TextView tv_title;
    private AddClickListenerInterface addClickListenerInterface;
    /**
     * Null means add mode; only the three-argument constructor sets it.
     */
    ClientGroupItem groupItem;
    public EditAddGroupDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public EditAddGroupDialog(Context context, int themeResId, ClientGroupItem groupItem) {
        super(context, themeResId);
        this.groupItem=groupItem;
    }

    public void setAddClickListenerInterface(AddClickListenerInterface addClickListenerInterface) {
        this.addClickListenerInterface = addClickListenerInterface;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_add_edit_group);
        ButterKnife.bind(this);

        Window window = getWindow();

        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.CENTER;

        initView();

    }

    private void initView() {
        groupName = findViewById(R.id.groupName);
        cancel = findViewById(R.id.cancel);
        sure = findViewById(R.id.sure);
        tv_title = findViewById(R.id.tv_title);


        // Edit mode: fills the field with the item's name and replaces the title; add mode keeps
        // the layout's own title.
        if(groupItem!=null){
            groupName.setText(groupItem.getName()+"");
            tv_title.setText("编辑分组");
        }
        // One listener class serves both buttons and chooses by view id. The listener calls the
        // interface without a null check, so setAddClickListenerInterface must be called before
        // either button is tapped.
        sure.setOnClickListener(new addClickListener());
        cancel.setOnClickListener(new addClickListener());
    }

    public interface AddClickListenerInterface {
        public void doCancel();

        public void doSure();

    }

    private class addClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.cancel:
                    addClickListenerInterface.doCancel();

                    break;
                case R.id.sure:
                    addClickListenerInterface.doSure();
                    break;
            }
        }
    }

    /**
     * Works only after onCreate has run, because groupName is assigned in initView; for example,
     * the typed text "  Fleet A " returns "Fleet A".
     */
    public String getEdittext() {
        return groupName.getText().toString().trim();
    }
}
