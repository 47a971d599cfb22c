/*
 * Builds a bind request by serializing a gpsBindDto to JSON with Gson and handing the whole string
 * to the base request.
 */
package com.sydevio.carmanager.server.settingGps.Req;

import com.sydevio.carmanager.server.base.BaseRequest;
import com.sydevio.carmanager.server.settingGps.Res.BindGpsRes;
import com.sydevio.carmanager.server.settingGps.bean.gpsBindDto;
import com.google.gson.Gson;

public class BindGpsReq extends BaseRequest {
    /**
     * This field initializer runs before the constructor body, so gson is ready when the
     * constructor uses it.
     */
    private final Gson gson = new Gson();

    public BindGpsReq(gpsBindDto gpsBindDto) {
        // The single-argument put takes the whole JSON text, not a key-value pair.
        put(gson.toJson(gpsBindDto));
    }

    @Override
    public Class<?> getResponseClazz() {
        return BindGpsRes.class;
    }

    @Override
    public String getUrl() {
        return "/vehicleGps/bindGps";
    }
}
