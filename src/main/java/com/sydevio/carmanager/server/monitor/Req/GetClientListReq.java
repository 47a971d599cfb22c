/*
 * Request for /monitor/getClientList that stores no entries of its own and names GetClientListRes
 * as its response type.
 */
package com.sydevio.carmanager.server.monitor.Req;

import com.sydevio.carmanager.server.base.BaseRequest;
import com.sydevio.carmanager.server.monitor.Res.GetClientListRes;

/**
 * With no constructor, the implicit no-argument one is used and no put call is made.
 */
public class GetClientListReq extends BaseRequest {
    @Override
    public Class<?> getResponseClazz() {
        return GetClientListRes.class;
    }

    @Override
    public String getUrl() {
        return "/monitor/getClientList";
    }
}
