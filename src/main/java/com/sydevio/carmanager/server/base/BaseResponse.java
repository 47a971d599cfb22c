/*
 * Marker type for parsed replies, which also holds the shared result codes.
 */
package com.sydevio.carmanager.server.base;

public interface BaseResponse {
    int FAULT_CODE = 9999;
    int NETWORK_TIMER_OUT_CODE = 1005;
    int SUCCESS_CODE = 1000;
}
