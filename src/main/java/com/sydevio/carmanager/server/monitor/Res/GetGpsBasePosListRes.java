package com.sydevio.carmanager.server.monitor.Res;

import com.sydevio.carmanager.server.base.BaseResponse;
import com.sydevio.carmanager.server.monitor.bean.GpsViewBaseDto;

import java.util.ArrayList;

/**
 * 获取用户所有的监视终端基础Res
 *
 */
public class GetGpsBasePosListRes extends ArrayList<GpsViewBaseDto> implements
		BaseResponse {

}
