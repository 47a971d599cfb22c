/*
 * Read-only result of renaming a group; with no setters, an unfilled instance reads as failed with
 * a null message.
 */
package com.sydevio.carmanager.server.monitor.Res;

import com.sydevio.carmanager.server.base.BaseResponse;

/**
 * Reply to renaming a group: {success, msg}.
 */
public class UpdateGroupRes implements BaseResponse {
    private boolean success;
    private String msg;

    public boolean isSuccess() {
        return success;
    }

    public String getMsg() {
        return msg;
    }
}
