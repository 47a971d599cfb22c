/*
 * Sends a whole RegisterBean as one Gson JSON string to the register path.
 */
package com.sydevio.carmanager.server.login.Req;

import com.sydevio.carmanager.server.base.BaseRequest;
import com.sydevio.carmanager.server.customer.bean.RegisterBean;
import com.sydevio.carmanager.server.login.Res.LoginLogoutRes;
import com.google.gson.Gson;

public class LoginRegisterReq extends BaseRequest {

    private final Gson gson = new Gson();

    public LoginRegisterReq(RegisterBean registerBean){
        put(gson.toJson(registerBean));
    }

    @Override
    public Class<?> getResponseClazz() {
        // Names LoginLogoutRes as the reply type, the same class that the logout request uses.
        return LoginLogoutRes.class;
    }

    @Override
    public String getUrl() {
        return  "/" + "login" + "/" + "register";
    }
}
