package com.sydevio.carmanager.server.monitor.Res;

import com.sydevio.carmanager.server.base.BaseResponse;
import com.sydevio.carmanager.server.monitor.bean.ClientGroupItem;

import java.util.ArrayList;

/**
 * 获取用户组包含的终端Res
 *
 */
public class GetClientGroupGpsRes extends ArrayList<ClientGroupItem> implements
		BaseResponse {

}
