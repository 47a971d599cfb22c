/*
 * Uses the same endpoint and JSON body as UpdateCustomerHuaSuReq, differing only in naming
 * UpdateCustomerRes as the reply class.
 */
package com.sydevio.carmanager.server.customer.Req;

import com.sydevio.carmanager.server.base.BaseRequest;
import com.sydevio.carmanager.server.customer.Res.UpdateCustomerRes;
import com.sydevio.carmanager.server.customer.bean.ClientCustomerDto;
import com.google.gson.Gson;

public class UpdateCustomerReq extends BaseRequest {
    private final Gson gson = new Gson();

    public UpdateCustomerReq(ClientCustomerDto body) {
        super();
        // A default Gson leaves out null fields, so unset DTO fields are absent from the JSON.
        put(gson.toJson(body));
    }

    @Override
    public String getUrl() {
        return "/customer/updateCustomer";
    }

    @Override
    public Class<?> getResponseClazz() {
        return UpdateCustomerRes.class;
    }
}
