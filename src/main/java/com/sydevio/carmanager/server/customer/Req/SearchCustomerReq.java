/*
 * Sends the search text under the key content to /customer/selCustomer, expecting
 * SearchCustomerRes.
 */
package com.sydevio.carmanager.server.customer.Req;

import com.sydevio.carmanager.server.base.BaseRequest;
import com.sydevio.carmanager.server.customer.Res.SearchCustomerRes;

public class SearchCustomerReq extends BaseRequest {
    public SearchCustomerReq(String content) {
        super();
        // The text goes in unchanged; no trimming or empty check happens here.
        put("content", content);
    }

    @Override
    public String getUrl() {
        return "/customer/selCustomer";
    }

    @Override
    public Class<?> getResponseClazz() {
        return SearchCustomerRes.class;
    }
}
