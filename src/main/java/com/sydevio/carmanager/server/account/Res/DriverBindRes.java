/*
 * Carries DriverBindDto's fields as a BaseResponse that listeners can receive.
 */
package com.sydevio.carmanager.server.account.Res;

import com.sydevio.carmanager.server.account.bean.DriverBindDto;
import com.sydevio.carmanager.server.base.BaseResponse;

public class DriverBindRes extends DriverBindDto implements BaseResponse {
}
