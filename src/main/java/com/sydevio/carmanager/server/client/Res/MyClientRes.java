/*
 * Response for the my-client request: an ArrayList of MyClientItem marked as a BaseResponse, with
 * no members of its own.
 */
package com.sydevio.carmanager.server.client.Res;

import com.sydevio.carmanager.server.base.BaseResponse;
import com.sydevio.carmanager.server.client.bean.MyClientItem;

import java.util.ArrayList;

public class MyClientRes extends ArrayList<MyClientItem> implements BaseResponse {
}
