/*
 * Serializes a BasVehicleHunt with Gson into the JSON body for the update-hunt path. The reply is
 * parsed into UpdateHuntRes.
 */
package com.sydevio.carmanager.server.afterLoan.Req;

import com.sydevio.carmanager.server.afterLoan.Res.UpdateHuntRes;
import com.sydevio.carmanager.server.afterLoan.bean.BasVehicleHunt;
import com.sydevio.carmanager.server.base.BaseRequest;
import com.google.gson.Gson;

public class UpdateHuntReq extends BaseRequest {
    private final Gson gson ;

    public UpdateHuntReq(BasVehicleHunt hunt) {
        gson = new Gson();
        // Sets only the body string and no form parameters, so getPostEntity carries all the data.
        put(gson.toJson(hunt));
    }

    @Override
    public Class<?> getResponseClazz() {
        return UpdateHuntRes.class;
    }

    @Override
    public String getUrl() {
        return "/afterLoan/updateHunt";
    }
}
