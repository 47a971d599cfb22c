/*
 * Builds the request for /vehicleGps/addGps by turning a whole BasVehicleGps into one JSON string
 * with Gson, and names AddGpsRes as the type the reply is read into.
 */
package com.sydevio.carmanager.server.vehicleGps.Req;

import com.sydevio.carmanager.server.base.BaseRequest;
import com.sydevio.carmanager.server.vehicleGps.Res.AddGpsRes;
import com.sydevio.carmanager.server.vehicleGps.bean.BasVehicleGps;
import com.google.gson.Gson;

public class AddGpsReq extends BaseRequest{
    private final Gson gson = new Gson();

    public AddGpsReq(BasVehicleGps json) {
        // The JSON text goes in through the one-argument put rather than under a named key as in
        // the id-based requests.
        put(gson.toJson(json));
    }

    @Override
    public Class<?> getResponseClazz() {
        return AddGpsRes.class;
    }

    @Override
    public String getUrl() {
        return "/vehicleGps/addGps";
    }
}
