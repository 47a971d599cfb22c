/*
 * Requests the latest app version record. The constructor's only parameter entry has an empty key
 * and value, and the reply is typed as VersionContentRes.
 */
package com.sydevio.carmanager.server.account.Req;

import com.sydevio.carmanager.server.account.Res.VersionContentRes;
import com.sydevio.carmanager.server.base.BaseRequest;

public class VersionContentReq extends BaseRequest {

    public VersionContentReq() {

        put("", "");

    }

    @Override
    public Class<?> getResponseClazz() {

        return VersionContentRes.class;
    }

    @Override
    public String getUrl() {

        return "/app/version/latest";
    }

}
