/*
 * Builds a request for /monitor/delGroup that carries only a group id, and names DelGroupRes as
 * its response type.
 */
package com.sydevio.carmanager.server.monitor.Req;

import com.sydevio.carmanager.server.base.BaseRequest;
import com.sydevio.carmanager.server.monitor.Res.DelGroupRes;

public class DelGroupReq extends BaseRequest {
    public DelGroupReq(int groupId) {
        // The group id is stored under the key "groupId", the same key that SetGpsGroupReq and
        // UpdateGroupReq use.
        put("groupId", groupId);
    }

    @Override
    public Class<?> getResponseClazz() {
        return DelGroupRes.class;
    }

    @Override
    public String getUrl() {
        return "/monitor/delGroup";
    }
}
