/*
 * Declares no fields, so instances carry no upload reply data.
 */
package com.sydevio.carmanager.server.fileUpload.Res;

import com.sydevio.carmanager.server.base.BaseResponse;

public class UploadUserImgRes implements BaseResponse {
}
