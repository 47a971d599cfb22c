/*
 * Shows a centered, cancelable dialog with a single editTv entry. Tapping the entry opens
 * EditGroupActivity with the client id as the int extra "clientId", then dismisses the dialog.
 */
package com.sydevio.carmanager.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.sydevio.carmanager.R;
import com.sydevio.carmanager.activity.EditGroupActivity;
import com.sydevio.carmanager.fragment.monitor.MonitorNewFragment;

public class EditGroupDialog  extends Dialog {



    TextView editTv;

    /**
     * Passed on unchanged as the "clientId" extra of the editor intent.
     */
    int clientId;
    /**
     * Kept so the editor activity is started from the context that opened the dialog.
     */
    Context context;
    public EditGroupDialog(Context context, int themeResId,int clientId) {
        super(context, themeResId);
        this.context = context;
        this.clientId=clientId;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_edit_group);
        ButterKnife.bind(this);

        Window dialogWindow = getWindow();

        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.gravity = Gravity.CENTER;
        editTv=findViewById(R.id.editTv);


        editTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(context, EditGroupActivity.class);
                intent.putExtra("clientId",clientId);
                context.startActivity(intent);
                dismiss();
                // Sets the static flag MonitorNewFragment.isChange after the editor starts, so the
                // monitor tab reloads its groups on return. This class never clears it.
                MonitorNewFragment.isChange=true;

            }
        });

        // Pressing back or tapping outside closes the dialog without starting the editor or
        // setting the change flag.
        this.setCancelable(true);
        this.setCanceledOnTouchOutside(true);

    }






}
