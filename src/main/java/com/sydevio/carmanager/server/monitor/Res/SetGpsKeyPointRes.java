/*
 * Read-only success flag and message returned after setting a key point; with no setters they
 * default to false and null.
 */
package com.sydevio.carmanager.server.monitor.Res;

import com.sydevio.carmanager.server.base.BaseResponse;

/**
 * 
 * 设置GPS监视器关键点
 *
 */
public class SetGpsKeyPointRes implements BaseResponse {
    private boolean success;
    private String msg;

    public boolean isSuccess() {
        return success;
    }

    public String getMsg() {
        return msg;
    }
}
