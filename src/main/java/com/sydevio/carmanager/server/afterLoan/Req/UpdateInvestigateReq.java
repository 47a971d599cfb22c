/*
 * Serializes a BasInvestigate with Gson into the JSON body for the update-investigate path. The
 * reply is parsed into UpdateInvestigateRes.
 */
package com.sydevio.carmanager.server.afterLoan.Req;

import com.sydevio.carmanager.server.afterLoan.Res.UpdateInvestigateRes;
import com.sydevio.carmanager.server.afterLoan.bean.BasInvestigate;
import com.sydevio.carmanager.server.base.BaseRequest;
import com.google.gson.Gson;

public class UpdateInvestigateReq extends BaseRequest {
    private final Gson gson ;
    public UpdateInvestigateReq(BasInvestigate dto) {
        gson = new Gson();
        String str = gson.toJson(dto);
        // Becomes the body that getPostEntity wraps as UTF-8 JSON; no form parameters are added.
        put(str);
    }

    @Override
    public Class<?> getResponseClazz() {
        return UpdateInvestigateRes.class;
    }

    @Override
    public String getUrl() {
        return "/afterLoan/updateInvestigate";
    }
}
