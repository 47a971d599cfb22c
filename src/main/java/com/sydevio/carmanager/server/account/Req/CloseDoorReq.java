/*
 * Builds a door-lock request by serialising the whole OpenCloseDoorDto to a Gson JSON string for
 * the single-argument put. The reply type is shared with OpenDoorReq and ResultDoorReq.
 */
package com.sydevio.carmanager.server.account.Req;

import com.sydevio.carmanager.server.account.Res.OpenCloseDoorRes;
import com.sydevio.carmanager.server.account.bean.OpenCloseDoorDto;
import com.sydevio.carmanager.server.base.BaseRequest;
import com.google.gson.Gson;

public class CloseDoorReq extends BaseRequest {

    private final Gson gson = new Gson();

    public CloseDoorReq(OpenCloseDoorDto openCloseDoorDto) {

        put(gson.toJson(openCloseDoorDto));
    }

    @Override
    public Class<?> getResponseClazz() {

        return OpenCloseDoorRes.class;
    }

    @Override
    public String getUrl() {

        return "/gps/ukey/door_lock";
    }

}
