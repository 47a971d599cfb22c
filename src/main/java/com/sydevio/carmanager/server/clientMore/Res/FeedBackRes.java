/*
 * Reply with only an outcome flag and a message; success is false and msg is null when the reply
 * leaves them out.
 */
package com.sydevio.carmanager.server.clientMore.Res;

import com.sydevio.carmanager.server.base.BaseResponse;

/**
 * Reply to a feedback: {success, msg}.
 */
public class FeedBackRes implements BaseResponse {
    private boolean success;
    private String msg;

    public boolean isSuccess() {
        return success;
    }

    public String getMsg() {
        return msg;
    }
}
