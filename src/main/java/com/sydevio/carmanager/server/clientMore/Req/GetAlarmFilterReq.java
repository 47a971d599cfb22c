package com.sydevio.carmanager.server.clientMore.Req;

import com.sydevio.carmanager.server.base.BaseRequest;
import com.sydevio.carmanager.server.clientMore.Res.GetAlarmFilterRes;

/**
 * Takes no parameters and reads the filter settings back into GetAlarmFilterRes.
 */
public class GetAlarmFilterReq extends BaseRequest {
    @Override
    public Class<?> getResponseClazz() {
        return GetAlarmFilterRes.class;
    }

    @Override
    public String getUrl() {
        return "/message/getAlarmFilter2";
    }
}
