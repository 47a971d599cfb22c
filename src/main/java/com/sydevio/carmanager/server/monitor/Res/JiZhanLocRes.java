package com.sydevio.carmanager.server.monitor.Res;

import com.sydevio.carmanager.server.base.BaseResponse;

/**
 * Reply of the base-station lookup; the app reads nothing from it.
 */
public class JiZhanLocRes implements BaseResponse {

}
