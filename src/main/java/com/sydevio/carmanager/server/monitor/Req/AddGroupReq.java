/*
 * Builds a request for the relative path /monitor/addGroup that carries a client id and a group
 * name, and names AddGroupRes as its response type.
 */
package com.sydevio.carmanager.server.monitor.Req;

import com.sydevio.carmanager.server.base.BaseRequest;
import com.sydevio.carmanager.server.monitor.Res.AddGroupRes;

public class AddGroupReq extends BaseRequest {
    public AddGroupReq(int clientId, String groupName) {
        // The key strings are literal, so renaming one changes the entry the endpoint receives.
        put("clientId", clientId);
        put("groupName", groupName);
    }

    @Override
    public Class<?> getResponseClazz() {
        return AddGroupRes.class;
    }

    @Override
    public String getUrl() {
        return "/monitor/addGroup";
    }
}
