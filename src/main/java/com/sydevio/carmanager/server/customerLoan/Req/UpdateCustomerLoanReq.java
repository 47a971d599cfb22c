/*
 * Builds the loan update request from a ClientCustomerLoanDto and names UpdateCustomerLoanRes as
 * the reply type.
 */
package com.sydevio.carmanager.server.customerLoan.Req;

import com.sydevio.carmanager.server.base.BaseRequest;
import com.sydevio.carmanager.server.customerLoan.Res.UpdateCustomerLoanRes;
import com.sydevio.carmanager.server.customerLoan.bean.ClientCustomerLoanDto;
import com.google.gson.Gson;

public class UpdateCustomerLoanReq extends BaseRequest {
    private final Gson gson = new Gson();

    public UpdateCustomerLoanReq(ClientCustomerLoanDto loanDto) {
        // Uses the single-argument put with the whole DTO as one Gson JSON string instead of
        // key-value pairs. With Gson's default settings, null string fields are left out and the
        // int fields are always written.
        put(gson.toJson(loanDto));
    }

    @Override
    public Class<?> getResponseClazz() {
        return UpdateCustomerLoanRes.class;
    }

    @Override
    public String getUrl() {
        return "/customerLoan/updateCustomerLoan";
    }

}
