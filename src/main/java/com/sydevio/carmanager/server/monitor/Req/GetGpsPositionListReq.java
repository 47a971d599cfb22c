/*
 * Builds a request for /monitor/getGpsPositionList that carries one gpss string, and names
 * GetGpsPositionListRes as its response type.
 */
package com.sydevio.carmanager.server.monitor.Req;

import com.sydevio.carmanager.server.base.BaseRequest;
import com.sydevio.carmanager.server.monitor.Res.GetGpsPositionListRes;

public class GetGpsPositionListReq extends BaseRequest {
    public GetGpsPositionListReq(String gpss) {
        // The key matches the one GetGpsBasePosListReq uses, so the same string can be sent to
        // either path.
        put("gpss", gpss);
    }

    @Override
    public Class<?> getResponseClazz() {
        return GetGpsPositionListRes.class;
    }

    @Override
    public String getUrl() {
        return "/monitor/getGpsPositionList";
    }
}
