/*
 * Reply body that is itself an ArrayList of GetAlarmInfoEty records.
 */
package com.sydevio.carmanager.server.clientMore.Res;

import com.sydevio.carmanager.server.base.BaseResponse;

import java.util.ArrayList;

public class GetAlarmInfoRes extends ArrayList<GetAlarmInfoEty> implements BaseResponse {

}
