/*
 * Carries OpenCloseDoorDto's fields as a BaseResponse, so listeners can receive it.
 */
package com.sydevio.carmanager.server.account.Res;

import com.sydevio.carmanager.server.account.bean.OpenCloseDoorDto;
import com.sydevio.carmanager.server.base.BaseResponse;

public class OpenCloseDoorRes extends OpenCloseDoorDto implements BaseResponse {
}
