/*
 * Request for /vehicleGps/findById that stores an integer under the key "gpsId" and names
 * FindByIdRes as the reply type.
 */
package com.sydevio.carmanager.server.vehicleGps.Req;

import com.sydevio.carmanager.server.base.BaseRequest;
import com.sydevio.carmanager.server.vehicleGps.Res.FindByIdRes;

public class FindByIdReq extends BaseRequest{
    public FindByIdReq(int gpsId) {
        put("gpsId", gpsId);
    }

    @Override
    public Class<?> getResponseClazz() {
        return FindByIdRes.class;
    }

    @Override
    public String getUrl() {
        return "/vehicleGps/findById";
    }
}
