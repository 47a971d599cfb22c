/*
 * Request for /vehicleGps/updateGps that serialises a BasVehicleGps with Gson and stores the JSON
 * string under the key "BasVehicleGps", with the reply read as UpdateGpsRes.
 */
package com.sydevio.carmanager.server.vehicleGps.Req;

import com.sydevio.carmanager.server.base.BaseRequest;
import com.sydevio.carmanager.server.vehicleGps.Res.UpdateGpsRes;
import com.sydevio.carmanager.server.vehicleGps.bean.BasVehicleGps;
import com.google.gson.Gson;

public class UpdateGpsReq extends BaseRequest {
    private final Gson gson = new Gson();

    public UpdateGpsReq(BasVehicleGps bean) {
        // Unlike AddGpsReq, which hands the same kind of bean's JSON to the one-argument put, the
        // JSON goes in here as the value of a named key.
        put("BasVehicleGps", gson.toJson(bean));
    }

    @Override
    public Class<?> getResponseClazz() {
        return UpdateGpsRes.class;
    }

    @Override
    public String getUrl() {
        return "/vehicleGps/updateGps";
    }
}
