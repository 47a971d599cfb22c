/*
 * Builds a request for /monitor/updateMoveMsg from a device id and a type value, and names
 * UpdateMoveMsgRes as its response type.
 */
package com.sydevio.carmanager.server.monitor.Req;

import com.sydevio.carmanager.server.base.BaseRequest;
import com.sydevio.carmanager.server.monitor.Res.UpdateMoveMsgRes;

public class UpdateMoveMsgReq extends BaseRequest {
    public UpdateMoveMsgReq(int gpsId, int type) {
        put("gpsId", gpsId);
        // The type is an int passed through unchanged; its allowed values are not checked here.
        put("type", type);
    }

    @Override
    public Class<?> getResponseClazz() {
        return UpdateMoveMsgRes.class;
    }

    @Override
    public String getUrl() {
        return "/monitor/updateMoveMsg";
    }
}
