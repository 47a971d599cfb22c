package com.sydevio.carmanager.server.monitor.Res;

import com.sydevio.carmanager.server.base.BaseResponse;

/**
 * 
 * 设置GPS监视器关键点
 *
 */
public class SetGpsKeyPointReq implements BaseResponse {

}
