/*
 * Application entry point. It keeps a static reference to itself for code without a Context, calls
 * x.Ext.init, routes logging, and registers the push message service. When the "amap" consent flag
 * is stored, it passes that consent to the AMap location, map and search SDKs. The Baidu panorama
 * engine starts separately through init, and the result of its key check arrives in
 * MyGeneralListener.
 */
package com.sydevio.carmanager.application;

import android.app.Application;
import android.content.Context;
import android.widget.Toast;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.maps.MapsInitializer;
import com.amap.api.services.core.ServiceSettings;
import com.baidu.lbsapi.BMapManager;
import com.baidu.lbsapi.MKGeneralListener;
import com.igexin.sdk.PushManager;
import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.Logger;
import com.sydevio.carmanager.service.PushIntentService;
import com.sydevio.carmanager.utils.SPUtils;

import org.xutils.x;

public class MyApplication extends Application {
    /**
     * Set in onCreate, which runs before any activity or service of the app is created. Until then
     * getInstance returns null and getApplicaitonContext throws NullPointerException.
     */
    private static MyApplication instance;
    /** Baidu panorama engine, shared by the street view screens. */
    public BMapManager mBMapManager;

    public static MyApplication getInstance() {
        return instance;
    }

    public static Context getApplicaitonContext() {
        return instance.getApplicationContext();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        x.Ext.init(this);
        // Makes Logger output appear in logcat; without an adapter, Logger calls print nothing.
        Logger.addLogAdapter(new AndroidLogAdapter());
        // Push messages reach the app through this service (see PushIntentService).
        PushManager.getInstance().registerPushIntentService(this, PushIntentService.class);
        // The privacy consent that SplashActivity stores as "amap" is handed to the AMap SDKs at
        // every start, before any screen uses them.
        if (SPUtils.getBoolean(this, "amap")) {
            // Each SDK is told both that the privacy notice was shown and that it was accepted.
            // When the flag is not set, none of these calls is made.
            AMapLocationClient.updatePrivacyShow(this, true, true);
            AMapLocationClient.updatePrivacyAgree(this, true);
            MapsInitializer.updatePrivacyShow(this, true, true);
            MapsInitializer.updatePrivacyAgree(this, true);
            ServiceSettings.updatePrivacyShow(this, true, true);
            ServiceSettings.updatePrivacyAgree(this, true);
        }
    }

    /**
     * Starts the Baidu panorama engine once the user is in (MainActivity calls this); it is
     * created only once.
     */
    public void init() {
        // A second call finds the engine already made and neither creates nor initialises another
        // one.
        if (mBMapManager == null) {
            mBMapManager = new BMapManager(this);
            mBMapManager.init(new MyGeneralListener());
        }
    }

    /**
     * Told the result of the Baidu key check; a failure is shown to the user.
     */
    public static class MyGeneralListener implements MKGeneralListener {
        @Override
        public void onGetPermissionState(int iError) {
            // Zero means the key check passed. Any other value is shown in a long toast with the
            // code appended, using the application as the context because no screen is known here.
            if (iError != 0) {
                Toast.makeText(instance, "地图授权失败，错误码：" + iError, Toast.LENGTH_LONG).show();
            }
        }
    }
}
