/*
 * Parameterless request whose path "/monitor/getAlarmClientList" and response type
 * GetClientListRes match GetWarningClientListReq exactly; it adds no fields.
 */
package com.sydevio.carmanager.server.client.Req;

import com.sydevio.carmanager.server.base.BaseRequest;
import com.sydevio.carmanager.server.monitor.Res.GetClientListRes;

public class GetwWarningClientListReq extends BaseRequest {

    @Override
    public Class<?> getResponseClazz() {
        return GetClientListRes.class;
    }

    @Override
    public String getUrl() {
        return "/monitor/getAlarmClientList";
    }
}
