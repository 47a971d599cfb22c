/*
 * Reply type for the update-hunt path, with fields from ResultDto.
 */
package com.sydevio.carmanager.server.afterLoan.Res;

import com.sydevio.carmanager.server.base.BaseResponse;

public class UpdateHuntRes extends ResultDto implements BaseResponse {
}
