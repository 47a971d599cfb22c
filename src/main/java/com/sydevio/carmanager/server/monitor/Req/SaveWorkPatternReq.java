/*
 * Builds a request for /monitor/saveWorkPattern from a device id, a pattern number and a settings
 * string, and names SaveWorkPatternRes as its response type.
 */
package com.sydevio.carmanager.server.monitor.Req;

import com.sydevio.carmanager.server.base.BaseRequest;
import com.sydevio.carmanager.server.monitor.Res.SaveWorkPatternRes;

public class SaveWorkPatternReq extends BaseRequest {
    public SaveWorkPatternReq(int gpsId, int workPattern, String patternSetting) {
        put("gpsId", gpsId);
        put("workPattern", workPattern);
        // The settings string is sent unchanged, so the caller must build it in whatever form the
        // chosen pattern needs.
        put("patternSetting", patternSetting);
    }

    @Override
    public Class<?> getResponseClazz() {
        return SaveWorkPatternRes.class;
    }

    @Override
    public String getUrl() {
        return "/monitor/saveWorkPattern";
    }
}
