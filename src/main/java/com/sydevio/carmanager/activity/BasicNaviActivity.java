/*
 * Shows the AMap navigation view from activity_basic_navi, stores it in the inherited
 * mAMapNaviView, passes it the saved state and registers this activity as its listener.
 */
package com.sydevio.carmanager.activity;

import android.os.Bundle;

import com.amap.api.navi.AMapNaviView;
import com.sydevio.carmanager.R;
import com.sydevio.carmanager.base.BaseNaviActivity;

/**
 * 基本导航页面
 *
 */
public class BasicNaviActivity extends BaseNaviActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_basic_navi);
		mAMapNaviView = (AMapNaviView) findViewById(R.id.navi_view);
		
		mAMapNaviView.onCreate(savedInstanceState);
		mAMapNaviView.setAMapNaviViewListener(this);
	}
}
