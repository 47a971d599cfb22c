package com.sydevio.carmanager.server.clientMore.Res;

import com.sydevio.carmanager.server.base.BaseResponse;

/**
 * Reply to the "about" request; the app reads nothing from it.
 */
public class AboutSunmuRes implements BaseResponse {

}
