/*
 * Builds a driver list query from a DriverSearchDto, serialised by Gson into one JSON string for
 * the single-argument put. The reply is typed as DriverRes.
 */
package com.sydevio.carmanager.server.account.Req;

import com.sydevio.carmanager.server.account.Res.DriverRes;
import com.sydevio.carmanager.server.account.bean.DriverSearchDto;
import com.sydevio.carmanager.server.base.BaseRequest;
import com.google.gson.Gson;

public class DriverReq extends BaseRequest {

    private final Gson gson = new Gson();

    public DriverReq(DriverSearchDto driverDto) {

        put(gson.toJson(driverDto));
    }

    @Override
    public Class<?> getResponseClazz() {

        return DriverRes.class;
    }

    @Override
    public String getUrl() {

        return "/driver/list";
    }

}
