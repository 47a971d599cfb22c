/*
 * Read-only success flag and message; with no setters, an instance not filled from a reply reads
 * as failed with no message.
 */
package com.sydevio.carmanager.server.customer.Res;

import com.sydevio.carmanager.server.base.BaseResponse;

/**
 * Reply to adding a customer: {success, msg}.
 */
public class AddCustomerRes implements BaseResponse {
    private boolean success;
    private String msg;

    public boolean isSuccess() {
        return success;
    }

    public String getMsg() {
        return msg;
    }
}
