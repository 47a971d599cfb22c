/*
 * A bound service that hands out location fixes over a Messenger. A client sends MSG_REQ_LOC with
 * a replyTo Messenger; LocHandler records that target, starts the location client if it is not
 * running and asks for a fix. Each fix that reaches LocationListenner is put in a Bundle under
 * "loc" and sent back as MSG_RECEIVE_LOC. MSG_STOP_LOC and onDestroy stop the client. onCreate
 * must build the client first, because the handler uses it with no null check.
 */
package com.sydevio.carmanager.location;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Log;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

public class LocService extends Service {

	private static final String TAG = LocService.class.getSimpleName();
	public static final int MSG_REQ_LOC = 1;
	public static final int MSG_STOP_LOC = 2;
	public static final int MSG_RECEIVE_LOC = 3;
	/**
	 * Handler() binds to the looper of the thread that builds the service, so requests are handled
	 * there, one at a time.
	 */
	private final Messenger mMessenger = new Messenger(new LocHandler());
	private LocationClient mLocClient;
	private LocationListenner mLocListener = new LocationListenner();
	/**
	 * Only one target is kept. It stays null until the first MSG_REQ_LOC, so fixes that arrive
	 * before then are dropped.
	 */
	private Messenger mTargetMessenger;

	public class LocationListenner implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			if (location == null) {
				return;
			}
			try {
				if (mTargetMessenger != null) {
					Message msg = Message.obtain(null, MSG_RECEIVE_LOC);
					Bundle bundle = new Bundle();
					// Receivers read the fix from the "loc" key. BDLocation goes in as a
					// Parcelable so the Message can carry it.
					bundle.putParcelable("loc", location);
					msg.setData(bundle);
					mTargetMessenger.send(msg);
				}

			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}

		public void onReceivePoi(BDLocation poiLocation) {
		}
	}

	private void initLoc() {
		mLocClient = new LocationClient(getApplicationContext());
		mLocClient.registerLocationListener(mLocListener);
		LocationClientOption locClientOpt = new LocationClientOption();
		locClientOpt.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
		locClientOpt.setOpenGps(true);
		locClientOpt.setCoorType("bd09ll");
		locClientOpt.setScanSpan(1000);
		locClientOpt.setIsNeedAddress(true);
		locClientOpt.setNeedDeviceDirect(true);
		locClientOpt.SetIgnoreCacheException(true);
		locClientOpt.setIgnoreKillProcess(true);
		mLocClient.setLocOption(locClientOpt);
	}

	@Override
	public void onCreate() {
		Log.i(TAG, "onCreate");
		super.onCreate();
		initLoc();
	}

	@Override
	public IBinder onBind(Intent intent) {
		Log.i(TAG, "onBind");
		return mMessenger.getBinder();
	}

	@Override
	public void onRebind(Intent intent) {
		Log.i(TAG, "onRebind");
		super.onRebind(intent);
	}

	@Override
	public boolean onUnbind(Intent intent) {
		Log.i(TAG, "onUnbind");
		return super.onUnbind(intent);
	}

	@Override
	public void onDestroy() {
		Log.i(TAG, "onDestroy");
		mLocClient.stop();
		super.onDestroy();
	}

	public class LocHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_REQ_LOC:
				// This replaces any earlier target, so only the latest requester gets later fixes.
				mTargetMessenger = msg.replyTo;
				// Checking isStarted avoids a second start after an earlier request. A client
				// stopped by MSG_STOP_LOC is started again here.
				if (!mLocClient.isStarted()) {
					mLocClient.start();
				}
				mLocClient.requestLocation();
				break;
			case MSG_STOP_LOC:
				// The target is kept, so a later MSG_REQ_LOC resumes delivery to it. Messages with
				// any other what value are ignored.
				mLocClient.stop();
				break;
			}
			super.handleMessage(msg);
		}

	}
}
