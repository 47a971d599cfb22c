/*
 * Parameterless request for "/monitor/getCusClientList"; it adds no fields and names
 * GetClientListRes as its response type.
 */
package com.sydevio.carmanager.server.client.Req;

import com.sydevio.carmanager.server.base.BaseRequest;
import com.sydevio.carmanager.server.monitor.Res.GetClientListRes;

public class GetCusClientListReq extends BaseRequest {
    @Override
    public Class<?> getResponseClazz() {
        return GetClientListRes.class;
    }

    @Override
    public String getUrl() {
        return "/monitor/getCusClientList";
    }
}
