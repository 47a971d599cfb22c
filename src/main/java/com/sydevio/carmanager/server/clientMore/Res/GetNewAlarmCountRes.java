/*
 * Fieldless BaseResponse implementation, so instances hold no data from the reply.
 */
package com.sydevio.carmanager.server.clientMore.Res;

import com.sydevio.carmanager.server.base.BaseResponse;

public class GetNewAlarmCountRes implements BaseResponse {
}
