/*
 * Sends one alarm-filter setting to "/message/alarmFilterSetting": the constructor stores the
 * given index under key "index", and AlarmFilterSettingRes is the response type.
 */
package com.sydevio.carmanager.server.clientMore.Req;

import com.sydevio.carmanager.server.base.BaseRequest;
import com.sydevio.carmanager.server.clientMore.Res.AlarmFilterSettingRes;

public class AlarmFilterSettingReq extends BaseRequest {
    public AlarmFilterSettingReq(int index){
        put("index",index);
    }

    @Override
    public Class<?> getResponseClazz() {
        return AlarmFilterSettingRes.class;
    }

    @Override
    public String getUrl() {
        return "/message/alarmFilterSetting";
    }
}
