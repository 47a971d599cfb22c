/*
 * Parameterless request for "/monitor/getAlarmClientList" with GetClientListRes as its response
 * type, the same pair that GetwWarningClientListReq returns.
 */
package com.sydevio.carmanager.server.client.Req;

import com.sydevio.carmanager.server.base.BaseRequest;
import com.sydevio.carmanager.server.monitor.Res.GetClientListRes;

public class GetWarningClientListReq extends BaseRequest {
    @Override
    public Class<?> getResponseClazz() {
        return GetClientListRes.class;
    }

    @Override
    public String getUrl() {
        return "/monitor/getAlarmClientList";
    }
}
