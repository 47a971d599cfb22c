/*
 * Empty BaseResponse type with no fields, so it carries no reply data.
 */
package com.sydevio.carmanager.server.settingGps.Res;

import com.sydevio.carmanager.server.base.BaseResponse;

public class GetGpsAlarmInfoRes implements BaseResponse {
}
