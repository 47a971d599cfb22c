/*
 * Asks the monitor service to delete the fence of one GPS device, and names DelFenceRes as the
 * reply type.
 */
package com.sydevio.carmanager.server.fence.Req;

import com.sydevio.carmanager.server.base.BaseRequest;
import com.sydevio.carmanager.server.fence.Res.DelFenceRes;

public class DelFenceReq extends BaseRequest {
    public DelFenceReq(Integer gpsId) {
        // Unboxing with intValue throws NullPointerException for a null gpsId before anything is
        // stored.
        put("gpsId", gpsId.intValue());
    }

    @Override
    public Class<?> getResponseClazz() {
        return DelFenceRes.class;
    }

    @Override
    public String getUrl() {
        return "/" + "monitor" + "/" + "delFence";
    }
}
