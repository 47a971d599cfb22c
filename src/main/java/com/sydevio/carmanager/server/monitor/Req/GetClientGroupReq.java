/*
 * Builds a request for /monitor/getClientGroup from a type and a client id, and names
 * GetClientGroupRes as its response type.
 */
package com.sydevio.carmanager.server.monitor.Req;

import com.sydevio.carmanager.server.base.BaseRequest;
import com.sydevio.carmanager.server.monitor.Res.GetClientGroupRes;

public class GetClientGroupReq extends BaseRequest {
    public GetClientGroupReq(int type, int clientId) {
        // The type value is passed through unchanged; no range check is made here.
        put("type", type);
        put("clientId", clientId);
    }

    @Override
    public Class<?> getResponseClazz() {
        return GetClientGroupRes.class;
    }

    @Override
    public String getUrl() {
        return "/monitor/getClientGroup";
    }
}
