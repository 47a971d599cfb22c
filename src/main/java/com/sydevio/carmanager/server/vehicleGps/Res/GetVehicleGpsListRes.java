/*
 * Reply type for getVehicleGpsList, an ArrayList of VehicleGps that is also a BaseResponse, so
 * callers read its entries directly as a list.
 */
package com.sydevio.carmanager.server.vehicleGps.Res;

import com.sydevio.carmanager.server.base.BaseResponse;
import com.sydevio.carmanager.server.vehicleGps.bean.VehicleGps;

import java.util.ArrayList;

public class GetVehicleGpsListRes extends ArrayList<VehicleGps> implements BaseResponse {

}
