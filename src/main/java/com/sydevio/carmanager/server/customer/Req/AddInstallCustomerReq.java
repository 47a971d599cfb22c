/*
 * Sends an AddInstallDto serialized to JSON, with InstallRes as the reply class.
 */
package com.sydevio.carmanager.server.customer.Req;

import com.sydevio.carmanager.server.base.BaseRequest;
import com.sydevio.carmanager.server.customer.Res.InstallRes;
import com.sydevio.carmanager.server.customer.bean.AddInstallDto;
import com.google.gson.Gson;

public class AddInstallCustomerReq extends BaseRequest {
    private final Gson gson = new Gson();

    public AddInstallCustomerReq(AddInstallDto body) {
        super();
        put(gson.toJson(body));
    }

    @Override
    public String getUrl() {
        // Returns a full absolute address rather than a relative path like the other requests
        // here.
        return "http://api.partner.example/callback/thirdparty/gpsCallBack.json";
    }

    @Override
    public Class<?> getResponseClazz() {
        return InstallRes.class;
    }
}
