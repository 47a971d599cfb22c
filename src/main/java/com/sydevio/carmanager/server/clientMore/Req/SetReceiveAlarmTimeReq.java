/*
 * Sends the alarm receive time to "/message/setUserAlarmReceiveTime" under key "receiveTime",
 * passing the string as given with no format check, and SetReceiveAlarmTimeRes is the response
 * type.
 */
package com.sydevio.carmanager.server.clientMore.Req;

import com.sydevio.carmanager.server.base.BaseRequest;
import com.sydevio.carmanager.server.clientMore.Res.SetReceiveAlarmTimeRes;

public class SetReceiveAlarmTimeReq extends BaseRequest {
    public SetReceiveAlarmTimeReq(String receiveTime){
        put("receiveTime",receiveTime);
    }

    @Override
    public Class<?> getResponseClazz() {
        return SetReceiveAlarmTimeRes.class;
    }

    @Override
    public String getUrl() {
        return "/message/setUserAlarmReceiveTime";
    }
}
