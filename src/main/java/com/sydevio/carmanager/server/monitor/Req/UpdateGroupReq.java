/*
 * Builds a request for /monitor/updateGroup from a group id and a new group name, and names
 * UpdateGroupRes as its response type.
 */
package com.sydevio.carmanager.server.monitor.Req;

import com.sydevio.carmanager.server.base.BaseRequest;
import com.sydevio.carmanager.server.monitor.Res.UpdateGroupRes;

public class UpdateGroupReq extends BaseRequest {
    public UpdateGroupReq(int groupId, String groupName) {
        put("groupId", groupId);
        // The keys match those used by AddGroupReq and DelGroupReq, with groupId identifying the
        // group being renamed.
        put("groupName", groupName);
    }

    @Override
    public Class<?> getResponseClazz() {
        return UpdateGroupRes.class;
    }

    @Override
    public String getUrl() {
        return "/monitor/updateGroup";
    }
}
