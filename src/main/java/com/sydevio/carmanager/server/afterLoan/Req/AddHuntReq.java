/*
 * Sends a BasVehicleHunt as a JSON request body to the add-hunt path. It names AddHuntRes as the
 * type the reply is parsed into.
 */
package com.sydevio.carmanager.server.afterLoan.Req;

import com.sydevio.carmanager.server.afterLoan.Res.AddHuntRes;
import com.sydevio.carmanager.server.afterLoan.bean.BasVehicleHunt;
import com.sydevio.carmanager.server.base.BaseRequest;
import com.google.gson.Gson;

public class AddHuntReq extends BaseRequest {
    Gson gson ;
    public AddHuntReq(BasVehicleHunt hunt) {
        gson = new Gson();
        // Sets the raw body string that getPostEntity wraps, not form parameters.
        put(gson.toJson(hunt));
    }

    @Override
    public Class<?> getResponseClazz() {
        return AddHuntRes.class;
    }

    @Override
    public String getUrl() {
        return "/afterLoan/addHunt";
    }

}
