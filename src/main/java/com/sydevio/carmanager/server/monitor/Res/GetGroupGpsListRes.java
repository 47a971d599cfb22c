/*
 * Response that is itself a list of GpsInTreeDto entries, adding no fields.
 */
package com.sydevio.carmanager.server.monitor.Res;

import com.sydevio.carmanager.server.base.BaseResponse;
import com.sydevio.carmanager.server.monitor.bean.GpsInTreeDto;

import java.util.ArrayList;

public class GetGroupGpsListRes extends ArrayList<GpsInTreeDto> implements
		BaseResponse {

}
