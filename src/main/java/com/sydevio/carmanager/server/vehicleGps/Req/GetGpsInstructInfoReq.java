/*
 * Request for /vehicleGps/getGpsInstructInfo that stores the id under the key "gpsId", with the
 * reply read as GetGpsInstructInfoRes.
 */
package com.sydevio.carmanager.server.vehicleGps.Req;

import com.sydevio.carmanager.server.base.BaseRequest;
import com.sydevio.carmanager.server.vehicleGps.Res.GetGpsInstructInfoRes;

public class GetGpsInstructInfoReq extends BaseRequest{
    /**
     * The id is taken as a String here, while FindByIdReq puts an int under the same key.
     */
    public GetGpsInstructInfoReq(String gpsId) {
        put("gpsId", gpsId);
    }

    @Override
    public Class<?> getResponseClazz() {
        return GetGpsInstructInfoRes.class;
    }

    @Override
    public String getUrl() {
        return "/vehicleGps/getGpsInstructInfo";
    }
}
