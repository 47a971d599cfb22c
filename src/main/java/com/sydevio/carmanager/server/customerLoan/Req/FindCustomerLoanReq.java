/*
 * Builds the loan lookup request from a single customer id, sent under the key customerId, and
 * names FindCustomerLoanRes as the reply type.
 */
package com.sydevio.carmanager.server.customerLoan.Req;

import com.sydevio.carmanager.server.base.BaseRequest;
import com.sydevio.carmanager.server.customerLoan.Res.FindCustomerLoanRes;

public class FindCustomerLoanReq extends BaseRequest {

    public FindCustomerLoanReq(int customerId) {
        put("customerId",customerId);
    }

    @Override
    public Class<?> getResponseClazz() {
        return FindCustomerLoanRes.class;
    }

    @Override
    public String getUrl() {
        return "/customerLoan/findCustomerLoan";
    }

}
