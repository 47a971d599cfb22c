/*
 * Carries OperateHisDto's fields as a BaseResponse that listeners can receive.
 */
package com.sydevio.carmanager.server.account.Res;

import com.sydevio.carmanager.server.account.bean.OperateHisDto;
import com.sydevio.carmanager.server.base.BaseResponse;

public class OperateHisRes extends OperateHisDto implements BaseResponse {

}
