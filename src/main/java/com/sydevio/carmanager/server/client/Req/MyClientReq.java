/*
 * Parameterless request for "/client/myClient"; its response type, MyClientRes, is itself a list
 * of MyClientItem entries.
 */
package com.sydevio.carmanager.server.client.Req;

import com.sydevio.carmanager.server.base.BaseRequest;
import com.sydevio.carmanager.server.client.Res.MyClientRes;

public class MyClientReq extends BaseRequest {
    @Override
    public Class<?> getResponseClazz() {
        return MyClientRes.class;
    }

    @Override
    public String getUrl() {
        return "/client/myClient";
    }
}
