/*
 * Builds exactly the parameters, path and response type of GetAlarmInfoReq: page and type every
 * time, and clientId and customerId only when they are not null.
 */
package com.sydevio.carmanager.server.clientMore.Req;

import com.sydevio.carmanager.server.base.BaseRequest;
import com.sydevio.carmanager.server.clientMore.Res.GetAlarmInfoRes;

public class GetNoticeInfoReq extends BaseRequest {
    public GetNoticeInfoReq(int page, String alarmType, Integer clientId, Integer customerId) {
        put("page", page);
        put("type", alarmType);
        // For example, (2, t, 4, null) sends page=2, the type and clientId=4, and no customerId
        // key.
        if (clientId != null) put("clientId", clientId);
        if (customerId != null) put("customerId", customerId);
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
