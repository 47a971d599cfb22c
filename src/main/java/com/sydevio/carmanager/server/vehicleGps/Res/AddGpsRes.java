/*
 * Read-only result pair; msg is a String even when it carries a client id, so callers must parse
 * it to a number themselves.
 */
package com.sydevio.carmanager.server.vehicleGps.Res;

import com.sydevio.carmanager.server.base.BaseResponse;

/**
 * Reply to adding a device, and to /lcqc/addCustomer, whose msg is then the client id: {success, msg}.
 */
public class AddGpsRes implements BaseResponse {
    private boolean success;
    private String msg;

    public boolean isSuccess() {
        return success;
    }

    public String getMsg() {
        return msg;
    }
}
