/*
 * Sends a CustomerSearchDto as one JSON string to /customer/findCustomer, naming FindCustomerRes
 * for the reply.
 */
package com.sydevio.carmanager.server.customer.Req;

import com.sydevio.carmanager.server.base.BaseRequest;
import com.sydevio.carmanager.server.customer.Res.FindCustomerRes;
import com.sydevio.carmanager.server.customer.bean.CustomerSearchDto;
import com.google.gson.Gson;

public class FindCustomerReq extends BaseRequest {
    private final Gson gson = new Gson();

    public FindCustomerReq(CustomerSearchDto body) {
        super();
        // Gson writes the DTO's fields as they are at construction, so later changes to body are
        // not sent.
        put(gson.toJson(body));
    }

    @Override
    public String getUrl() {
        return "/customer/findCustomer";
    }

    @Override
    public Class<?> getResponseClazz() {
        return FindCustomerRes.class;
    }
}
