/*
 * Wraps one shared AsyncHttpClient for the app's server calls. Relative paths are resolved against
 * a fixed base address, and addresses that are already absolute pass through unchanged. The TJHttp
 * methods take a BaseRequest, log its URL and parameters, and build a TJBaseHttpHandler from the
 * request's response class. They then route to the lower-level get and post overloads through the
 * static instance that getInstance created. Post first checks connectivity, then sends either an
 * entity body or form parameters, depending on isEncrypt.
 */
package com.sydevio.carmanager.server;

import android.content.Context;
import android.util.Log;

import com.sydevio.carmanager.server.base.BaseRequest;
import com.sydevio.carmanager.server.base.HttpResponseListener;
import com.sydevio.carmanager.server.base.TJBaseHttpHandler;
import com.sydevio.carmanager.server.base.TJHttp;
import com.sydevio.carmanager.utils.NetWorkUtils;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;
import com.orhanobut.logger.Logger;

import org.apache.http.HttpEntity;

import java.io.IOException;

public class HttpClient implements TJHttp {
    /**
     * Reused for every call, so anything set on it, such as headers, carries over to later
     * requests.
     */
    public AsyncHttpClient mAsyncClient;
    private static HttpClient client;
    private Context mContext;
    private final String TAG = getClass().getSimpleName();

    private HttpClient(Context ctx) {
        mContext = ctx;
        mAsyncClient = new AsyncHttpClient();
    }

    /**
     * The first call creates the instance and keeps its Context. Later calls return that same
     * object and ignore their argument.
     */
    public static HttpClient getInstance(Context ctx) {
        if (client == null) {

            //线程同步
            synchronized (HttpClient.class) {
                client = new HttpClient(ctx);
            }
        }

        return client;
    }


    private static String getAbsoluteUrl(String relativeUrl) {
        return "http://www.server.example/vehicle_client" + relativeUrl;
    }

    public void get(String url, RequestParams params, AsyncHttpResponseHandler responseHandler) {
        // The header stays on the shared client, so it also rides on later posts and on the
        // two-argument get.
        mAsyncClient.addHeader("User-agent", "Android");
        // A URL containing "http" anywhere counts as absolute and is used as given. A path such as
        // /driver/list gets the base prefix.
        if (url.contains("http")) {
            mAsyncClient.get(url, params, responseHandler);
        } else {
            mAsyncClient.get(getAbsoluteUrl(url), params, responseHandler);
        }
    }

    public void get(String url, AsyncHttpResponseHandler responseHandler) {
        if (url.contains("http")) {
            mAsyncClient.get(url, responseHandler);
        } else {
            mAsyncClient.get(getAbsoluteUrl(url), responseHandler);
        }
    }

    public void post(String url, RequestParams params, AsyncHttpResponseHandler responseHandler) {
        // Unlike the other overloads, this one always adds the prefix, so a full address here
        // would be doubled.
        mAsyncClient.post(getAbsoluteUrl(url), params, responseHandler);
    }

    /**
     * 以JSON格式发送请求
     */
    public void post(Context context, String url,
                     HttpEntity entity,
                     ResponseHandlerInterface responseHandler) {
        if (url.contains("http")) {
            mAsyncClient.post(context, url, entity, "application/json", responseHandler);
        } else {
            mAsyncClient.post(context, getAbsoluteUrl(url), entity, "application/json", responseHandler);
        }

    }

    @Override
    public void get(BaseRequest request, HttpResponseListener httpResponseListener) {
        // This local TAG shadows the field, so log tags follow the request class, for example
        // "AccountListReq-接口".
        String TAG = request.getClass().getSimpleName();
        Logger.t(TAG + "-接口").d(request.getClass().getSimpleName() + "请求接口URL:" + request.getUrl());
        String json = new Gson().toJson(request.getRequest().toString());
        Logger.t(TAG + "-参数").json(json);
        TJBaseHttpHandler httpHandler = new TJBaseHttpHandler(request, httpResponseListener, TAG, request.getResponseClazz());
        Logger.t(TAG + "-接口").d(request.getClass().getSimpleName() + "请求接口URL:" + request.getUrl() + "，参数为：" + request.getRequest().toString());
        // The request's parameters go out as the query string, and the handler already holds the
        // expected response class.
        client.get(request.getUrl(), request.getRequest(), httpHandler);

    }

    @Override
    public void post(BaseRequest request, HttpResponseListener httpResponseListener, boolean isEncrypt) {
        String TAG = request.getClass().getSimpleName();
        Logger.t(TAG + "-接口").d(request.getClass().getSimpleName() + "请求接口URL:" + request.getUrl());
        TJBaseHttpHandler httpHandler = new TJBaseHttpHandler(request, httpResponseListener, TAG, request.getResponseClazz());
        if (NetWorkUtils.isConnected(mContext)) {
            if (isEncrypt) {
                Logger.t(TAG + "-参数").json(request.getEntityStr());
                Logger.t(TAG + "-参数:" + request.getRequest().toString());
                // The isEncrypt path sends the prebuilt entity labelled application/json instead
                // of form fields.
                client.post(mContext, request.getUrl(), request.getPostEntity(), httpHandler);
            } else {
                Logger.t(TAG + "-参数").json(request.getRequest().toString());
                Log.d(TAG, "参数:" + request.getRequest().toString());
                client.post(request.getUrl(), request.getRequest(), httpHandler);
            }

        } else {
            // With no network, no request is made. The same handler is told of failure with status
            // 0, no headers, no body and an IOException.
            httpHandler.sendFailureMessage(0, null, null, new IOException("No network connection"));
        }

    }

}
