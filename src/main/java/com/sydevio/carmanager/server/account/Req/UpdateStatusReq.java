/*
 * Builds a status update by serialising the UpdateStatusDto with Gson into one JSON string for the
 * single-argument put. The reply is typed as UpdateStatusRes.
 */
package com.sydevio.carmanager.server.account.Req;

import com.sydevio.carmanager.server.account.Res.UpdateStatusRes;
import com.sydevio.carmanager.server.account.bean.UpdateStatusDto;
import com.sydevio.carmanager.server.base.BaseRequest;
import com.google.gson.Gson;

public class UpdateStatusReq extends BaseRequest {

    private final Gson gson = new Gson();

    public UpdateStatusReq(UpdateStatusDto updateStatusDto) {

        put(gson.toJson(updateStatusDto));
    }

    @Override
    public Class<?> getResponseClazz() {

        return UpdateStatusRes.class;
    }

    @Override
    public String getUrl() {

        return "/gps/ukey/update/status";
    }

}
