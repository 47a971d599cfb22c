/*
 * Requests the fence of one GPS device from the monitor service. The reply type, GetFenceRes, is a
 * VehicleGps.
 */
package com.sydevio.carmanager.server.fence.Req;

import com.sydevio.carmanager.server.base.BaseRequest;
import com.sydevio.carmanager.server.fence.Res.GetFenceRes;

public class GetFenceReq extends BaseRequest {
    public GetFenceReq(Integer gpsId) {
        // A null gpsId fails here with NullPointerException during unboxing.
        put("gpsId", gpsId.intValue());
    }

    @Override
    public Class<?> getResponseClazz() {
        return GetFenceRes.class;
    }

    @Override
    public String getUrl() {
        return "/" + "monitor" + "/" + "getFence";
    }
}
