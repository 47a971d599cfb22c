/*
 * Adds no members: it is a VehicleGps that also implements BaseResponse.
 */
package com.sydevio.carmanager.server.fence.Res;

import com.sydevio.carmanager.server.base.BaseResponse;
import com.sydevio.carmanager.server.vehicleGps.bean.VehicleGps;

public class GetFenceRes extends VehicleGps implements BaseResponse {
}
