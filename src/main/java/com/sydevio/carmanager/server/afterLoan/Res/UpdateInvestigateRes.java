/*
 * Reply type for the update-investigate path, with fields from ResultDto.
 */
package com.sydevio.carmanager.server.afterLoan.Res;

import com.sydevio.carmanager.server.base.BaseResponse;

public class UpdateInvestigateRes extends ResultDto implements BaseResponse {
}
