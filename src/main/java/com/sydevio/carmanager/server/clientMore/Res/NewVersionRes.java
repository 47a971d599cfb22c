package com.sydevio.carmanager.server.clientMore.Res;

import com.sydevio.carmanager.server.base.BaseResponse;

/**
 * Reply to the new-version request; the app reads nothing from it.
 */
public class NewVersionRes implements BaseResponse {

}
