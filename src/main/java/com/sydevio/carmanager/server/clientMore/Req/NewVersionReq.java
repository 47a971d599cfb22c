/*
 * Version request for "/clientMore/vesion/newVersion" with NewVersionRes as its response type; it
 * can be built with or without parameters.
 */
package com.sydevio.carmanager.server.clientMore.Req;

import com.sydevio.carmanager.server.base.BaseRequest;
import com.sydevio.carmanager.server.clientMore.Res.NewVersionRes;

public class NewVersionReq extends BaseRequest {
    /**
     * This form adds no fields, while the two-argument form puts both version and detail even when
     * either is null.
     */
    public NewVersionReq() {
    }

    public NewVersionReq(String version, String detail) {
        put("version", version);
        put("detail", detail);
    }

    @Override
    public Class<?> getResponseClazz() {
        return NewVersionRes.class;
    }

    @Override
    public String getUrl() {
        return "/clientMore/vesion/newVersion";
    }
}
