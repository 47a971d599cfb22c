/*
 * Submits client feedback to "/clientMore/feedBack/addNew" as a Gson JSON string passed to put,
 * with FeedBackRes as the response type.
 */
package com.sydevio.carmanager.server.clientMore.Req;

import com.sydevio.carmanager.server.base.BaseRequest;
import com.sydevio.carmanager.server.clientMore.Res.FeedBackRes;
import com.sydevio.carmanager.server.clientMore.bean.ClientFeedBack;
import com.google.gson.Gson;

public class FeedBackReq extends BaseRequest {

    /**
     * Field initializers run before the constructor body, so this instance is ready when the
     * constructor calls toJson.
     */
    private final Gson gson = new Gson();

    public FeedBackReq(final ClientFeedBack fb) {
        put(gson.toJson(fb));
    }

    @Override
    public Class<?> getResponseClazz() {
        return FeedBackRes.class;
    }

    @Override
    public String getUrl() {
        return "/clientMore/feedBack/addNew";
    }
}
