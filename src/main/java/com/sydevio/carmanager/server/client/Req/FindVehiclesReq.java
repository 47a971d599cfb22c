/*
 * Requests one page of a client's vehicles from "/vehicle/findVehicles", with FindVehiclesRes as
 * the response type.
 */
package com.sydevio.carmanager.server.client.Req;

import com.sydevio.carmanager.server.base.BaseRequest;
import com.sydevio.carmanager.server.client.Res.FindVehiclesRes;

public class FindVehiclesReq extends BaseRequest {
    /**
     * Both arguments are put under the keys "clientId" and "page" every time, with no range check
     * on either.
     */
    public FindVehiclesReq(int clientId, int page) {
        put("clientId", clientId);
        put("page", page);
    }

    @Override
    public Class<?> getResponseClazz() {
        return FindVehiclesRes.class;
    }

    @Override
    public String getUrl() {
        return "/vehicle/findVehicles";
    }
}
