/*
 * Builds a request whose URL is absolute, not a relative /monitor path like the other requests,
 * with the lbsStr value placed inside its query string; JiZhanLocRes is named as the response
 * type.
 */
package com.sydevio.carmanager.server.monitor.Req;

import com.sydevio.carmanager.server.base.BaseRequest;
import com.sydevio.carmanager.server.monitor.Res.JiZhanLocRes;

public class JiZhanLocReq extends BaseRequest {
    private String lbsStr;

    public JiZhanLocReq(String lbsStr) {
        // The value is kept in a field rather than passed to put, because it is used only when
        // getUrl builds the URL.
        this.lbsStr = lbsStr;
    }

    @Override
    public String getUrl() {
        // lbsStr is concatenated without encoding, so it must already be in the exact form the
        // query expects.
        return "http://vip.cellocation.com/loc/YOUR_API_KEY.php?cl=460,0,"+ lbsStr +",0&output=json";
    }

    @Override
    public Class<?> getResponseClazz() {
        return JiZhanLocRes.class;
    }
}
