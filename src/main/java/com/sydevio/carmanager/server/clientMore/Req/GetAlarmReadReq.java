/*
 * Posts an alarm status change to "/message/updateAlarmStatus": the id and the status both go in
 * as strings, and LoginCheckRes is named as the response type.
 */
package com.sydevio.carmanager.server.clientMore.Req;

import com.sydevio.carmanager.server.base.BaseRequest;
import com.sydevio.carmanager.server.login.Res.LoginCheckRes;

public class GetAlarmReadReq extends BaseRequest {
    public GetAlarmReadReq(String id,String status){
        put("id",id);
        put("status",status);
    }

    @Override
    public Class<?> getResponseClazz() {
        return LoginCheckRes.class;
    }

    @Override
    public String getUrl() {
        return "/message/updateAlarmStatus";
    }
}
