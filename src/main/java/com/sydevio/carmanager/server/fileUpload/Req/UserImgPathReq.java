/*
 * Puts no parameters of its own and only names the user image path endpoint and UserImgPathRes as
 * the reply type.
 */
package com.sydevio.carmanager.server.fileUpload.Req;

import com.sydevio.carmanager.server.base.BaseRequest;
import com.sydevio.carmanager.server.fileUpload.Res.UserImgPathRes;

public class UserImgPathReq extends BaseRequest {
    @Override
    public Class<?> getResponseClazz() {
        return UserImgPathRes.class;
    }

    @Override
    public String getUrl() {
        return "/fileUpload/userImgPath";
    }
}
