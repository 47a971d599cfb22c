/*
 * Receives push SDK broadcasts and dispatches on the integer "action" extra: payload messages, the
 * client id, online state and tag-setting results. A payload is appended to the static payloadData
 * buffer, flags an unread message through PreferencesUtility, signals open screens and posts a
 * notification whose sound, vibration and lights follow the cached settings. Tapping that
 * notification broadcasts LaunchActivityReceiver.FILTER_LAUNCH_ACTIVITY, which chooses the screen
 * to open. The client id is saved as the token; online state and tag results are only logged.
 */
package com.sydevio.carmanager.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import androidx.core.app.NotificationCompat;

import com.sydevio.carmanager.R;
import com.sydevio.carmanager.model.SettingModel;
import com.sydevio.carmanager.utils.CacheUtil;
import com.sydevio.carmanager.utils.MyLogUtil;
import com.sydevio.carmanager.utils.PreferencesUtility;
import com.igexin.sdk.PushManager;

/**
 * 继承 BroadcastReceiver, 编写 onReceive 方法处理消息
 */
public class PushDemoReceiver extends BroadcastReceiver {

    private static final String TAG = PushDemoReceiver.class.getSimpleName();

    /**
     *  保存收到的透传消息
     */
    public static StringBuilder payloadData = new StringBuilder();

    /**
     *  自定义推送标识
     */
    public final static String ACTION = "com.carmanager.action.push";
    /**
     * Fetched lazily on the first broadcast this instance handles, because a Context is first
     * available in onReceive.
     */
    PreferencesUtility preferencesUtility;


    /**
     *  cid 标识:可用于个推平台发送指定用户消息, 比如个推推送和单推
     */
    public static final String KEY_CLIENT_ID = "KEY_CLIENT_ID";

    /**
     * 在线状态
     */
    public static final String KEY_ONLINE_STATE = "KEY_ONLINE_STATE";

    /**
     * payload 数据, byte[], 转化成String
     */
    public static final String KEY_PAYLOAD = "KEY_PAYLOAD";
    /**
     * payload的唯一标识， 任务id+消息id
     */
    public static final String KEY_TASK_ID = "KEY_TASK_ID";
    public static final String KEY_MESSAGE_ID = "KEY_MESSAGE_ID";

    /**
     *  用于设置标签错误返回结果码
     */
    public static final String KEY_CODE = "KEY_CODE";

