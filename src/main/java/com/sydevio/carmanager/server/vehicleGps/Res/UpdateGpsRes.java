/*
 * Empty reply type named by UpdateGpsReq, which carries no fields.
 */
package com.sydevio.carmanager.server.vehicleGps.Res;

import com.sydevio.carmanager.server.base.BaseResponse;

public class UpdateGpsRes implements BaseResponse {
}
