/*
 * Builds a request for /monitor/getClientGroupGps from a type and a client id, and names
 * GetClientGroupGpsRes as its response type.
 */
package com.sydevio.carmanager.server.monitor.Req;

import com.sydevio.carmanager.server.base.BaseRequest;
import com.sydevio.carmanager.server.monitor.Res.GetClientGroupGpsRes;

public class GetClientGroupGpsReq extends BaseRequest {
    public GetClientGroupGpsReq(int type, int clientId) {
        // The constructor stores the same two keys as GetClientGroupReq; only the path and the
        // response class differ.
        put("type", type);
        put("clientId", clientId);
    }

    @Override
    public Class<?> getResponseClazz() {
        return GetClientGroupGpsRes.class;
    }

    @Override
    public String getUrl() {
        return "/monitor/getClientGroupGps";
    }
}
