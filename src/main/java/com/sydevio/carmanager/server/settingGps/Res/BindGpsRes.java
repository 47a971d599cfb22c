/*
 * Read-only result of binding a device; with no setters, an unfilled instance reads as failed with
 * a null message.
 */
package com.sydevio.carmanager.server.settingGps.Res;

import com.sydevio.carmanager.server.base.BaseResponse;

/**
 * Reply to binding a device to a customer: {success, msg}.
 */
public class BindGpsRes implements BaseResponse {
    private boolean success;
    private String msg;

    public boolean isSuccess() {
        return success;
    }

    public String getMsg() {
        return msg;
    }
}