    /**
     * setTag 设置标签后返回的序列号
     */
    public static final String KEY_SN = "KEY_SN";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (preferencesUtility == null) {
            preferencesUtility = PreferencesUtility.getInstance(context);
        }
        Bundle bundle = intent.getExtras();
        // Broadcasts without extras carry no action code and are dropped before any work.
        if (bundle == null) {
            return;
        }
        // Any action code not listed below falls to the default branch and is ignored.
        switch (bundle.getInt("action")) {
            // 透传消息
            case 10001:
                // 获取透传(payload)数据
                byte[] payload = bundle.getByteArray(KEY_PAYLOAD);
                String taskid = bundle.getString(KEY_TASK_ID);
                String messageid = bundle.getString(KEY_MESSAGE_ID);
                // Feedback is sent with the task and message ids before the payload is checked, so
                // it goes out even when the payload is null.
                PushManager.getInstance().sendFeedbackMessage(context, taskid, messageid, 90001);
                if (payload != null) {
                    // The bytes are decoded with the platform default charset.
                    String data = new String(payload);
                    // payloadData is static, so text piles up across all broadcasts for the life
                    // of the process, one line per payload, and nothing here clears it.
                    payloadData.append(data);
                    payloadData.append("\n");
                    preferencesUtility.setHaveMsg(true);
                    // A map on screen shows its new-message dot at once.
                    context.sendBroadcast(new Intent("com.tusong.msg").setPackage(context.getPackageName()));
                    Bitmap logo = BitmapFactory.decodeResource(context.getResources(),
                            R.mipmap.icon);
                    NotificationCompat.Builder mBuilder =
                            new NotificationCompat.Builder(context)
                                    .setSmallIcon(R.mipmap.icon)
                                    .setContentTitle("车贷管家")
                                    .setContentText("您有一条新的报警信息");
                    mBuilder.setTicker("您有一条新的报警信息");
                    mBuilder.setLargeIcon(logo);
                    mBuilder.setWhen(System.currentTimeMillis());

                    // Both settings default to true when never saved, which gives the chosen bell
                    // plus default vibration and lights.
                    boolean sound = CacheUtil.getBoolean("sound",true);
                    boolean vibrator = CacheUtil.getBoolean("vibrator",true);
                    // Sound on plays the chosen bell and adds default vibration and lights only
                    // when vibration is on; sound off with vibration on uses default vibration
                    // alone; both off leaves only the default lights.
                    if(sound) {
                        if(vibrator) {
                            mBuilder.setDefaults(Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS);
                        }
                        //使用设置中选择的铃声
                        int position = CacheUtil.getInt("custom_sound", 0);
                        // The sound is an android.resource URI built from the package name and the
                        // resource id, and an unset setting reads as position 0, which plays
                        // R.raw.warn.
                        mBuilder.setSound(Uri.parse("android.resource://"+context.getPackageName()+"/" + SettingModel.getBellResource(position)));
                    } else if(vibrator) {
                        mBuilder.setDefaults(Notification.DEFAULT_VIBRATE);
                    } else {
                        mBuilder.setDefaults(Notification.DEFAULT_LIGHTS);
                    }

                    mBuilder.setAutoCancel(true);

                    Intent resultIntent = new Intent(LaunchActivityReceiver.FILTER_LAUNCH_ACTIVITY);
                    // Request code 0 with FLAG_UPDATE_CURRENT makes every notification share one
                    // PendingIntent; as the intent carries only the action, each tap sends the
                    // same broadcast.
                    PendingIntent resultPendingIntent =
                            PendingIntent.getBroadcast(context, 0, resultIntent, PendingIntent
                                    .FLAG_UPDATE_CURRENT);

                    mBuilder.setContentIntent(resultPendingIntent);
                    // The current time cast to int serves as the notification id, so notifications
                    // posted at different milliseconds get different ids and stack instead of
                    // replacing one another.
                    long time = System.currentTimeMillis();
                    ((NotificationManager)
                            context.getSystemService(Context.NOTIFICATION_SERVICE)).notify((int)
                            time, mBuilder.build());
                }
                break;
            // 接收 cid
            case 10002:
                // The id is logged as cid + "" so a null value prints as "null", then stored as
                // the token through PreferencesUtility.
                String cid = bundle.getString(KEY_CLIENT_ID);
                MyLogUtil.e("cid", cid + "");
                preferencesUtility.setToken(cid);
                break;
            // 在线状态
            case 10007:
                boolean online = bundle.getBoolean(KEY_ONLINE_STATE);
                MyLogUtil.d("GetuiSdkDemo", "online = " + online);

                break;

            // 设置标签回执结果
            case 10009:
                String sn = bundle.getString(KEY_SN);
                String code = bundle.getString(KEY_CODE);

                // 结果码无法解析时按 0 处理
                int codeValue = 0;
                try {
                    codeValue = Integer.valueOf(code);
                } catch (Exception e) {
                }

                String text = "设置标签失败, 未知异常";
                // Known codes pick a specific message; any unlisted nonzero code keeps the default
                // text, which is the same as for 20005.
                switch (codeValue) {
                    case 0:
                        text = "设置标签成功";
                        break;

                    case 20001:
                        text = "设置标签失败, tag数量过大, 最大不能超过200个";
                        break;

                    case 20002:
                        text = "设置标签失败, 频率过快, 两次间隔应大于1s";
                        break;

                    case 20003:
                        text = "设置标签失败, 标签重复";
                        break;

                    case 20004:
                        text = "设置标签失败, 服务未初始化成功";
                        break;

                    case 20005:
                        text = "设置标签失败, 未知异常";
                        break;

                    case 20006:
                        text = "设置标签失败, tag 为空";
                        break;

                    case 20008:
                        text = "还未登陆成功";
                        break;

                    case 20009:
                        text = "该应用已经在黑名单中,请联系售后支持!";
                        break;

                    case 20010:
                        text = "已存 tag 超过限制";
                        break;

                    default:
                        break;
                }

                // The result text is only written to the log and never shown to the user.
                MyLogUtil.d("GetuiSdkDemo", "settag result sn = " + sn + ", code = " + code);
                MyLogUtil.d("GetuiSdkDemo", "settag result sn = " + text);
                break;

            default:
                break;
        }
    }
}
