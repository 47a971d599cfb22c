/*
 * Parameterless request for "/login/userAccountInfo" that names UserAccountInfoRes as its response
 * type.
 */
package com.sydevio.carmanager.server.clientMore.Req;

import com.sydevio.carmanager.server.base.BaseRequest;
import com.sydevio.carmanager.server.clientMore.Res.UserAccountInfoRes;

public class UserAccountInfoReq extends BaseRequest {
    @Override
    public Class<?> getResponseClazz() {
        return UserAccountInfoRes.class;
    }

    @Override
    public String getUrl() {
        return "/login/userAccountInfo";
    }
}
