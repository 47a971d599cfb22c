/*
 * Builds an unbind request by serializing a gpsBindDto to JSON with Gson and handing the whole
 * string to the base request.
 */
package com.sydevio.carmanager.server.settingGps.Req;

import com.sydevio.carmanager.server.base.BaseRequest;
import com.sydevio.carmanager.server.settingGps.Res.UnBindGpsRes;
import com.sydevio.carmanager.server.settingGps.bean.gpsBindDto;
import com.google.gson.Gson;

public class UnBindGpsReq extends BaseRequest {
    /**
     * This field initializer runs before the constructor body, so gson is set up before it is
     * used.
     */
    private final Gson gson = new Gson();

    public UnBindGpsReq(gpsBindDto gpsBindDto) {
        // It takes the same DTO type as the bind request and differs only in the URL and response
        // class.
        put(gson.toJson(gpsBindDto));
    }

    @Override
    public Class<?> getResponseClazz() {
        return UnBindGpsRes.class;
    }

    @Override
    public String getUrl() {
        return "/vehicleGps/unBindGps";
    }
}
