/*
 * Request for /message/keyDetection2 that sends the given code under the key "gprsCode" and
 * expects OneStepTest2Res back.
 */
package com.sydevio.carmanager.server.vehicleGps.Req;

import com.sydevio.carmanager.server.base.BaseRequest;
import com.sydevio.carmanager.server.vehicleGps.Res.OneStepTest2Res;

// 设备检测
public class OneStepTest2Req extends BaseRequest {
    /**
     * Matches OneStepTestReq in its parameter key and differs only in the endpoint and the reply
     * type.
     */
    public OneStepTest2Req(String codeNo) {
        put("gprsCode", codeNo);
    }

    @Override
    public Class<?> getResponseClazz() {
        return OneStepTest2Res.class;
    }

    @Override
    public String getUrl() {
        return "/message/keyDetection2";
    }
}
