/*
 * Response type with no fields; it only implements BaseResponse.
 */
package com.sydevio.carmanager.server.monitor.Res;

import com.sydevio.carmanager.server.base.BaseResponse;

public class UpdateMoveMsgRes implements BaseResponse {

}
