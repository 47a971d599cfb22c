/*
 * Builds the logout request, which carries a single token value.
 */
package com.sydevio.carmanager.server.login.Req;

import com.sydevio.carmanager.server.base.BaseRequest;
import com.sydevio.carmanager.server.login.Res.LoginLogoutRes;

/**
 * 退出接口
 */
public class LoginLogoutReq extends BaseRequest {

    public LoginLogoutReq(String loginName){
        // The argument is called loginName but is stored under the token key, so whatever the
        // caller passes is sent as the token.
        put("token", loginName);
    }

    @Override
    public Class<?> getResponseClazz() {
        return LoginLogoutRes.class;
    }

    @Override
    public String getUrl() {
        return  "/" + "login" + "/" + "logOut";
    }
}
