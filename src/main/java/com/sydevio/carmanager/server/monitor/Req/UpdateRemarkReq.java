/*
 * Builds a request for /monitor/updateRemark from an id, a position id and a remark text.
 */
package com.sydevio.carmanager.server.monitor.Req;

import com.sydevio.carmanager.server.base.BaseRequest;
import com.sydevio.carmanager.server.lock.SendLockRes;

public class UpdateRemarkReq extends BaseRequest {
    public UpdateRemarkReq(int id, int positionId, String remark) {
        put("id", id);
        put("positionId", positionId);
        // The remark is stored under the key "reMark", with an upper-case M.
        put("reMark", remark);
    }

    @Override
    public Class<?> getResponseClazz() {
        // The response type comes from the lock package, SendLockRes, not from a monitor response
        // class.
        return SendLockRes.class;
    }

    @Override
    public String getUrl() {
        return "/monitor/updateRemark";
    }
}
