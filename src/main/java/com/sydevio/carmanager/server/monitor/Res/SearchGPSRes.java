/*
 * Response that is itself a list of GpsPositionItem entries, adding no fields.
 */
package com.sydevio.carmanager.server.monitor.Res;

import com.sydevio.carmanager.server.base.BaseResponse;
import com.sydevio.carmanager.server.monitor.bean.GpsPositionItem;

import java.util.ArrayList;

public class SearchGPSRes extends ArrayList<GpsPositionItem> implements
		BaseResponse {

}
