/*
 * Builds a request for /monitor/getGpsTrack from a device code and an optional start time, and
 * names GetGpsTrackRes as its response type.
 */
package com.sydevio.carmanager.server.monitor.Req;

import android.text.TextUtils;

import com.sydevio.carmanager.server.base.BaseRequest;
import com.sydevio.carmanager.server.monitor.Res.GetGpsTrackRes;

public class GetGpsTrackReq extends BaseRequest {

    public GetGpsTrackReq(String gprsCode, String startTime) {
        put("gprsCode", gprsCode);
        // TextUtils.isEmpty is true for null and for "", so in both cases the startTime key is
        // left out completely rather than sent empty.
        if (!TextUtils.isEmpty(startTime)) {
            put("startTime", startTime);
        }
    }

    @Override
    public Class<?> getResponseClazz() {
        return GetGpsTrackRes.class;
    }

    @Override
    public String getUrl() {
        return "/monitor/getGpsTrack";
    }
}
