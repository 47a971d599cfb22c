/*
 * Builds a request for /monitor/saveGpsBtInterval from a device id and an interval value, and
 * names SaveGpsBtIntervalRes as its response type.
 */
package com.sydevio.carmanager.server.monitor.Req;

import com.sydevio.carmanager.server.base.BaseRequest;
import com.sydevio.carmanager.server.monitor.Res.SaveGpsBtIntervalRes;

public class SaveGpsBtIntervalReq extends BaseRequest {
    public SaveGpsBtIntervalReq(int gpsId, int btInterval) {
        put("gpsId", gpsId);
        // The interval is sent as a raw int; no unit conversion or range check is done here.
        put("btInterval", btInterval);
    }

    @Override
    public Class<?> getResponseClazz() {
        return SaveGpsBtIntervalRes.class;
    }

    @Override
    public String getUrl() {
        return "/monitor/saveGpsBtInterval";
    }
}
