/*
 * Builds a request for /monitor/setGpsGroup that links a device id with a group id, and names
 * SetGpsGroupRes as its response type.
 */
package com.sydevio.carmanager.server.monitor.Req;

import com.sydevio.carmanager.server.base.BaseRequest;
import com.sydevio.carmanager.server.monitor.Res.SetGpsGroupRes;

public class SetGpsGroupReq extends BaseRequest {
    public SetGpsGroupReq(int groupId, int gpsId) {
        // The two int parameters have the same type, so swapping them at a call site still
        // compiles.
        put("groupId", groupId);
        put("gpsId", gpsId);
    }

    @Override
    public Class<?> getResponseClazz() {
        return SetGpsGroupRes.class;
    }

    @Override
    public String getUrl() {
        return "/monitor/setGpsGroup";
    }
}
