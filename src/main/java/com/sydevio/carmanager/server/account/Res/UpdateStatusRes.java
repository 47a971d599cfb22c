/*
 * Carries UpdateStatusDto's fields as a BaseResponse, so listeners can receive it.
 */
package com.sydevio.carmanager.server.account.Res;

import com.sydevio.carmanager.server.account.bean.UpdateStatusDto;
import com.sydevio.carmanager.server.base.BaseResponse;

public class UpdateStatusRes extends UpdateStatusDto implements BaseResponse {
}
