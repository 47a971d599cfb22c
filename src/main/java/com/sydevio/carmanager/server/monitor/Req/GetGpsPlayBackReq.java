/*
 * Builds a request for /monitor/getGpsPlayBack from a device code and start and end time strings,
 * and names GetGpsPlayBackRes as its response type.
 */
package com.sydevio.carmanager.server.monitor.Req;

import com.sydevio.carmanager.server.base.BaseRequest;
import com.sydevio.carmanager.server.monitor.Res.GetGpsPlayBackRes;

public class GetGpsPlayBackReq extends BaseRequest {
    public GetGpsPlayBackReq(String gprsCode, String startTime, String endTime) {
        put("gprsCode", gprsCode);
        // Both times stay strings and are not parsed or compared, so an end time before the start
        // time is not caught here.
        put("startTime", startTime);
        put("endTime", endTime);
    }

    @Override
    public Class<?> getResponseClazz() {
        return GetGpsPlayBackRes.class;
    }

    @Override
    public String getUrl() {
        return "/monitor/getGpsPlayBack";
    }
}
