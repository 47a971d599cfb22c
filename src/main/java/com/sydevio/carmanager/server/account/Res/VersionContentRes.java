/*
 * Carries VersionContentDto's fields as a BaseResponse, so listeners can receive it.
 */
package com.sydevio.carmanager.server.account.Res;

import com.sydevio.carmanager.server.account.bean.VersionContentDto;
import com.sydevio.carmanager.server.base.BaseResponse;

public class VersionContentRes extends VersionContentDto implements BaseResponse {

}
