/*
 * Sends the alarm sound setting to "/message/setUserAlarmReceiveSound": the int goes under key
 * "sound" without any range check, and SetCustomerSoundRes is the response type.
 */
package com.sydevio.carmanager.server.clientMore.Req;

import com.sydevio.carmanager.server.base.BaseRequest;
import com.sydevio.carmanager.server.clientMore.Res.SetCustomerSoundRes;

public class SetCustomerSoundReq extends BaseRequest {
    public SetCustomerSoundReq(int sound){
        put("sound",sound);
    }

    @Override
    public Class<?> getResponseClazz() {
        return SetCustomerSoundRes.class;
    }

    @Override
    public String getUrl() {
        return "/message/setUserAlarmReceiveSound";
    }
}
