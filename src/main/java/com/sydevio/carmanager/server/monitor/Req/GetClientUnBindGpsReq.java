/*
 * Builds a paged request for /monitor/getClientUnBindGps from a client id, a content string and a
 * page number, and names GetClientUnBindGpsRes as its response type.
 */
package com.sydevio.carmanager.server.monitor.Req;

import com.sydevio.carmanager.server.base.BaseRequest;
import com.sydevio.carmanager.server.monitor.Res.GetClientUnBindGpsRes;

public class GetClientUnBindGpsReq extends BaseRequest {
    public GetClientUnBindGpsReq(int clientId, String content, int page) {
        put("clientId", clientId);
        // The content string and the page number are passed through as given, with no empty check
        // or bound check.
        put("content", content);
        put("page", page);
    }

    @Override
    public Class<?> getResponseClazz() {
        return GetClientUnBindGpsRes.class;
    }

    @Override
    public String getUrl() {
        return "/monitor/getClientUnBindGps";
    }
}
