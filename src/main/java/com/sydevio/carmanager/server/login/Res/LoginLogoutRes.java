/*
 * Read-only response with a success flag and a message, exposed only through getters; unassigned
 * fields read false and null.
 */
package com.sydevio.carmanager.server.login.Res;

import com.sydevio.carmanager.server.base.BaseResponse;

public class LoginLogoutRes implements BaseResponse {
    private boolean success;
    private String msg;

    public boolean isSuccess() {
        return success;
    }

    public String getMsg() {
        return msg;
    }
}
