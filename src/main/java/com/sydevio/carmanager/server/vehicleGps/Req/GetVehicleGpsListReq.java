/*
 * Request for /vehicleGps/getVehicleGpsList whose reply is read as GetVehicleGpsListRes, a list of
 * VehicleGps entries.
 */
package com.sydevio.carmanager.server.vehicleGps.Req;

import com.sydevio.carmanager.server.base.BaseRequest;
import com.sydevio.carmanager.server.vehicleGps.Res.GetVehicleGpsListRes;

public class GetVehicleGpsListReq extends BaseRequest{

    public GetVehicleGpsListReq(int id){
        // The constructor argument is named id but is sent under the key "vehicleId".
        put("vehicleId", id);
    }

    @Override
    public Class<?> getResponseClazz() {
        return GetVehicleGpsListRes.class;
    }

    @Override
    public String getUrl() {
        return "/vehicleGps/getVehicleGpsList";
    }
}
