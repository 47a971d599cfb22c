/*
 * Carries AccountListDto's fields as a BaseResponse that listeners can receive.
 */
package com.sydevio.carmanager.server.account.Res;

import com.sydevio.carmanager.server.account.bean.AccountListDto;
import com.sydevio.carmanager.server.base.BaseResponse;

public class AccountListRes extends AccountListDto implements BaseResponse {
}
