/*
 * Read-only result of adding a group; nothing here assigns the fields, so they default to false
 * and null.
 */
package com.sydevio.carmanager.server.monitor.Res;

import com.sydevio.carmanager.server.base.BaseResponse;

/**
 * Reply to adding a group: {success, msg}.
 */
public class AddGroupRes implements BaseResponse {
    private boolean success;
    private String msg;

    public boolean isSuccess() {
        return success;
    }

    public String getMsg() {
        return msg;
    }
}
