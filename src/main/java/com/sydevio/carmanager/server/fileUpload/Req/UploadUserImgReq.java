/*
 * Puts no parameters of its own and only names the user image upload path and UploadUserImgRes as
 * the reply type.
 */
package com.sydevio.carmanager.server.fileUpload.Req;

import com.sydevio.carmanager.server.base.BaseRequest;
import com.sydevio.carmanager.server.fileUpload.Res.UploadUserImgRes;

public class UploadUserImgReq extends BaseRequest {
    @Override
    public Class<?> getResponseClazz() {
        return UploadUserImgRes.class;
    }

    @Override
    public String getUrl() {
        return "/fileUpload/uploadUserImg";
    }
}
