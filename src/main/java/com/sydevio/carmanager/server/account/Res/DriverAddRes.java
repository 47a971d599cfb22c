/*
 * Carries DriverAddDto's fields as a BaseResponse that listeners can receive.
 */
package com.sydevio.carmanager.server.account.Res;

import com.sydevio.carmanager.server.account.bean.DriverAddDto;
import com.sydevio.carmanager.server.base.BaseResponse;

public class DriverAddRes extends DriverAddDto implements BaseResponse {
}
