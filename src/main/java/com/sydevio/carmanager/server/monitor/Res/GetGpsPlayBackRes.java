/*
 * Response for GPS playback holding two lists, BackItem entries and stopItem entries, each
 * starting empty; the setters replace a list outright, so passing null makes the getter return
 * null.
 */
package com.sydevio.carmanager.server.monitor.Res;

import com.sydevio.carmanager.server.base.BaseResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 获取GPS 回放Res
 * 
 */
public class GetGpsPlayBackRes implements BaseResponse {

	List<BackItem> backList = new ArrayList<BackItem>();

	List<stopItem> stopList = new ArrayList<stopItem>();

	public List<BackItem> getBackList() {
		return backList;
	}

	public void setBackList(List<BackItem> backList) {
		this.backList = backList;
	}

	public List<stopItem> getStopList() {
		return stopList;
	}

	public void setStopList(List<stopItem> stopList) {
		this.stopList = stopList;
	}

}
