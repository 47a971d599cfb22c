/*
 * Builds a request that asks for the alarm info of one GPS device, sending only its id under the
 * key gpsId.
 */
package com.sydevio.carmanager.server.settingGps.Req;

import com.sydevio.carmanager.server.base.BaseRequest;
import com.sydevio.carmanager.server.settingGps.Res.GetGpsAlarmInfoRes;

public class GetGpsAlarmInfoReq extends BaseRequest {
    public GetGpsAlarmInfoReq(int gpsId) {
        // The int is stored as given, with no check for zero or negative ids.
        put("gpsId", gpsId);
    }

    @Override
    public Class<?> getResponseClazz() {
        return GetGpsAlarmInfoRes.class;
    }

    @Override
    public String getUrl() {
        return "/vehicleGps/getGpsAlarmInfo";
    }
}
