/*
 * Builds a request for /monitor/getSimilarGps from a device id and names GetVehicleGpsListRes,
 * from the vehicleGps package, as its response type.
 */
package com.sydevio.carmanager.server.monitor.Req;

import com.sydevio.carmanager.server.base.BaseRequest;
import com.sydevio.carmanager.server.vehicleGps.Res.GetVehicleGpsListRes;

public class SearchSemilarGpsReq extends BaseRequest {
    public SearchSemilarGpsReq(int gpsId) {
        put("gpsId", gpsId);
    }

    @Override
    public Class<?> getResponseClazz() {
        // A vehicleGps response class is reused here, so any change to its fields also affects
        // this request.
        return GetVehicleGpsListRes.class;
    }

    @Override
    public String getUrl() {
        return "/monitor/getSimilarGps";
    }
}
