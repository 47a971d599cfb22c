/*
 * Builds a request for /monitor/getGpsBasePosList that carries one string, gpss, and names
 * GetGpsBasePosListRes as its response type.
 */
package com.sydevio.carmanager.server.monitor.Req;

import com.sydevio.carmanager.server.base.BaseRequest;
import com.sydevio.carmanager.server.monitor.Res.GetGpsBasePosListRes;

public class GetGpsBasePosListReq extends BaseRequest {
    public GetGpsBasePosListReq(String gpss) {
        // The string is sent as a single value, so any joining of several entries must happen
        // before this call.
        put("gpss", gpss);
    }

    @Override
    public Class<?> getResponseClazz() {
        return GetGpsBasePosListRes.class;
    }

    @Override
    public String getUrl() {
        return "/monitor/getGpsBasePosList";
    }
}
