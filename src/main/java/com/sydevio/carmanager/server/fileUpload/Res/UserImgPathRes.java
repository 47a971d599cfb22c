/*
 * Declares no fields, so any returned image path is not stored here.
 */
package com.sydevio.carmanager.server.fileUpload.Res;

import com.sydevio.carmanager.server.base.BaseResponse;

public class UserImgPathRes implements BaseResponse {

}
