/*
 * This reply is a list of BasVehicle, so a JSON array reply parses straight into it as a
 * BaseResponse.
 */
package com.sydevio.carmanager.server.afterLoan.Res;

import com.sydevio.carmanager.server.afterLoan.bean.BasVehicle;
import com.sydevio.carmanager.server.base.BaseResponse;

import java.util.ArrayList;

public class GetVehicleRes extends ArrayList<BasVehicle> implements BaseResponse {
}
