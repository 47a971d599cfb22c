/*
 * Opens a screen when the launch broadcast arrives: MainActivity with an empty "item" extra when
 * LoginActivity.isLoginView is 3, otherwise LoginActivity.
 */
package com.sydevio.carmanager.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.sydevio.carmanager.activity.LoginActivity;
import com.sydevio.carmanager.activity.MainActivity;
import com.sydevio.carmanager.utils.MyLogUtil;

public class LaunchActivityReceiver extends BroadcastReceiver {
    private static final String TAG = LaunchActivityReceiver.class.getSimpleName();

    public static final String FILTER_LAUNCH_ACTIVITY = "com.carmanager.action.FILTER_LAUNCH_ACTIVITY";

    @Override
    public void onReceive(Context context, Intent intent) {
        // Other actions are ignored; this action string is the one PushDemoReceiver puts in the
        // PendingIntent of its notifications, so a tap on one lands here.
        if (intent.getAction().equals(FILTER_LAUNCH_ACTIVITY)) {
            Intent intent1;
            if (LoginActivity.isLoginView == 3) {
                MyLogUtil.e(TAG, "LoginActivity.isLoginView =" + LoginActivity.isLoginView);
                intent1 = new Intent(context, MainActivity.class);
                intent1.putExtra("item","");
                // FLAG_ACTIVITY_NEW_TASK is required because the receiver's Context is not an
                // Activity and cannot start one inside an existing task.
                intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            } else {
                MyLogUtil.e(TAG, "LoginActivity.isLoginView =" + LoginActivity.isLoginView);
                intent1 = new Intent(context, LoginActivity.class);
                intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }

            context.startActivity(intent1);
        }
    }
}
