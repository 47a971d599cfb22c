/*
 * Read-only success flag and message shared by the fence and customer deletes; nothing here
 * assigns them, so they default to false and null.
 */
package com.sydevio.carmanager.server.fence.Res;

import com.sydevio.carmanager.server.base.BaseResponse;

/**
 * Reply to deleting a fence (also used for deleting a customer): {success, msg}.
 */
public class DelFenceRes implements BaseResponse {
    private boolean success;
    private String msg;

    public boolean isSuccess() {
        return success;
    }

    public String getMsg() {
        return msg;
    }
}
