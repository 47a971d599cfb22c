/*
 * Turns the raw reply of one request into a typed BaseResponse. On success the body is logged and
 * parsed with Gson into the class given at construction. The result then goes to the listener
 * together with the request tag. A parse error and an HTTP failure both reach onResponseFail with
 * FAULT_CODE.
 */
package com.sydevio.carmanager.server.base;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.orhanobut.logger.Logger;

import org.apache.http.Header;

/**
 * 基本网络访问池
 */

public class TJBaseHttpHandler extends AsyncHttpResponseHandler {
    private final String TAG = this.getClass().getSimpleName();
    private Gson gson;
    private HttpResponseListener listener;
    private String requestTag;
    private Class<?> clazz;
    private BaseRequest request;

    public TJBaseHttpHandler(BaseRequest request, HttpResponseListener listener, String requestTag, Class<?> clazz) {
        this.listener = listener;
        this.requestTag = requestTag;
        this.clazz = clazz;
        gson = new Gson();
        this.request = request;
    }

    /**
     * 当请求成功时执行此方法
     */
    @Override
    public void onSuccess(int code, Header[] headers, byte[] rb) {
        // Decodes the bytes with the platform default charset, not an explicit one.
        String res = new String(rb);
        try {
            Logger.t(requestTag).d("接口" + requestTag + ">>>>>>请求结果 : ");
            Logger.t(requestTag).json(res.trim());

            // If the class does not implement BaseResponse, this cast throws, and the catch below
            // reports the failure.
            BaseResponse baseResponse = (BaseResponse) gson.fromJson(res, clazz);
            Logger.t(requestTag).d("接口" + requestTag + ">>>>>>请求成功");
            // An exception thrown inside the listener's success callback is also caught below, so
            // the same request then gets onResponseFail as well.
            listener.onResponseSuccess(baseResponse, requestTag);
        } catch (Exception e) {
            listener.onResponseFail(requestTag, BaseResponse.FAULT_CODE);
            Logger.t(requestTag).e("接口" + requestTag + ">>>解析错误" + e.getMessage());
        }
    }

    /**
     * 当请求失败时执行此方法
     */
    @Override
    public void onFailure(int code, Header[] headers, byte[] responseBody, Throwable error) {
        Logger.t(requestTag).e("接口" + requestTag + ">>>>>>onFailure方法:code：" + code + ", Throwable??" + error.toString());
        // The HTTP status is only logged, and listeners get FAULT_CODE for every failure.
        listener.onResponseFail(requestTag, BaseResponse.FAULT_CODE);
    }
}
