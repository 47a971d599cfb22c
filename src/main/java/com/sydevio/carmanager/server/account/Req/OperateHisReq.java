/*
 * Asks for the operation history of one bind id. It puts bindId and a fixed sortKey of create_time
 * as separate key-value parameters rather than as one JSON string.
 */
package com.sydevio.carmanager.server.account.Req;

import com.sydevio.carmanager.server.account.Res.OperateHisRes;
import com.sydevio.carmanager.server.base.BaseRequest;
import com.google.gson.Gson;

public class OperateHisReq extends BaseRequest {
    private final Gson gson = new Gson();

    public OperateHisReq(int bindId) {

        put("bindId", bindId);
        put("sortKey", "create_time");

    }

    @Override
    public Class<?> getResponseClazz() {

        return OperateHisRes.class;
    }

    @Override
    public String getUrl() {

        return "/gps/ukey/operate/his";
    }
}
