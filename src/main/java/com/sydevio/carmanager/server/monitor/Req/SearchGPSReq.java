/*
 * Builds a request for /monitor/searchGps from a client id and a search text, and names
 * SearchGPSRes as its response type.
 */
package com.sydevio.carmanager.server.monitor.Req;

import com.sydevio.carmanager.server.base.BaseRequest;
import com.sydevio.carmanager.server.monitor.Res.SearchGPSRes;

public class SearchGPSReq extends BaseRequest {
    public SearchGPSReq(int clientId, String content) {
        put("clientId", clientId);
        // The search text is stored under the literal key "querContent", which differs from the
        // parameter name.
        put("querContent", content);
    }

    @Override
    public Class<?> getResponseClazz() {
        return SearchGPSRes.class;
    }

    @Override
    public String getUrl() {
        return "/monitor/searchGps";
    }
}
