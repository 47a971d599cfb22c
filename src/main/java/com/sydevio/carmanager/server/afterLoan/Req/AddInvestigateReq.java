/*
 * Serializes a BasInvestigate with Gson into the JSON body for the add-investigate path. The reply
 * is parsed into AddInvestigateRes.
 */
package com.sydevio.carmanager.server.afterLoan.Req;

import com.sydevio.carmanager.server.afterLoan.Res.AddInvestigateRes;
import com.sydevio.carmanager.server.afterLoan.bean.BasInvestigate;
import com.sydevio.carmanager.server.base.BaseRequest;
import com.google.gson.Gson;

public class AddInvestigateReq extends BaseRequest {
    private final Gson gson ;

    public AddInvestigateReq(BasInvestigate dto) {
        gson = new Gson();
        String content = gson.toJson(dto);
        // Stored as the body that getPostEntity wraps as UTF-8 JSON; no form parameters are set.
        put(content);
    }

    @Override
    public Class<?> getResponseClazz() {
        return AddInvestigateRes.class;
    }

    @Override
    public String getUrl() {
        return "/afterLoan/addInvestigate";
    }
}
