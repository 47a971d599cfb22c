package com.sydevio.carmanager.server.monitor.Res;

import com.sydevio.carmanager.server.base.BaseResponse;

/**
 * 
 * 保存GPS监视器工作模式
 *
 */
public class SaveWorkPatternRes implements BaseResponse {

}
