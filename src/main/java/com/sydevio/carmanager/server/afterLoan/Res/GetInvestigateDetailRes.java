/*
 * Reply of the investigate-detail path, with its fields taken from InvestigateDto.
 */
package com.sydevio.carmanager.server.afterLoan.Res;

import com.sydevio.carmanager.server.afterLoan.bean.InvestigateDto;
import com.sydevio.carmanager.server.base.BaseResponse;

public class GetInvestigateDetailRes extends InvestigateDto implements BaseResponse {
}
