/*
 * Read-only result of saving alarm settings; nothing here assigns the fields, so they default to
 * false and null.
 */
package com.sydevio.carmanager.server.settingGps.Res;

import com.sydevio.carmanager.server.base.BaseResponse;

/**
 * Reply to saving device alarm settings: {success, msg}.
 */
public class SetGpsAlarmTypeRes implements BaseResponse {
    private boolean success;
    private String msg;

    public boolean isSuccess() {
        return success;
    }

    public String getMsg() {
        return msg;
    }
}
