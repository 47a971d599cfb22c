package com.sydevio.carmanager.server.monitor.Res;

import com.sydevio.carmanager.server.base.BaseResponse;

/**
 * 
 * 保存GPS监视器的上报间隔
 *
 */
public class SaveGpsBtIntervalRes implements BaseResponse {

}
