/*
 * Read-only result of a fence save; with no setters, an unfilled instance reads as failed with a
 * null message.
 */
package com.sydevio.carmanager.server.fence.Res;

import com.sydevio.carmanager.server.base.BaseResponse;

/**
 * Reply to saving a fence: {success, msg}.
 */
public class SaveFenceRes implements BaseResponse {
    private boolean success;
    private String msg;

    public boolean isSuccess() {
        return success;
    }

    public String getMsg() {
        return msg;
    }
}
