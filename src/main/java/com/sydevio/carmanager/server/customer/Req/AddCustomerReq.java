/*
 * Request for /customer/addCustomer carrying a ClientCustomerDto as JSON, with AddCustomerRes as
 * the reply class. It uses the same path as AddCustomerHuaSuReq but a different response type.
 */
package com.sydevio.carmanager.server.customer.Req;

import android.util.Log;

import com.sydevio.carmanager.server.base.BaseRequest;
import com.sydevio.carmanager.server.customer.Res.AddCustomerRes;
import com.sydevio.carmanager.server.customer.bean.ClientCustomerDto;
import com.google.gson.Gson;

public class AddCustomerReq extends BaseRequest {
    private final Gson gson = new Gson();

    public AddCustomerReq(ClientCustomerDto body) {
        super();
        // Logs the JSON at debug level before put; toJson runs again on the next line.
        Log.d("ss","ssss："+"json="+gson.toJson(body));
        put(gson.toJson(body));
    }

    @Override
    public String getUrl() {
        return "/customer/addCustomer";
    }

    @Override
    public Class<?> getResponseClazz() {
        return AddCustomerRes.class;
    }
}
