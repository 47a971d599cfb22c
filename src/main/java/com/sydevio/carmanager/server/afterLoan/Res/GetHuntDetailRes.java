/*
 * Reply of the hunt-detail path, with its fields taken from HuntDto.
 */
package com.sydevio.carmanager.server.afterLoan.Res;

import com.sydevio.carmanager.server.afterLoan.bean.HuntDto;
import com.sydevio.carmanager.server.base.BaseResponse;

public class GetHuntDetailRes extends HuntDto implements BaseResponse {
}
