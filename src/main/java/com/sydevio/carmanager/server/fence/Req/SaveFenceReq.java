/*
 * Saves a fence for one GPS device as two point strings plus an integer radius, posted to the
 * monitor saveFence path.
 */
package com.sydevio.carmanager.server.fence.Req;

import com.sydevio.carmanager.server.base.BaseRequest;
import com.sydevio.carmanager.server.fence.Res.SaveFenceRes;

public class SaveFenceReq extends BaseRequest {
    public SaveFenceReq(Integer gpsId, String point, String bdpoint, Integer radius) {
        // gpsId here and radius below are both unboxed, so a null in either throws
        // NullPointerException. The point strings go to put unchecked.
        put("gpsId", gpsId.intValue());
        put("point", point);
        put("bdpoint", bdpoint);
        put("radius", radius.intValue());
    }

    @Override
    public Class<?> getResponseClazz() {
        return SaveFenceRes.class;
    }

    @Override
    public String getUrl() {
        return "/" + "monitor" + "/" + "saveFence";
    }
}
