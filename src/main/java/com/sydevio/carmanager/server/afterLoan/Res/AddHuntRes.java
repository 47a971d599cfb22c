/*
 * Reply type for the add-hunt path, taking its fields from ResultDto.
 */
package com.sydevio.carmanager.server.afterLoan.Res;

import com.sydevio.carmanager.server.base.BaseResponse;

public class AddHuntRes extends ResultDto implements BaseResponse {
}
