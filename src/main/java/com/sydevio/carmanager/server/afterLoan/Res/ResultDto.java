/*
 * Minimal write result; success reads false and msg null when the reply leaves them out.
 */
package com.sydevio.carmanager.server.afterLoan.Res;

import com.sydevio.carmanager.server.base.BaseResponse;

/**
 * Result of an after-loan write: {success, msg}.
 */
public class ResultDto implements BaseResponse {
    private boolean success;
    private String msg;

    public boolean isSuccess() {
        return success;
    }

    public String getMsg() {
        return msg;
    }
}
