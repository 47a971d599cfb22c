package com.sydevio.carmanager.server.monitor.Res;

import com.sydevio.carmanager.server.base.BaseResponse;
import com.sydevio.carmanager.server.monitor.bean.GroupDto;

import java.util.ArrayList;

/**
 * 
 * 获取用户组Res
 *
 */
public class GetClientGroupRes extends ArrayList<GroupDto> implements
		BaseResponse {

}
