/*
 * Shows a centered two-item menu and passes taps to a FollowGpsClickListenerInterface: editMenuOne
 * calls menuOne and editMenuTwo calls menuTwo. The caller must set the interface before any tap
 * and must dismiss the dialog itself, because nothing here does. Cancel behavior stays at Dialog's
 * defaults.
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

public class FollowGpsDialog  extends Dialog {



    /**
     * Called without a null check, so setFollowGpsClickListenerInterface must run before either
     * row is tapped.
     */
    private FollowGpsClickListenerInterface menuOneClickListenerInterface;
    TextView editMenuOne;
    TextView editMenuTwo;
    public FollowGpsDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public void setFollowGpsClickListenerInterface(FollowGpsClickListenerInterface menuOneClickListenerInterface) {
        this.menuOneClickListenerInterface = menuOneClickListenerInterface;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_follow_gps);
        ButterKnife.bind(this);

        Window dialogWindow = getWindow();

        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.gravity = Gravity.CENTER;
        editMenuOne=findViewById(R.id.editMenuOne);
        editMenuTwo=findViewById(R.id.editMenuTwo);

        editMenuOne.setOnClickListener(new oneMenuClickListener());
        // Both rows use the same listener class, which chooses by view id; taps on any other id do
        // nothing.
        editMenuTwo.setOnClickListener(new oneMenuClickListener());
    }
    /**
     * menuOne matches the first row and menuTwo the second.
     */
    public interface FollowGpsClickListenerInterface {
        public void menuOne();
        public void menuTwo();

    }

    private class oneMenuClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.editMenuOne:
                    menuOneClickListenerInterface.menuOne();

                    break;
                case R.id.editMenuTwo:
                    menuOneClickListenerInterface.menuTwo();
                    break;
            }
        }
    }



}
