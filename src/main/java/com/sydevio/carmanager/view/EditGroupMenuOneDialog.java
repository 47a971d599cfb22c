/*
 * Shows a centered, cancelable three-item menu and passes taps to a MenuOneClickListenerInterface.
 * editMenuOne, editMenuTwo and editMenuThree call menuOne, menuTwo and menuThree. The caller
 * registers the interface before any tap and decides whether to dismiss, because the dialog never
 * dismisses itself.
 */
package com.sydevio.carmanager.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.sydevio.carmanager.R;

public class EditGroupMenuOneDialog  extends Dialog {



    /**
     * Called without a null check, so it must be set before any menu item is tapped.
     */
    private MenuOneClickListenerInterface menuOneClickListenerInterface;
    TextView editMenuOne;
    TextView editMenuTwo;
    TextView editMenuThree;
    public EditGroupMenuOneDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public void setMenuOneClickListenerInterface(MenuOneClickListenerInterface menuOneClickListenerInterface) {
        this.menuOneClickListenerInterface = menuOneClickListenerInterface;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_edit_group_menu_one);
        ButterKnife.bind(this);

        Window dialogWindow = getWindow();

        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.gravity = Gravity.CENTER;
        editMenuOne=findViewById(R.id.editMenuOne);
        editMenuTwo=findViewById(R.id.editMenuTwo);
        editMenuThree=findViewById(R.id.editMenuThree);

        // Each listener instance chooses by the clicked view's id, so the ids in the layout decide
        // which callback runs.
        editMenuOne.setOnClickListener(new oneMenuClickListener());
        editMenuTwo.setOnClickListener(new oneMenuClickListener());
        editMenuThree.setOnClickListener(new oneMenuClickListener());
        this.setCancelable(true);
        this.setCanceledOnTouchOutside(true);
    }
    /**
     * One method for each menu row, matched by position: the first, second and third row.
     */
    public interface MenuOneClickListenerInterface {
        public void menuOne();
        public void menuTwo();
        public void menuThree();

    }

    private class oneMenuClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Taps on any view other than the three menu ids do nothing.
            switch (v.getId()) {
                case R.id.editMenuOne:
                    menuOneClickListenerInterface.menuOne();

                    break;
                case R.id.editMenuTwo:
                    menuOneClickListenerInterface.menuTwo();
                    break;
                case R.id.editMenuThree:
                    menuOneClickListenerInterface.menuThree();
                    break;
            }
        }
    }



}
