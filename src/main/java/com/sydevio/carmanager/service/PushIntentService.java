/*
 * Receives callbacks from the push SDK's intent service and turns three of them into broadcasts
 * delivered only inside this app. The client-id, message-data and online-state callbacks each pack
 * their data into a Bundle with an int action code (10002, 10001, 10007) and pass it to
 * sendPushBroadcast, which wraps it in one shared intent action. Receivers tell the kinds apart by
 * that code. The remaining callbacks only log or do nothing.
 */
package com.sydevio.carmanager.service;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.sydevio.carmanager.utils.MyLogUtil;
import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;
import com.igexin.sdk.message.SetTagCmdMessage;

public class PushIntentService extends GTIntentService {

    @Override
    public void onReceiveServicePid(Context context, int i) {
    }

    @Override
    public void onReceiveClientId(Context context, String g) {
        MyLogUtil.e("intentSer", "onReceiveClientId ->g clientid = " + g);

        Bundle b = new Bundle();
        b.putInt("action", 10002);
        b.putString("KEY_CLIENT_ID", g);
        sendPushBroadcast(b);
    }

    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage msg) {
        MyLogUtil.e("intentSer", "onReceiveMessageData");

        String appid = msg.getAppid();
        String taskid = msg.getTaskId();
        String messageid = msg.getMessageId();
        byte[] payload = msg.getPayload();
        String pkg = msg.getPkgName();
        String cid = msg.getClientId();

        Bundle b = new Bundle();
        b.putInt("action", 10001);
        b.putByteArray("KEY_PAYLOAD", payload);
        b.putString("KEY_TASK_ID", taskid);
        b.putString("KEY_MESSAGE_ID", messageid);
        sendPushBroadcast(b);
        // Sent after the push broadcast on every data message, with no extras, so refresh
        // listeners react without reading the payload.
        sendBroadcast(new Intent("ACTION_AUTO_REFRESH"));
    }

    @Override
    public void onReceiveOnlineState(Context context, boolean b) {
        Bundle bun = new Bundle();
        bun.putInt("action", 10007);
        bun.putBoolean("KEY_ONLINE_STATE", b);
        sendPushBroadcast(bun);
    }

    // 发送第三方推送信息广播
    private void sendPushBroadcast(Bundle b) {
        Intent it = new Intent("com.carmanager.action.push");
        // Setting the package limits delivery to receivers inside this app, so payloads and client
        // ids are not offered to other apps listening for the same action.
        it.setPackage(getPackageName());
        // putExtras copies each bundle key onto the intent itself, so a receiver reads
        // getIntExtra("action", ...) directly rather than unwrapping a nested bundle.
        it.putExtras(b);
        sendBroadcast(it);
    }

    @Override
    public void onReceiveCommandResult(Context context, GTCmdMessage cmdMessage) {
        MyLogUtil.e("intentSer", "onReceiveCommandResult");
    }

    /**
     * Maps the SDK's set-tag result code to a readable message and logs it with the serial number.
     * Integer.valueOf throws NumberFormatException on a null or non-numeric code, and a numeric
     * code with no case, for example 20007, keeps the starting text.
     */
    private void setTagResult(SetTagCmdMessage setTagCmdMsg) {
        String sn = setTagCmdMsg.getSn();
        String code = setTagCmdMsg.getCode();
        String text = "设置标签失败, 未知异常";
        switch (Integer.valueOf(code)) {
            case 0:
                text = "设置标签成功";
                break;

            case 20001:
                text = "设置标签失败, tag数量过大, 最大不能超过200个";
                break;

            case 20002:
                text = "设置标签失败, 频率过快, 两次间隔应大于1s且一天只能成功调用一次";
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

        Log.d("intentSer", "settag result sn = " + sn + ", code = " + code + ", text = " + text);
    }

    @Override
    public void onNotificationMessageArrived(Context context, GTNotificationMessage gtNotificationMessage) {
    }

    @Override
    public void onNotificationMessageClicked(Context context, GTNotificationMessage gtNotificationMessage) {
    }

}
