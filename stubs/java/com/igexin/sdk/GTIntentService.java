// Stand-in for the Getui push SDK's GTIntentService: an android Service that hands what it is started with (a client id, or a transparent message; see PushManager) to the app's callbacks.
package com.igexin.sdk;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;

public abstract class GTIntentService extends Service {
    public static final String EXTRA_CLIENT_ID = "com.igexin.sdk.CLIENT_ID";
    public static final String EXTRA_TASK_ID = "com.igexin.sdk.TASK_ID";
    public static final String EXTRA_MESSAGE_ID = "com.igexin.sdk.MESSAGE_ID";
    public static final String EXTRA_PAYLOAD = "com.igexin.sdk.PAYLOAD";

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            if (intent.hasExtra(EXTRA_CLIENT_ID)) {
                onReceiveClientId(this, intent.getStringExtra(EXTRA_CLIENT_ID));
            }
            if (intent.hasExtra(EXTRA_PAYLOAD)) {
                // The appid is always null here, while the Getui SDK fills in the app's Getui app
                // id.
                onReceiveMessageData(this, new GTTransmitMessage(null,
                        intent.getStringExtra(EXTRA_TASK_ID), intent.getStringExtra(EXTRA_MESSAGE_ID),
                        intent.getByteArrayExtra(EXTRA_PAYLOAD), getPackageName(),
                        PushManager.getInstance().getClientid(this)));
            }
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * This stub never calls onReceiveServicePid, onReceiveOnlineState, onReceiveCommandResult or
     * the two notification callbacks. The Getui SDK calls them when its service starts, goes
     * online or offline, answers a command, or shows or opens a notification.
     */
    public abstract void onReceiveServicePid(Context context, int pid);

    public abstract void onReceiveClientId(Context context, String clientid);

    public abstract void onReceiveMessageData(Context context, GTTransmitMessage msg);

    public abstract void onReceiveOnlineState(Context context, boolean online);

    public abstract void onReceiveCommandResult(Context context, GTCmdMessage cmdMessage);

    public abstract void onNotificationMessageArrived(Context context, GTNotificationMessage msg);

    public abstract void onNotificationMessageClicked(Context context, GTNotificationMessage msg);
}
