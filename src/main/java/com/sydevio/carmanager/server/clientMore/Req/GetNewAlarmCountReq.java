/*
 * Parameterless request for "/message/getNewAlarmCount" with GetNewAlarmCountRes as its response
 * type.
 */
package com.sydevio.carmanager.server.clientMore.Req;

import com.sydevio.carmanager.server.base.BaseRequest;
import com.sydevio.carmanager.server.clientMore.Res.GetNewAlarmCountRes;

public class GetNewAlarmCountReq extends BaseRequest {
    @Override
    public Class<?> getResponseClazz() {
        return GetNewAlarmCountRes.class;
    }

    @Override
    public String getUrl() {
        return "/message/getNewAlarmCount";
    }
}
