/*
 * Request for /vehicleGps/gpsList whose search criteria come from a VehicleGpsSearchDto,
 * serialised to one JSON string by Gson and passed to the one-argument put, with GpsListRes as the
 * reply type.
 */
package com.sydevio.carmanager.server.vehicleGps.Req;

import com.sydevio.carmanager.server.base.BaseRequest;
import com.sydevio.carmanager.server.vehicleGps.Res.GpsListRes;
import com.sydevio.carmanager.server.vehicleGps.bean.VehicleGpsSearchDto;
import com.google.gson.Gson;

public class GpsListReq extends BaseRequest {
    private final Gson gson = new Gson();

    public GpsListReq(VehicleGpsSearchDto json) {
        put(gson.toJson(json));
    }

    @Override
    public Class<?> getResponseClazz() {
        return GpsListRes.class;
    }

    @Override
    public String getUrl() {
        return "/vehicleGps/gpsList";
    }
}
