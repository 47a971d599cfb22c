/*
 * Builds a driver bind request by serialising the DriverBindDto with Gson into one JSON string for
 * the single-argument put. The reply is typed as DriverBindRes.
 */
package com.sydevio.carmanager.server.account.Req;

import com.sydevio.carmanager.server.account.Res.DriverBindRes;
import com.sydevio.carmanager.server.account.bean.DriverBindDto;
import com.sydevio.carmanager.server.base.BaseRequest;
import com.google.gson.Gson;

public class DriverBindReq extends BaseRequest {

    private final Gson gson = new Gson();

    public DriverBindReq(DriverBindDto bindDto) {

        put(gson.toJson(bindDto));
    }

    @Override
    public Class<?> getResponseClazz() {

        return DriverBindRes.class;
    }

    @Override
    public String getUrl() {

        return "/driver/bind";
    }

}
