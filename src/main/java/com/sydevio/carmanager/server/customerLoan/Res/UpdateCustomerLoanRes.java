/*
 * Read-only result of saving a loan; with no setters, an unfilled instance reads as failed with a
 * null message.
 */
package com.sydevio.carmanager.server.customerLoan.Res;

import com.sydevio.carmanager.server.base.BaseResponse;

/**
 * Reply to saving a loan: {success, msg}.
 */
public class UpdateCustomerLoanRes implements BaseResponse {
    private boolean success;
    private String msg;

    public boolean isSuccess() {
        return success;
    }

    public String getMsg() {
        return msg;
    }
}
