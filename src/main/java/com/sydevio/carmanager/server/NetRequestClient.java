/*
 * Provides static helpers over one shared AsyncHttpClient that always prefix the given path with
 * BASE_URL. Unlike HttpClient, there is no check for absolute addresses, so a full URL passed in
 * would be appended to the base.
 */
package com.sydevio.carmanager.server;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;

import org.apache.http.HttpEntity;

public class NetRequestClient {
    private static final String BASE_URL = "http://api.twitter.com/1/";

    /**
     * Created once when the class loads and shared by every call, so client settings persist
     * across requests.
     */
    private static AsyncHttpClient client = new AsyncHttpClient();

    public static void get(String url, RequestParams params, AsyncHttpResponseHandler responseHandler) {
        client.get(getAbsoluteUrl(url), params, responseHandler);
    }

    public static void post(String url, RequestParams params, AsyncHttpResponseHandler responseHandler) {
        client.post(getAbsoluteUrl(url), params, responseHandler);
    }

    public static void post(Context context, String url,
                            HttpEntity entity,
                            ResponseHandlerInterface responseHandler) {
        // The entity is labelled application/x-encrypt, whereas HttpClient's entity post uses
        // application/json.
        client.post(context, getAbsoluteUrl(url), entity, "application/x-encrypt", responseHandler);
    }

    private static String getAbsoluteUrl(String relativeUrl) {
        return BASE_URL + relativeUrl;
    }
}
