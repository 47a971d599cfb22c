/*
 * Asks for one hunt record, sending its id as the form parameter "id" and parsing the reply into
 * GetHuntDetailRes.
 */
package com.sydevio.carmanager.server.afterLoan.Req;

import com.sydevio.carmanager.server.afterLoan.Res.GetHuntDetailRes;
import com.sydevio.carmanager.server.base.BaseRequest;

public class GetHuntDetailReq extends BaseRequest {
    public GetHuntDetailReq(int  id) {
        put("id",id);
    }

    @Override
    public Class<?> getResponseClazz() {
        return GetHuntDetailRes.class;
    }

    @Override
    public String getUrl() {
        return "/afterLoan/getHuntDetail";
    }
}
