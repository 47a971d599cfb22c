package com.sydevio.carmanager.server.monitor.Res;

import com.sydevio.carmanager.server.base.BaseResponse;
import com.sydevio.carmanager.server.monitor.bean.GpsInTreeDto;

import java.util.ArrayList;

/**
 * 获取用户未綁定的GPS
 *
 */
public class GetClientUnBindGpsRes extends ArrayList<GpsInTreeDto> implements
		BaseResponse {

}
