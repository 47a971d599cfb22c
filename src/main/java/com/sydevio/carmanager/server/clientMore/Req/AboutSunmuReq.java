/*
 * Parameterless request for "/clientMore/aboutSunmu" that names AboutSunmuRes as its response
 * type.
 */
package com.sydevio.carmanager.server.clientMore.Req;

import com.sydevio.carmanager.server.base.BaseRequest;
import com.sydevio.carmanager.server.clientMore.Res.AboutSunmuRes;

public class AboutSunmuReq extends BaseRequest {
    @Override
    public Class<?> getResponseClazz() {
        return AboutSunmuRes.class;
    }

    @Override
    public String getUrl() {
        return "/clientMore/aboutSunmu";
    }
}
