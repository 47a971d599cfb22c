/*
 * Builds a request for /monitor/getGroupGpsList from a client id, a group id and a type, and names
 * GetGroupGpsListRes as its response type.
 */
package com.sydevio.carmanager.server.monitor.Req;

import com.sydevio.carmanager.server.base.BaseRequest;
import com.sydevio.carmanager.server.monitor.Res.GetGroupGpsListRes;

public class GetGroupGpsListReq extends BaseRequest {
    public GetGroupGpsListReq(int clientId, int groupId, int type) {
        // All three values are ints stored as given; none of them is checked for zero or a
        // negative value here.
        put("clientId", clientId);
        put("groupId", groupId);
        put("type", type);
    }

    @Override
    public Class<?> getResponseClazz() {
        return GetGroupGpsListRes.class;
    }

    @Override
    public String getUrl() {
        return "/monitor/getGroupGpsList";
    }
}
