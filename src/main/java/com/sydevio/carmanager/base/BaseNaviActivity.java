/*
 * Runs driving navigation between two points for a subclass that owns the navigation view.
 * onCreate reads the points and registers this activity with the AMap navigator, which then drives
 * the flow through callbacks. onInitNaviSuccess plans the route, onCalculateRouteSuccess starts
 * real GPS navigation, and onNaviCancel closes the screen. The activity's lifecycle is forwarded
 * to the view, and onDestroy stops navigation and releases the navigator.
 */
package com.sydevio.carmanager.base;

import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.amap.api.maps.AMapException;
import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.AMapNaviListener;
import com.amap.api.navi.AMapNaviView;
import com.amap.api.navi.AMapNaviViewListener;
import com.amap.api.navi.enums.NaviType;
import com.amap.api.navi.enums.PathPlanningStrategy;
import com.amap.api.navi.model.AMapCalcRouteResult;
import com.amap.api.navi.model.AMapLaneInfo;
import com.amap.api.navi.model.AMapModelCross;
import com.amap.api.navi.model.AMapNaviCameraInfo;
import com.amap.api.navi.model.AMapNaviCross;
import com.amap.api.navi.model.AMapNaviLocation;
import com.amap.api.navi.model.AMapNaviRouteNotifyData;
import com.amap.api.navi.model.AMapNaviTrafficFacilityInfo;
import com.amap.api.navi.model.AMapServiceAreaInfo;
import com.amap.api.navi.model.AimLessModeCongestionInfo;
import com.amap.api.navi.model.AimLessModeStat;
import com.amap.api.navi.model.NaviInfo;
import com.amap.api.navi.model.NaviLatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * Driving navigation with AMap from the start to the end point in the intent extras (sLat, sLgt,
 * eLat, eLgt). The subclass sets its layout, assigns mAMapNaviView and calls its onCreate. Once
 * the navigator is ready the route is planned, and once planned, GPS navigation starts; pressing
 * the view's exit ends the screen.
 */
