/*
 * Reply type for the add-investigate path, with fields from ResultDto.
 */
package com.sydevio.carmanager.server.afterLoan.Res;

import com.sydevio.carmanager.server.base.BaseResponse;

public class AddInvestigateRes extends ResultDto implements BaseResponse {
}
