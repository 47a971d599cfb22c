/*
 * Sends a BaseRequest by POST or GET and reports the outcome to a listener.
 */
package com.sydevio.carmanager.server.base;

/**
 * 获取网络访问
 */
public interface TJHttp {
    void post(BaseRequest request, HttpResponseListener listener, boolean sync);
    void get(BaseRequest request,HttpResponseListener listener);
}
