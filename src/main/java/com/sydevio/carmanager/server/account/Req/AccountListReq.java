/*
 * Requests the account list for a driver by putting driverNo under the keyword parameter. The
 * reply is typed as AccountListRes.
 */
package com.sydevio.carmanager.server.account.Req;

import com.sydevio.carmanager.server.account.Res.AccountListRes;
import com.sydevio.carmanager.server.base.BaseRequest;

public class AccountListReq extends BaseRequest {

    public AccountListReq(String driverNo) {
        put("keyword", driverNo);
    }

    @Override
    public Class<?> getResponseClazz() {
        return AccountListRes.class;
    }

    @Override
    public String getUrl() {
        return "/driver/ukey/account/list";
    }

}
