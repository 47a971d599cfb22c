/*
 * Callback for a finished request; requestTag tells the caller which request answered.
 */
package com.sydevio.carmanager.server.base;

/**
 * 网络响应回调接口
 */
public interface HttpResponseListener {
    void onResponseSuccess(BaseResponse response, String requestTag);

    void onResponseFail(String requestTag, int errorCode);
}
