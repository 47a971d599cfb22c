/*
 * Builds the login check request from a name, a password and an optional token, and always sends
 * the fixed type 1.
 */
package com.sydevio.carmanager.server.login.Req;

import com.sydevio.carmanager.server.base.BaseRequest;
import com.sydevio.carmanager.server.login.Res.LoginCheckRes;

/**
 * 登录校验接口
 */
public class LoginCheckReq extends BaseRequest {

    public LoginCheckReq(String loginName, String password,String token ){
        put("loginName", loginName);
        put("password", password);

        // A null token is replaced by an empty string, so the token key is present in every login
        // check.
        if(token == null){
            put("token", "");
        }else{
            put("token", token);
        }

        put("type", 1);
    }

    @Override
    public Class<?> getResponseClazz() {
        return LoginCheckRes.class;
    }

    @Override
    public String getUrl() {
        return "/" + "login" + "/" + "new_check";
    }
}
