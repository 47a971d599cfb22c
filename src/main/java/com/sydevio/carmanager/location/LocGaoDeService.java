/*
 * Hosts one AMap location client for any bound caller. onCreate builds the client with high
 * accuracy, address lookup and a 1000 ms interval, and onBind hands out a Messenger whose handler
 * runs the commands. MSG_REQ_LOC records the sender's replyTo and starts the client, MSG_STOP_LOC
 * stops it, and the listener turns each good fix into a reply to the recorded Messenger. The
 * client is created in onCreate and released in onDestroy, so it lives exactly as long as the
 * service.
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

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Bound service that answers location requests over a Messenger, like LocService but with AMap
 * location. A client sends MSG_REQ_LOC with replyTo set and gets MSG_RECEIVE_LOC back for each fix,
 * holding the address under "address" and the fix time (yyyy-MM-dd HH:mm:ss) under "locTime".
 */
public class LocGaoDeService extends Service {
    private static final String TAG = LocGaoDeService.class.getSimpleName();
    /**
     * Message codes shared with clients; callers must send and expect these same values.
     */
    public static final int MSG_REQ_LOC = 1;
    public static final int MSG_STOP_LOC = 2;
    public static final int MSG_RECEIVE_LOC = 3;
    /**
     * Command channel; the no-argument Handler takes the looper of the thread that creates the
     * service, which is the main thread.
     */
    private final Messenger mMessenger = new Messenger(new LocHandler());
    /** Null when the AMap client could not be created (e.g. privacy consent not given yet). */
    private AMapLocationClient mLocClient;
    /** Only the replyTo of the latest MSG_REQ_LOC gets fixes. */
    private Messenger mTargetMessenger;

    private final AMapLocationListener mLocListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation location) {
            // Failed fixes (error code other than 0) and fixes before any request are dropped.
            if (location == null || location.getErrorCode() != 0 || mTargetMessenger == null) {
                return;
            }
            // Only the address and the formatted time are sent, not coordinates.
            Message msg = Message.obtain(null, MSG_RECEIVE_LOC);
            Bundle bundle = new Bundle();
            bundle.putString("address", location.getAddress());
            // A new formatter is made for each fix. Locale.CHINA keeps the output the same
            // whatever the device locale, and the time is shown in the device's default time zone.
            bundle.putString("locTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA)
                    .format(new Date(location.getTime())));
            msg.setData(bundle);
            try {
                mTargetMessenger.send(msg);
            } catch (RemoteException e) {
                // A vanished client is only logged; mTargetMessenger is kept, so later fixes keep
                // trying to reach it.
                e.printStackTrace();
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        // Construction can throw; the service still binds, but then never sends any fixes.
        try {
            mLocClient = new AMapLocationClient(getApplicationContext());
        } catch (Exception e) {
            Log.e(TAG, "AMapLocationClient", e);
            return;
        }
        AMapLocationClientOption option = new AMapLocationClientOption();
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        // Turned on so that each fix carries something to put under "address".
        option.setNeedAddress(true);
        // Interval in milliseconds: about one fix per second while started.
        option.setInterval(1000);
        mLocClient.setLocationOption(option);
        mLocClient.setLocationListener(mLocListener);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Every client gets the same Messenger, so all commands pass through the one LocHandler.
        return mMessenger.getBinder();
    }

    @Override
    public void onDestroy() {
        if (mLocClient != null) {
            mLocClient.stopLocation();
            mLocClient.onDestroy();
        }
        super.onDestroy();
    }

    private class LocHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_REQ_LOC:
                    // A null replyTo clears the target, after which fixes are dropped; starting a
                    // client that is already running is repeated as is.
                    mTargetMessenger = msg.replyTo;
                    if (mLocClient != null) {
                        mLocClient.startLocation();
                    }
                    break;
                case MSG_STOP_LOC:
                    if (mLocClient != null) {
                        // Stops fixes but keeps mTargetMessenger; a later MSG_REQ_LOC resumes with
                        // its own replyTo.
                        mLocClient.stopLocation();
                    }
                    break;
                default:
                    // Unknown codes go to Handler's default handling.
                    super.handleMessage(msg);
            }
        }
    }
}
