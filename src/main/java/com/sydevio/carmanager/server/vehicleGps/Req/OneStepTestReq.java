/*
 * Request for /message/keyDetection that sends the given code under the key "gprsCode" and expects
 * OneStepTestRes back.
 */
package com.sydevio.carmanager.server.vehicleGps.Req;

import com.sydevio.carmanager.server.base.BaseRequest;
import com.sydevio.carmanager.server.vehicleGps.Res.OneStepTestRes;

// 设备检测
public class OneStepTestReq extends BaseRequest {
    /**
     * The parameter is named codeNo but goes out as "gprsCode", the same key that OneStepTest2Req
     * uses.
     */
    public OneStepTestReq(String codeNo) {
        put("gprsCode", codeNo);
    }

    @Override
    public Class<?> getResponseClazz() {
        return OneStepTestRes.class;
    }

    @Override
    public String getUrl() {
        return "/message/keyDetection";
    }
}
