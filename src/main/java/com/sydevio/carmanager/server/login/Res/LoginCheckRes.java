/*
 * Read-only response holding a success flag, a message and an integer data value; with no setter
 * or constructor shown, unassigned fields read false, null and 0.
 */
package com.sydevio.carmanager.server.login.Res;

import com.sydevio.carmanager.server.base.BaseResponse;

public class LoginCheckRes implements BaseResponse {

    private boolean success;
    private String msg;
    private int data;

    public boolean isSuccess() {
        return success;
    }

    public String getMsg() {
        return msg;
    }

    public int getData() {
        return data;
    }

}
