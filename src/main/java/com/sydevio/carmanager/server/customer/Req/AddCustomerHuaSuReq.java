/*
 * Builds a request that sends a ClientCustomerDto as JSON to /customer/addCustomer, naming
 * AddCustomerHuaSuRes as the reply class.
 */
package com.sydevio.carmanager.server.customer.Req;

import com.sydevio.carmanager.server.base.BaseRequest;
import com.sydevio.carmanager.server.customer.Res.AddCustomerHuaSuRes;
import com.sydevio.carmanager.server.customer.bean.ClientCustomerDto;
import com.google.gson.Gson;

public class AddCustomerHuaSuReq extends BaseRequest {
    private final Gson gson = new Gson();

    public AddCustomerHuaSuReq(ClientCustomerDto body) {
        super();
        // The whole body is serialized into one JSON string and passed to the single-argument put.
        put(gson.toJson(body));
    }

    @Override
    public String getUrl() {
        return "/customer/addCustomer";
    }

    @Override
    public Class<?> getResponseClazz() {
        return AddCustomerHuaSuRes.class;
    }
}
