/*
 * Sends an id, a password and a type to the vehicleGps deblock path, and names SendLockRes from
 * this package as the reply type.
 */
package com.sydevio.carmanager.server.lock;

import com.sydevio.carmanager.server.base.BaseRequest;

public class SendLockReq extends BaseRequest {

    public SendLockReq(int id,String pwd,int type) {
        put("id",id);
        put("pwd",pwd);
        put("type",type);
    }

    @Override
    public Class<?> getResponseClazz() {
        return SendLockRes.class;
    }

    @Override
    public String getUrl() {
        return "/" + "vehicleGps" + "/" + "deblock";
    }
}
