/*
 * Builds a request that sets a device's alarm type. It always sends the device id and alarm type,
 * and adds three optional string settings only when they hold text.
 */
package com.sydevio.carmanager.server.settingGps.Req;

import android.text.TextUtils;

import com.sydevio.carmanager.server.base.BaseRequest;
import com.sydevio.carmanager.server.settingGps.Res.SetGpsAlarmTypeRes;

public class SetGpsAlarmTypeReq extends BaseRequest {

    public SetGpsAlarmTypeReq(int gpsId, int alarmType, String btInterval, String workPattern, String patternSetting) {
        put("gpsId", gpsId);
        put("alarmType", alarmType);
        // TextUtils.isEmpty is true for both null and "", so a btInterval of "" or null leaves
        // that key out, while "30" is sent as given.
        if (!TextUtils.isEmpty(btInterval)) {
            put("btInterval", btInterval);
        }
        if (!TextUtils.isEmpty(workPattern)) {
            put("workPattern", workPattern);
        }
        if (!TextUtils.isEmpty(patternSetting)) {
            put("patternSetting", patternSetting);
        }
    }

    @Override
    public Class<?> getResponseClazz() {
        return SetGpsAlarmTypeRes.class;
    }

    @Override
    public String getUrl() {
        return "/vehicleGps/setGpsAlarmType";
    }
}
