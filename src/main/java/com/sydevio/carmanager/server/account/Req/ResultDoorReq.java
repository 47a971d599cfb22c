/*
 * Sends one instructId parameter to the ukey result path. The reply is typed as OpenCloseDoorRes,
 * the same class that OpenDoorReq and CloseDoorReq use.
 */
package com.sydevio.carmanager.server.account.Req;

import com.sydevio.carmanager.server.account.Res.OpenCloseDoorRes;
import com.sydevio.carmanager.server.base.BaseRequest;
import com.google.gson.Gson;

public class ResultDoorReq extends BaseRequest {
    private final Gson gson = new Gson();

    public ResultDoorReq(int instructId) {

        put("instructId", instructId);

    }

    @Override
    public Class<?> getResponseClazz() {

        return OpenCloseDoorRes.class;
    }

    @Override
    public String getUrl() {

        return "/gps/ukey/result";
    }
}
