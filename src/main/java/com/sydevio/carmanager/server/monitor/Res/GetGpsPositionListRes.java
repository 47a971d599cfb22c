package com.sydevio.carmanager.server.monitor.Res;

import com.sydevio.carmanager.server.base.BaseResponse;
import com.sydevio.carmanager.server.monitor.bean.GpsPositionItem;

import java.util.ArrayList;

/**
 * 获取GPS 实时数据Res
 * 
 */
public class GetGpsPositionListRes extends ArrayList<GpsPositionItem> implements
		BaseResponse {

}
