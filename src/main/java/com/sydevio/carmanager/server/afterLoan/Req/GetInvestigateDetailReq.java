/*
 * Asks for one investigation record by its id, sent as the form parameter "id". The reply is
 * parsed into GetInvestigateDetailRes.
 */
package com.sydevio.carmanager.server.afterLoan.Req;

import com.sydevio.carmanager.server.afterLoan.Res.GetInvestigateDetailRes;
import com.sydevio.carmanager.server.base.BaseRequest;

public class GetInvestigateDetailReq extends BaseRequest {
    public GetInvestigateDetailReq(int  id) {
        put("id",id);
    }

    @Override
    public Class<?> getResponseClazz() {
        return GetInvestigateDetailRes.class;
    }

    @Override
    public String getUrl() {
        return "/afterLoan/getInvestigateDetail";
    }
}
