/*
 * Sends a vehicle search: the constructor turns the VehicleSearchDto into a JSON string with Gson
 * and passes that string to put.
 */
package com.sydevio.carmanager.server.client.Req;

import com.sydevio.carmanager.server.base.BaseRequest;
import com.sydevio.carmanager.server.client.Res.SearchVehicleRes;
import com.sydevio.carmanager.server.client.bean.VehicleSearchDto;
import com.google.gson.Gson;

public class SearchVehicleReq extends BaseRequest {
    private final Gson gson = new Gson();

    /**
     * Gson uses field names as keys, so new VehicleSearchDto(5, "abc") becomes
     * {"clientId":5,"querContent":"abc"}.
     */
    public SearchVehicleReq(final VehicleSearchDto dto) {
        put(gson.toJson(dto));
    }

    @Override
    public Class<?> getResponseClazz() {
        return SearchVehicleRes.class;
    }

    @Override
    public String getUrl() {
        return "/vehicle/searchVehicle";
    }
}
