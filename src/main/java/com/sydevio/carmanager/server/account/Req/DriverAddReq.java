/*
 * Builds an add-driver request by turning the DriverAddDto into one Gson JSON string passed to the
 * single-argument put. The reply is read as DriverAddRes.
 */
package com.sydevio.carmanager.server.account.Req;

import com.sydevio.carmanager.server.account.Res.DriverAddRes;
import com.sydevio.carmanager.server.account.bean.DriverAddDto;
import com.sydevio.carmanager.server.base.BaseRequest;
import com.google.gson.Gson;

public class DriverAddReq extends BaseRequest {

    private final Gson gson = new Gson();

    public DriverAddReq(DriverAddDto driverAddDto) {

        put(gson.toJson(driverAddDto));
    }

    @Override
    public Class<?> getResponseClazz() {

        return DriverAddRes.class;
    }

    @Override
    public String getUrl() {

        return "/driver/add";
    }


}
