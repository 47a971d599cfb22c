/*
 * Read-only result of unbinding a device; with no setters, an unfilled instance reads as failed
 * with a null message.
 */
package com.sydevio.carmanager.server.settingGps.Res;

import com.sydevio.carmanager.server.base.BaseResponse;

/**
 * Reply to unbinding a device: {success, msg}.
 */
public class UnBindGpsRes implements BaseResponse {
    private boolean success;
    private String msg;

    public boolean isSuccess() {
        return success;
    }

    public String getMsg() {
        return msg;
    }
}
