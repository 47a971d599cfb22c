/*
 * One class serves two list endpoints. The isHunt flag chosen at construction picks the hunt list
 * path or the investigate list path. Both paths send the same client id, page and customer name
 * form parameters and parse the reply into FindInvestigateListRes.
 */
package com.sydevio.carmanager.server.afterLoan.Req;

import com.sydevio.carmanager.server.afterLoan.Res.FindInvestigateListRes;
import com.sydevio.carmanager.server.base.BaseRequest;

public class FindInvestigateListReq extends BaseRequest {
    private boolean isHunt = false;
    public FindInvestigateListReq(boolean isHunt,int clientId,String customerName,int page) {
        this.isHunt = isHunt;
        put("clientId",clientId);
        put("page",page);
        put("customerName",customerName);
    }

    @Override
    public String getUrl() {
        // For example, with isHunt true the hunt list path is returned; with false the investigate
        // list path is returned.
        if (isHunt){
            return "/afterLoan/findHuntList";
        }
        return "/afterLoan/findInvestigateList";
    }

    @Override
    public Class<?> getResponseClazz() {
        return FindInvestigateListRes.class;
    }

}
