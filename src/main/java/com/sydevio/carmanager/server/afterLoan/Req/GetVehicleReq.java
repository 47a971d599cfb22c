/*
 * Looks up vehicles by vehicle number and client id, both sent as form parameters. The reply
 * parses into GetVehicleRes, a list of BasVehicle.
 */
package com.sydevio.carmanager.server.afterLoan.Req;

import com.sydevio.carmanager.server.afterLoan.Res.GetVehicleRes;
import com.sydevio.carmanager.server.base.BaseRequest;

public class GetVehicleReq extends BaseRequest {
    public GetVehicleReq(String vehicleNo, int clientId) {
        put("vehicleNo",vehicleNo);
        put("clientId",clientId);
    }

    @Override
    public Class<?> getResponseClazz() {
        return GetVehicleRes.class;
    }

    @Override
    public String getUrl() {
        return "/afterLoan/getVehicle";
    }
}
