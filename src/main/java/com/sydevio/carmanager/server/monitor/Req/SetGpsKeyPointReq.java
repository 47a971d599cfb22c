/*
 * Builds a request for /monitor/setGpsKeyPoint from a device id and an int parameter value, and
 * names SetGpsKeyPointRes as its response type.
 */
package com.sydevio.carmanager.server.monitor.Req;

import com.sydevio.carmanager.server.base.BaseRequest;
import com.sydevio.carmanager.server.monitor.Res.SetGpsKeyPointRes;

public class SetGpsKeyPointReq extends BaseRequest {
    public SetGpsKeyPointReq(int gpsId, int paramValue) {
        put("gpsId", gpsId);
        // The value is stored under the short key "paramv", not under the parameter's name.
        put("paramv", paramValue);
    }

    @Override
    public Class<?> getResponseClazz() {
        return SetGpsKeyPointRes.class;
    }

    @Override
    public String getUrl() {
        return "/monitor/setGpsKeyPoint";
    }
}
