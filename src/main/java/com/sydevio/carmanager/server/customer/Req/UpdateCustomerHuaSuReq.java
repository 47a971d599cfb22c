/*
 * Sends a ClientCustomerDto as JSON to /customer/updateCustomer, naming UpdateCustomerHuaSuRes as
 * the reply class.
 */
package com.sydevio.carmanager.server.customer.Req;

import com.sydevio.carmanager.server.base.BaseRequest;
import com.sydevio.carmanager.server.customer.Res.UpdateCustomerHuaSuRes;
import com.sydevio.carmanager.server.customer.bean.ClientCustomerDto;
import com.google.gson.Gson;

public class UpdateCustomerHuaSuReq extends BaseRequest {
    private final Gson gson = new Gson();

    public UpdateCustomerHuaSuReq(ClientCustomerDto body) {
        super();
        // Serialization happens once in the constructor, so the request holds the DTO state as of
        // that moment.
        put(gson.toJson(body));
    }

    @Override
    public String getUrl() {
        return "/customer/updateCustomer";
    }

    @Override
    public Class<?> getResponseClazz() {
        return UpdateCustomerHuaSuRes.class;
    }
}