public class BaseNaviActivity extends AppCompatActivity implements AMapNaviListener, AMapNaviViewListener {
    /**
     * Tag for this screen's log lines.
     */
    private static final String TAG = BaseNaviActivity.class.getSimpleName();
    /**
     * Must be set by the subclass before onResume. Every lifecycle method here calls it without a
     * null check.
     */
    protected AMapNaviView mAMapNaviView;
    /** Null when the navigator could not be created. */
    private AMapNavi mAMapNavi;
    /**
     * Each holds at most one point. Both stay empty when the intent has no extras, and then no
     * route is ever planned.
     */
    private final List<NaviLatLng> sList = new ArrayList<>();
    private final List<NaviLatLng> eList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // A missing key reads as 0.0, so an absent coordinate becomes 0 rather than causing an
            // error.
            sList.add(new NaviLatLng(extras.getDouble("sLat"), extras.getDouble("sLgt")));
            eList.add(new NaviLatLng(extras.getDouble("eLat"), extras.getDouble("eLgt")));
        }
        try {
            // Caught because getInstance declares AMapException. On failure the listener is never
            // registered, so none of the navigation callbacks below arrive.
            mAMapNavi = AMapNavi.getInstance(getApplicationContext());
            mAMapNavi.addAMapNaviListener(this);
            // Spoken guidance uses the navigator's built-in voice.
            mAMapNavi.setUseInnerVoice(true);
        } catch (AMapException e) {
            Log.e(TAG, "AMapNavi", e);
            mAMapNavi = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The navigation view is a map view and needs the activity's resume, pause, save-state and
        // destroy steps forwarded to it.
        mAMapNaviView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mAMapNaviView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mAMapNaviView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mAMapNaviView.onDestroy();
        // Skipped when the navigator could not be created. Otherwise navigation stops, this
        // activity is unregistered and the navigator instance is destroyed.
        if (mAMapNavi != null) {
            mAMapNavi.stopNavi();
            mAMapNavi.removeAMapNaviListener(this);
            AMapNavi.destroy();
        }
    }

    @Override
    public void onInitNaviSuccess() {
        // Reached only after a successful getInstance, since only then is this listener
        // registered. The empty list means no waypoints, and the default driving strategy picks
        // the route. With no extras, sList is empty and the screen waits without a route.
        if (!sList.isEmpty()) {
            mAMapNavi.calculateDriveRoute(sList, eList, new ArrayList<NaviLatLng>(),
                    PathPlanningStrategy.DRIVING_DEFAULT);
        }
    }

    @Override
    public void onCalculateRouteSuccess(AMapCalcRouteResult result) {
        // GPS mode follows the device's real position rather than simulating the drive.
        mAMapNavi.startNavi(NaviType.GPS);
    }

    @Override
    public void onCalculateRouteFailure(AMapCalcRouteResult result) {
        // Only logged; the screen stays open without navigation.
        Log.e(TAG, "route planning failed: " + result.getErrorCode());
    }

    @Override
    public void onNaviCancel() {
        // The user ended navigation from the view, so the screen closes.
        finish();
    }

    @Override
    public boolean onNaviBackClick() {
        return false;
    }

    // The remaining navigator and view callbacks need no handling here.

    @Override
    public void onInitNaviFailure() {
    }

    @Override
    public void onStartNavi(int type) {
    }

    @Override
    public void onTrafficStatusUpdate() {
    }

    @Override
    public void onLocationChange(AMapNaviLocation location) {
    }

    @Override
    public void onGetNavigationText(int type, String text) {
    }

    @Override
    public void onGetNavigationText(String text) {
    }

    @Override
    public void onEndEmulatorNavi() {
    }

    @Override
    public void onArriveDestination() {
    }

    /**
     * These int forms of the route callbacks stay empty; route results are handled by the
     * AMapCalcRouteResult overloads above.
     */
    @Override
    public void onCalculateRouteFailure(int errorCode) {
    }

    @Override
    public void onCalculateRouteSuccess(int[] routeIds) {
    }

    @Override
    public void onReCalculateRouteForYaw() {
    }

    @Override
    public void onReCalculateRouteForTrafficJam() {
    }

    @Override
    public void onArrivedWayPoint(int index) {
    }

    @Override
    public void onGpsOpenStatus(boolean enabled) {
    }

    @Override
    public void onNaviInfoUpdate(NaviInfo naviInfo) {
    }

    @Override
    public void updateCameraInfo(AMapNaviCameraInfo[] infos) {
    }

    @Override
    public void updateIntervalCameraInfo(AMapNaviCameraInfo start, AMapNaviCameraInfo end, int status) {
    }

    @Override
    public void onServiceAreaUpdate(AMapServiceAreaInfo[] infos) {
    }

    @Override
    public void showCross(AMapNaviCross cross) {
    }

    @Override
    public void hideCross() {
    }

    @Override
    public void showModeCross(AMapModelCross cross) {
    }

    @Override
    public void hideModeCross() {
    }

    @Override
    public void showLaneInfo(AMapLaneInfo[] infos, byte[] background, byte[] recommended) {
    }

    @Override
    public void showLaneInfo(AMapLaneInfo info) {
    }

    @Override
    public void hideLaneInfo() {
    }

    @Override
    public void notifyParallelRoad(int type) {
    }

    @Override
    public void OnUpdateTrafficFacility(AMapNaviTrafficFacilityInfo[] infos) {
    }

    @Override
    public void OnUpdateTrafficFacility(AMapNaviTrafficFacilityInfo info) {
    }

    @Override
    public void updateAimlessModeStatistics(AimLessModeStat stat) {
    }

    @Override
    public void updateAimlessModeCongestionInfo(AimLessModeCongestionInfo info) {
    }

    @Override
    public void onPlayRing(int type) {
    }

    @Override
    public void onNaviRouteNotify(AMapNaviRouteNotifyData data) {
    }

    @Override
    public void onGpsSignalWeak(boolean weak) {
    }

    @Override
    public void onNaviSetting() {
    }

    @Override
    public void onNaviMapMode(int mode) {
    }

    @Override
    public void onNaviTurnClick() {
    }

    @Override
    public void onNextRoadClick() {
    }

    @Override
    public void onScanViewButtonClick() {
    }

    @Override
    public void onLockMap(boolean locked) {
    }

    @Override
    public void onNaviViewLoaded() {
    }

    @Override
    public void onMapTypeChanged(int type) {
    }

    @Override
    public void onNaviViewShowMode(int mode) {
    }
}
