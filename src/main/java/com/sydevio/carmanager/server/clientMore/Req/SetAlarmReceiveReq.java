/*
 * Sends the alarm-receive setting to "/message/setUserAlarmIsReceive": the constructor puts the
 * int under key "receive" without any check, and SetAlarmReceiveRes is the response type.
 */
package com.sydevio.carmanager.server.clientMore.Req;

import com.sydevio.carmanager.server.base.BaseRequest;
import com.sydevio.carmanager.server.clientMore.Res.SetAlarmReceiveRes;

public class SetAlarmReceiveReq extends BaseRequest {
    public SetAlarmReceiveReq(int receive){
        put("receive",receive);
    }

    @Override
    public Class<?> getResponseClazz() {
        return SetAlarmReceiveRes.class;
    }

    @Override
    public String getUrl() {
        return "/message/setUserAlarmIsReceive";
    }
}
