/*
 * Carries DriverListDto's fields as a BaseResponse that listeners can receive.
 */
package com.sydevio.carmanager.server.account.Res;

import com.sydevio.carmanager.server.account.bean.DriverListDto;
import com.sydevio.carmanager.server.base.BaseResponse;

public class DriverRes extends DriverListDto implements BaseResponse {

}
