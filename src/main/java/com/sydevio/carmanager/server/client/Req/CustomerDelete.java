/*
 * Builds the customer-delete request: the constructor stores the customer id under key "id", and
 * the overrides give "/customer/delete" and the DelFenceRes response type.
 */
package com.sydevio.carmanager.server.client.Req;

import com.sydevio.carmanager.server.base.BaseRequest;
import com.sydevio.carmanager.server.fence.Res.DelFenceRes;

public class CustomerDelete extends BaseRequest {
    public CustomerDelete(int id){
        put("id",id);
    }

    @Override
    public Class<?> getResponseClazz() {
        return DelFenceRes.class;
    }

    @Override
    public String getUrl() {
        return "/customer/delete";
    }
}
