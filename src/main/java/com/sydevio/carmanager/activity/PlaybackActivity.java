/*
 * Replays a vehicle's GPS track on a Baidu map: onCreate sends a playback request for the vehicle
 * code and time range from the Intent, and onResponseSuccess turns the returned track into map
 * points, a polyline, a car marker and, optionally, clickable stop markers. Playback runs on a
 * worker thread in startPlayBackLoop, which moves the marker one point every 100 ms. The buttons,
 * the slider and the lifecycle callbacks steer it through the shared fields index, isPause and
 * mPlayThread. The play and pause buttons post messages to a main-thread Handler, which starts a
 * worker or sets the pause flag.
 */
package com.sydevio.carmanager.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.sydevio.carmanager.Dummy;
import com.sydevio.carmanager.R;
import com.sydevio.carmanager.base.BaseActivity;
import com.sydevio.carmanager.server.base.BaseResponse;
import com.sydevio.carmanager.server.monitor.Req.GetGpsPlayBackReq;
import com.sydevio.carmanager.server.monitor.Res.BackItem;
import com.sydevio.carmanager.server.monitor.Res.GetGpsPlayBackRes;
import com.sydevio.carmanager.server.monitor.Res.stopItem;
import com.sydevio.carmanager.utils.MapDistance;
import com.sydevio.carmanager.utils.MyLogUtil;
import com.sydevio.carmanager.view.StopCarPopupWindow;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class PlaybackActivity extends BaseActivity {

    /**
     * Position of the next track point to show, shared by the worker loop, the slider, the stop
     * button and resetOverlay; it reaches points.size() once a run ends.
     */
    Integer index = 0;

    /**
     * Pause flag; it starts true so nothing plays until the play button sends message 1, and
     * setting it true makes the worker loop leave before its next step.
     */
    boolean isPause = true;

    /**
     * Marks which worker may run; a loop whose own thread no longer matches this field stops, so
     * starting a new worker or clearing the field retires the old one.
     */
    private volatile Thread mPlayThread;

    /**
     * Display positions, one per entry of backList at the same index, so index addresses both
     * lists.
     */
    List<LatLng> points = new ArrayList<LatLng>();
    List<LatLng> points2 = new ArrayList<LatLng>();

    ImageView mLeftIv;


    /**
     * Raw track records from the server; status and direct are read from here while the matching
     * position comes from points.
     */
    List<BackItem> backList = new ArrayList<>();


    /**
     * Request parameters read from the Intent extras with the same names and passed to
     * GetGpsPlayBackReq.
     */
    String gprsCode;
    String startTime;
    String endTime;

    // 回调 handler
    Handler handler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            // Message 1 clears the pause flag and starts a new worker; any earlier worker sees
            // that mPlayThread has changed and returns after its current frame.
            if (msg.what == 1) {
                isPause = false;
                mPlayThread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // 开始回放
                        startPlayBackLoop();
                    }
                });
                mPlayThread.start();
            }
            // Message 2 only sets the flag; the worker finishes its current frame and then leaves
            // its loop.
            if (msg.what == 2) {
                isPause = true;
            }
            // Message 3 is posted from a worker thread so that the play icon is changed on the
            // main thread.
            if (msg.what == 3) {
                if (mStartIv != null)
                    mStartIv.setImageDrawable(mDrawablePlayIv);
                isPause = true;
            }
            // Returning false lets the Handler's own handleMessage run as well.
            return false;
        }
    });
    private MapView mMapView;
    private BaiduMap mBaiduMap;
    private Marker mMarker;
    private ImageView mStartIv;
    private Drawable mDrawablePlayIv;
    private Drawable mDrawablePauseIv;
    private String mCarInfo;
    TextView mTitleTv;
    /**
     * Status of the track point whose car icon is shown now; a change in status between points
     * triggers an icon swap.
     */
    int status;
    SeekBar my_progress;
    /**
     * Current car icon descriptor; it is recycled before being replaced and again in onDestroy.
     */
    BitmapDescriptor icon;

    /**
     * Read from the "sel" extra; it decides whether stop markers are drawn.
     */
    boolean isPlayBackAllStopCars;

    // 地理编码模块
    private GeoCoder geoCoder = GeoCoder.newInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_playback);
        mDrawablePlayIv = getResources().getDrawable(R.drawable.play_image_bg);
        mDrawablePauseIv = getResources().getDrawable(R.drawable.pause_image_bg);
        my_progress = (SeekBar) findViewById(R.id.my_progress);
        mLeftIv = (ImageView) findViewById(R.id.leftIv);
        if (mLeftIv != null) {
            mLeftIv.setVisibility(View.VISIBLE);
        }

        //车辆基本信息
        mCarInfo = getIntent().getStringExtra("carInfo");

        mTitleTv = (TextView) findViewById(R.id.titleTv);
        if (mTitleTv != null) {
            mTitleTv.setText("轨迹回放[" + mCarInfo + "]");
        }

        mLeftIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mMapView = (MapView) findViewById(R.id.bmapView);

        if (mMapView != null) {
            mBaiduMap = mMapView.getMap();
        }

        // Registered before any stop marker exists, so clicks on stop markers added later reach
        // mOnMarkerClickListener.
        mBaiduMap.setOnMarkerClickListener(mOnMarkerClickListener);

        MapStatusUpdate mapStatus = MapStatusUpdateFactory
                .zoomTo(15.0f);
        mBaiduMap.setMapStatus(mapStatus);


        mStartIv = (ImageView) findViewById(R.id.startIv);
        ImageView stopIv = (ImageView) findViewById(R.id.stopIv);

        mStartIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Playback is offered only for tracks of three or more points, the same size that
                // gives a polyline in initOverlay.
                if (points.size() > 2) {
                    resetOverlay(v);
                }
            }
        });

        if (stopIv != null) {
            stopIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (points.size() > 2) {
                        // Resets playback: the index goes back to zero, message 2 pauses any
                        // worker, and then the slider, the marker and the map centre move back to
                        // the first point.
                        index = 0;
                        Message msg = new Message();
                        msg.what = 2;
                        handler.sendMessage(msg);//停止线程
                        if (mMarker != null) {
                            my_progress.setProgress(0);
                            LatLng ll = points.get(index);
                            mMarker.setPosition(ll);
                            if (backList.size() > index) {
                                float direct = backList.get(index).getDirect();
                                // The marker rotation is 360 minus the recorded heading, so a
                                // direct of 90 gives a rotation of 270.
                                mMarker.setRotate(360 - direct);
                            }
                            MapStatusUpdate u = MapStatusUpdateFactory
                                    .newLatLng(points.get(0));
                            mBaiduMap.setMapStatus(u);
                        }
                        mStartIv.setImageDrawable(mDrawablePlayIv);
                    }
                }
            });
        }
        my_progress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                Log.e("onStopTrackingTouch", seekBar.getProgress() + "");
                // The slider runs from 0 to backList.size() − 1, so its value is a valid index; a
                // running worker reads the new index on its next frame and carries on from there.
                index = seekBar.getProgress();

            }
        });

        gprsCode = getIntent().getStringExtra("gprsCode");
        startTime = getIntent().getStringExtra("startTime");
        endTime = getIntent().getStringExtra("endTime");

        isPlayBackAllStopCars = getIntent().getBooleanExtra("sel", false);
        // The track is fetched asynchronously and arrives in onResponseSuccess with reqID
        // "GetGpsPlayBackReq".
        HttpPostNoJson(new GetGpsPlayBackReq(gprsCode, startTime, endTime));

        mBaiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                // Tapping empty map closes any open stop-details window.
                mMapView.getMap().hideInfoWindow();
            }

            @Override
            public boolean onMapPoiClick(MapPoi mapPoi) {
                return false;
            }
        });


    }

    @Override
    public void onResponseSuccess(BaseResponse respData, String reqID) {
        switch (reqID) {
            case "GetGpsPlayBackReq":
                GetGpsPlayBackRes resData2 = (GetGpsPlayBackRes) respData;
                if (resData2 != null) {
                    // The previous track is replaced in full; points is rebuilt from backList
                    // below so the two lists stay the same length and in the same order.
                    backList.clear();
                    backList.addAll(resData2.getBackList());

                    if (backList.size() > 0) {

                        points.clear();
                        double[] coorPd;
                        for (int i = 0; i < backList.size(); i++) {
                            // Each record's latitude and longitude pass through Dummy.genLocation,
                            // and the two values it returns become the point on the map.
                            coorPd = Dummy.genLocation(backList.get(i).getLat(), backList.get(i).getLng(),100);
                            points.add(new LatLng(coorPd[0], coorPd[1]));
                        }

                        // With 50 records the slider runs from 0 to 49, one step for each index.
                        my_progress.setMax(backList.size() - 1);

                        MapStatusUpdate u = MapStatusUpdateFactory
                                .newLatLng(points.get(0));
                        mBaiduMap.setMapStatus(u);
                        // initOverlay needs points to hold at least one entry, which the size
                        // check above ensures.
                        initOverlay();//显示轨迹

                        // Stop markers are added only when the Intent asked for them and the
                        // response carries a non-empty stop list.
                        if (isPlayBackAllStopCars && resData2.getStopList() != null && resData2.getStopList().size() > 0) {
                            initStopPoint(resData2.getStopList());
                        }

                    } else {
                        // With no records, points stays empty and the play and stop buttons do
                        // nothing, because their guards need more than two points.
                        my_progress.setMax(1);
                        Toast.makeText(PlaybackActivity.this, "没有回放数据", Toast.LENGTH_SHORT).show();

                    }
                }
                break;


            default:
                break;
        }
    }

    private BaiduMap.OnMarkerClickListener mOnMarkerClickListener = new BaiduMap.OnMarkerClickListener() {
        @Override
        public boolean onMarkerClick(final Marker marker) {
            // A z-index of 10 is set only in initStopPoint, so only stop markers open the details
            // window; the car marker is ignored.
            if (marker.getZIndex() == 10) {
                mMapView.getMap().hideInfoWindow();
                Bundle bundle = marker.getExtraInfo();
                stop = (stopItem) bundle.getSerializable("stop");
                ReverseGeoCodeOption reverseGeoCodeOption = new ReverseGeoCodeOption();
                // The lookup uses the position from Dummy.getBaiduPosition for the stored stop,
                // not the marker's map position.
                reverseGeoCodeOption.location(Dummy.getBaiduPosition(stop.getLat(), stop.getLng()));
                Boolean searchFlag = geoCoder.reverseGeoCode(reverseGeoCodeOption);
                if (searchFlag) {
                    // The listener is set only after reverseGeoCode accepts the query; every
                    // accepted click installs a new listener, which builds the window for the stop
                    // and marker of that click.
                    geoCoder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
                        @Override
                        public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
                        }

                        @Override
                        public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
                            String addr = reverseGeoCodeResult.getAddress();
                            LatLng location = reverseGeoCodeResult.getLocation();
                            if (reverseGeoCodeResult.getPoiList() != null && reverseGeoCodeResult.getPoiList().size() > 0) {
                                final PoiInfo poiInfo = reverseGeoCodeResult.getPoiList().get(0);
                                LatLng location2 = poiInfo.location;
                                // The distance from the reverse-geocoded point to the first nearby
                                // POI, multiplied by 1000 and formatted with pattern "#" to a
                                // whole number; a value of 0.2346 becomes "235" in the address
                                // text.
                                Double distance = (MapDistance.getDistance(String.valueOf(location.latitude), String.valueOf(location.longitude), String.valueOf(location2.latitude), String.valueOf(location2.longitude))) * 1000.0;
                                DecimalFormat df = new DecimalFormat("#");
                                addr += ("," + poiInfo.name + "附近" + df.format(distance) + "米");
                            }
                            stop.setPosinfo(addr);

                            StopCarPopupWindow stopCarPopupWindow;
                            stopCarPopupWindow = new StopCarPopupWindow(PlaybackActivity.this, stop);

                            // The window is tied to the clicked marker's position and drawn 48
                            // pixels above it.
                            InfoWindow mInfoWindow = new InfoWindow(stopCarPopupWindow, marker.getPosition(), -48);
                            mMapView.getMap().showInfoWindow(mInfoWindow);
                        }
                    });
                }
            }
            // Returning true consumes every marker click, including those that are not on stop
            // markers.
            return true;
        }
    };

    /**
     * The stop last clicked, shared between the click handler and the geocode callback that fills
     * in its posinfo.
     */
    private stopItem stop;


    void initStopPoint(List<stopItem> list) {
        // Each stop becomes a fixed marker centred on its position, which passes through
        // Dummy.genLocation like the track points. The stopItem is kept in the marker's extras
        // under "stop" for the click handler.
        for (stopItem item : list) {
            BitmapDescriptor stopBitmap = BitmapDescriptorFactory.fromResource(R.mipmap.stop_spot);

            double[] coorPd = Dummy.genLocation(item.getLat(), item.getLng(),100);
            LatLng latLng = new LatLng(coorPd[0], coorPd[1]);

            OverlayOptions ooMarker = new MarkerOptions().position(latLng).icon(stopBitmap)
                    .draggable(false).anchor(0.5f, 0.5f);
            Marker marker = (Marker) (mBaiduMap.addOverlay(ooMarker));
            marker.setZIndex(10);
            Bundle bundle = new Bundle();
            bundle.putSerializable("stop", item);
            marker.setExtraInfo(bundle);
        }
    }


    /**
     * 初始化轨迹折线和车辆marker
     */
    public void initOverlay() {
        // With one or two points only the car marker is drawn; with three or more a 15-pixel green
        // polyline through all points is added first. In both cases the map centres on the first
        // point and the icon follows the first record's status.
        if (points.size() < 3) {
            //如果轨迹点小于三个进行特殊处理
            MapStatusUpdate u = MapStatusUpdateFactory
                    .newLatLng(points.get(0));
            mBaiduMap.setMapStatus(u);
            status = backList.get(0).getStatus();
            icon = BitmapDescriptorFactory
                    .fromResource(Dummy.CARS_RES_IDS[(status - 1) % Dummy.CARS_RES_IDS.length]);

            OverlayOptions ooMarker = new MarkerOptions().position(points.get(index)).icon(icon)
                    .draggable(true).anchor(0.5f, 0.5f);
            mMarker = (Marker) (mBaiduMap.addOverlay(ooMarker));
            mMarker.setRotate(360 - backList.get(index).getDirect());

        } else if (points.size() > 2) {
            OverlayOptions ooPolyline = new PolylineOptions().width(15)
                    .color(0xFF34AB1C).points(points);
            mBaiduMap.addOverlay(ooPolyline);

            MapStatusUpdate u = MapStatusUpdateFactory
                    .newLatLng(points.get(0));
            mBaiduMap.setMapStatus(u);
            status = backList.get(0).getStatus();
            icon = BitmapDescriptorFactory
                    .fromResource(Dummy.CARS_RES_IDS[(status - 1) % Dummy.CARS_RES_IDS.length]);

            OverlayOptions ooMarker = new MarkerOptions().position(points.get(index)).icon(icon)
                    .draggable(true).anchor(0.5f, 0.5f);
            mMarker = (Marker) (mBaiduMap.addOverlay(ooMarker));
            mMarker.setRotate(360 - backList.get(index).getDirect());
        }

    }

    /**
     * 轨迹回放
     */
    public void startPlayBack() {
        // A recursive form of the playback step: it shows index, sleeps 100 ms, advances and calls
        // itself until the last point, then posts message 3. It re-checks only the pause flag and
        // the marker, not mPlayThread.
        if (!isPause && mMarker != null) {
            my_progress.setProgress(index);
            LatLng latLng = points.get(index);


            if (backList.get(index).getStatus() != status) {
                Log.e("status", "改变了" + backList.get(index).getStatus());
                //状态改变更新icon
                if (icon != null)
                    icon.recycle();
                status = backList.get(index).getStatus();
                icon = BitmapDescriptorFactory
                        .fromResource(Dummy.CARS_RES_IDS[(status - 1) % Dummy.CARS_RES_IDS.length]);
                mMarker.setIcon(icon);
            }
            mMarker.setPosition(latLng);
            if (backList.size() > index) {
                float direct = backList.get(index).getDirect();
                mMarker.setRotate(360 - direct);
            }
            /**
             * marker 靠近地图可视区域边缘时，将地图中心移到 marker
             */
            LatLngBounds bounds = mBaiduMap.getMapStatus().bound;
            double lonStart = bounds.southwest.longitude;
            double lonEnd = bounds.northeast.longitude;
            double lonLeft = bounds.southwest.longitude;
            double lonRight = bounds.northeast.longitude;
            double latTop = bounds.northeast.latitude;
            double latBottom = bounds.northeast.latitude;
            double latUp = bounds.southwest.latitude;
            double latDown = bounds.southwest.latitude;

            double latSpan = Math.abs(latTop - latUp);
            double lonSpan = Math.abs(lonEnd - lonStart);

            // Shrinks the visible bounds by a fifth of the span on each side; with longitudes
            // 120.0–120.2 and latitudes 30.0–30.1 the inner box is 120.04–120.16 by 30.02–30.08.
            lonLeft = lonLeft + Math.abs(lonEnd - lonStart) / 5;
            lonRight = lonRight - Math.abs(lonEnd - lonStart) / 5;

            latTop = latTop - Math.abs(latTop - latUp) / 5;
            latBottom = latUp + latSpan / 5;

            if (!(latLng.latitude > latBottom && latLng.latitude < latTop && latLng.longitude > lonLeft && latLng.longitude < lonRight)) {
                MapStatusUpdate u = MapStatusUpdateFactory
                        .newLatLng(latLng);
                mBaiduMap.setMapStatus(u);
            }

            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
            }

            index++;

            // Each point adds one nested call, so a long track builds a deep call stack.
            if (points != null && index < points.size())
                startPlayBack();
            else {
                Message msg = new Message();
                msg.what = 3;
                handler.sendMessage(msg);//停止线程
            }

        }
    }

    private static final String TAG = PlaybackActivity.class.getSimpleName();

    private void startPlayBackLoop() {
        // These conditions are checked again before each step. A pause, stop, onPause or
        // slider release takes effect within one 100 ms frame. Once mMarker is null, no further
        // step runs.
        while (Thread.currentThread() == mPlayThread && index < points.size() && !isPause && mMarker != null) {

            // A loop that entered with an empty track ends here and posts message 3 so the play
            // icon comes back.
            if (points == null || points.size() == 0) {
                Message msg = new Message();
                msg.what = 3;
                handler.sendMessage(msg);//停止线程
                return;
            }


            // Runs on the worker thread; the slider follows the point being shown.
            my_progress.setProgress(index);

            LatLng latLng = points.get(index);

            // The icon is rebuilt only when the status differs from the previous point's, so a run
            // of equal statuses keeps one descriptor.
            if (backList.get(index).getStatus() != status) {
                //状态改变更新icon
                status = backList.get(index).getStatus();
                MyLogUtil.e(TAG, "status改变了:" + status);
                if (icon != null)
                    icon.recycle();
                icon = BitmapDescriptorFactory
                        .fromResource(Dummy.CARS_RES_IDS[(status - 1) % Dummy.CARS_RES_IDS.length]);
                mMarker.setIcon(icon);
            }
            mMarker.setPosition(latLng);
            if (backList.size() > index) {
                float direct = backList.get(index).getDirect();
                mMarker.setRotate(360 - direct);
            }
            /**
             * marker 靠近地图可视区域边缘时，将地图中心移到 marker
             */
            LatLngBounds bounds = mBaiduMap.getMapStatus().bound;
            double lonStart = bounds.southwest.longitude;
            double lonEnd = bounds.northeast.longitude;
            double lonLeft = bounds.southwest.longitude;
            double lonRight = bounds.northeast.longitude;
            double latTop = bounds.northeast.latitude;
            double latBottom = bounds.northeast.latitude;
            double latUp = bounds.southwest.latitude;
            double latDown = bounds.southwest.latitude;

            double latSpan = Math.abs(latTop - latUp);
            double lonSpan = Math.abs(lonEnd - lonStart);

            lonLeft = lonLeft + Math.abs(lonEnd - lonStart) / 5;
            lonRight = lonRight - Math.abs(lonEnd - lonStart) / 5;

            latTop = latTop - Math.abs(latTop - latUp) / 5;
            latBottom = latUp + latSpan / 5;

            // Re-centres only when the car leaves the inner box, so it can move freely across the
            // middle three-fifths of the view before the map follows.
            if (!(latLng.latitude > latBottom && latLng.latitude < latTop && latLng.longitude > lonLeft && latLng.longitude < lonRight)) {
                MapStatusUpdate u = MapStatusUpdateFactory
                        .newLatLng(latLng);
                mBaiduMap.setMapStatus(u);
            }


            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
            }

            // After the sleep, a worker replaced or cleared while it slept returns without
            // advancing, so a new worker resumes from the same index.
            if (Thread.currentThread() != mPlayThread)
                return;
            index++;
        }
    }

    public void resetOverlay(View view) {
        Message msg = new Message();
        ImageView imageView = (ImageView) view;
        // From a paused state an index equal to the track length means the last run reached the
        // end, so play restarts from point zero and the map re-centres there; otherwise play
        // resumes at the current index.
        if (isPause) {
            //播放回放
            if (points != null && points.size() > 0 && index == points.size()) {
                //从头播放
                index = 0;
                MapStatusUpdate u = MapStatusUpdateFactory
                        .newLatLng(points.get(0));
                mBaiduMap.setMapStatus(u);
            }

            imageView.setImageDrawable(mDrawablePauseIv);
            msg.what = 1;

        } else {
            //暂停回放
            imageView.setImageDrawable(mDrawablePlayIv);
            msg.what = 2;

        }

        // The view is the start button itself, so its icon shows the opposite action; the handler
        // then starts or pauses the worker.
        handler.sendMessage(msg);

    }

    @Override
    protected void onPause() {
        super.onPause();
        // A running worker stops within one frame when the activity leaves the foreground; index
        // is kept for a later resume.
        isPause = true;
    }

    @Override
    protected void onDestroy() {
        // Fields are cleared after super.onDestroy(), once a running worker has been stopped and
        // has finished its current step.
        super.onDestroy();
        isPause = true;
        Thread worker = mPlayThread;
        mPlayThread = null;
        if (worker != null) {
            // The interrupt cuts short the worker's 100 ms sleep; with mPlayThread now null the
            // worker returns at its identity check, and join waits for that before the map objects
            // below are released.
            worker.interrupt();
            try {
                worker.join();
            } catch (InterruptedException e) {
            }
        }
        mOnMarkerClickListener = null;
        if (mStartIv != null) {
            mStartIv.destroyDrawingCache();
            mStartIv = null;
        }

        if (mMarker != null) {
            mMarker.remove();
            mMarker = null;
        }
        if (mBaiduMap != null) {
            // Clearing the map removes the polyline and the stop markers along with any remaining
            // overlays before the MapView is destroyed.
            mBaiduMap.clear();
            mBaiduMap = null;
        }

        if (mMapView != null) {
            mMapView.removeAllViews();
            mMapView.onDestroy();
            mMapView = null;
        }

        if (my_progress != null) {
            my_progress.destroyDrawingCache();
            my_progress = null;
        }


        if (points != null) {
            points.clear();
            points = null;
        }
        if (points2 != null) {
            points2.clear();
            points2 = null;
        }
        if (backList != null) {
            backList.clear();
            backList = null;
        }

        if (icon != null) {
            icon.recycle();
            icon = null;
        }

        if (mLeftIv != null) {
            mLeftIv.destroyDrawingCache();
            mLeftIv = null;
        }

        if (geoCoder != null)
            geoCoder = null;

        mTitleTv = null;
        gprsCode = null;
        startTime = null;
        endTime = null;
        // The handler is dropped only after the worker has ended, since the worker posts message 3
        // through it.
        handler = null;
        mDrawablePauseIv = null;
        mDrawablePlayIv = null;
    }
}
