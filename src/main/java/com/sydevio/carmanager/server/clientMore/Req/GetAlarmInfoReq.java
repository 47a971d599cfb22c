/*
 * Fetches one page of alarm messages of a given type from "/message/getAlarmInfoV3", optionally
 * narrowed to a single client or customer.
 */
package com.sydevio.carmanager.server.clientMore.Req;

import com.sydevio.carmanager.server.base.BaseRequest;
import com.sydevio.carmanager.server.clientMore.Res.GetAlarmInfoRes;

public class GetAlarmInfoReq extends BaseRequest {
    public GetAlarmInfoReq(int page,String alarmType, Integer clientId, Integer customerId){
        put("page",page);
        put("type",alarmType);
        // The ids are boxed so that null means the key is left out: (1, t, null, 7) puts only
        // page, type and customerId.
        if(clientId != null)
        put("clientId",clientId);
        if(customerId != null)
            put("customerId",customerId);
    }
    @Override
    public Class<?> getResponseClazz() {
        return GetAlarmInfoRes.class;
    }

    @Override
    public String getUrl() {
        return "/message/getAlarmInfoV3";
    }
}
