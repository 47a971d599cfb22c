/*
 * Read-only result pair for lock and remark requests; without setters the fields default to false
 * and null unless the reply fills them.
 */
package com.sydevio.carmanager.server.lock;

import com.sydevio.carmanager.server.base.BaseResponse;

/**
 * Reply to a lock command or a remark update: {success, msg}; msg is always shown.
 */
public class SendLockRes implements BaseResponse {
    private boolean success;
    private String msg;

    public boolean isSuccess() {
        return success;
    }

    public String getMsg() {
        return msg;
    }
}
