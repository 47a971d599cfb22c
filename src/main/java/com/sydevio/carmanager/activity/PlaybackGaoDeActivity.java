/*
 * Replays a vehicle's recorded GPS track on an AMap map, using intent extras for the device code,
 * time range and whether to show stop points. onCreate wires the views and sends a
 * GetGpsPlayBackReq; onResponseSuccess turns each BackItem into a LatLng in points, sizes the seek
 * bar, then calls initOverlay for the track line and car marker and, when asked, initStopPoint for
 * stop markers. The play button goes through resetOverlay and the handler, which starts a new
 * thread running start(); that loop moves the marker one index per step until flag is cleared, the
 * thread is replaced or the track ends. The main thread and the playback thread share flag, index,
 * mPlayThread, mMarker, status and icon, and onDestroy stops and joins that thread before it
 * releases the map.
 */
package com.sydevio.carmanager.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.PolylineOptions;
import com.sydevio.carmanager.Dummy;
import com.sydevio.carmanager.R;
import com.sydevio.carmanager.base.BaseActivity;
import com.sydevio.carmanager.server.base.BaseResponse;
import com.sydevio.carmanager.server.monitor.Req.GetGpsPlayBackReq;
import com.sydevio.carmanager.server.monitor.Res.BackItem;
import com.sydevio.carmanager.server.monitor.Res.GetGpsPlayBackRes;
import com.sydevio.carmanager.server.monitor.Res.stopItem;
import com.sydevio.carmanager.view.StopCarPopupWindow;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as its own info-window adapter: getInfoWindow reads a stopItem from a Bundle attached to
 * the marker, so only markers that carry that Bundle may open a window.
 */
public class PlaybackGaoDeActivity extends BaseActivity implements AMap.InfoWindowAdapter {
    /**
     * Descriptor for the current car icon; start() recycles it and builds a new one whenever the
     * vehicle status changes.
     */
    BitmapDescriptor icon;
    /**
     * Created without a Looper argument, so it runs on the thread that builds the activity.
     * Message 1 sets flag and starts a fresh playback thread, 2 pauses by clearing flag, and 3
     * clears flag and restores the play icon; 3 is sent at track end, on back key and by the left
     * icon.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 1) {
                flag = true;
                // Each start stores a new thread in mPlayThread; an older loop tests
                // Thread.currentThread() == mPlayThread, so it exits once replaced.
                mPlayThread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        start();
                    }
                });
                mPlayThread.start();
            }
            if (msg.what == 2) {
                flag = false;
            }
            if (msg.what == 3) {
                mStartIv.setImageDrawable(PlaybackGaoDeActivity.this.getResources().getDrawable(R.drawable.play_image_bg));
                flag = false;
            }


            return false;
        }
    });
    /**
     * Status of the point the marker currently shows; start() compares each point's status with it
     * to decide whether the icon must change.
     */
    int status;
    SeekBar my_progress;
    Bitmap bitmapOrg;
    ImageView mLeftIv;
    TextView mTitleTv;
    private String mCarInfo;
    private AMap mBaiduMap;
    private MapView mMapView;
    private ImageView mStartIv;
    RadioButton mMapTypeNormalRdoBtn;
    RadioButton mMapTrafficEnabledRdoBtn;
    RadioButton mMapTypeSatelliteRdoBtn;

    private Marker mMarker;
    String gprsCode;
    String startTime;
    String endTime;
    /**
     * Playback runs only while this is true; the handler writes it and the loop in start() reads
     * it before each step.
     */
    boolean flag;

    /**
     * Volatile so the playback thread sees the replacement or the null that onDestroy sets.
     */
    private volatile Thread mPlayThread;
    /**
     * Current position in both points and backList. The seek bar and stop button set it, start()
     * advances it, and after a finished run it equals points.size(), which resetOverlay tests.
     */
    Integer index = 0;
    boolean sel;  //是否显示停留点
    private stopItem stop;
    private List<stopItem> mStopList;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_playback_gaode);
        bitmapOrg = BitmapFactory.decodeResource(getResources(),
                R.mipmap.black_car_1);
        my_progress = (SeekBar) findViewById(R.id.my_progress);
        mLeftIv = (ImageView) findViewById(R.id.leftIv);
        mLeftIv.setVisibility(View.VISIBLE);
        mTitleTv = (TextView) findViewById(R.id.titleTv);
        mCarInfo = getIntent().getStringExtra("carInfo");
        mTitleTv.setText("轨迹回放[" + mCarInfo + "]");
        mLeftIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Message msg = Message.obtain();
                msg.what = 3;
                handler.sendMessage(msg);
                finish();
            }
        });

        mMapView = (MapView) findViewById(R.id.bmapView);
        mMapView.onCreate(savedInstanceState);
        mBaiduMap = mMapView.getMap();
        mBaiduMap.setOnMarkerClickListener(mOnMarkerClickListener);
        mBaiduMap.setInfoWindowAdapter(this);
        // Initial zoom before any track data arrives; onResponseSuccess later centres on the first
        // point at the same level.
        mBaiduMap.moveCamera(CameraUpdateFactory.zoomTo(18f));

        mStartIv = (ImageView) findViewById(R.id.startIv);
        ImageView iv = (ImageView) findViewById(R.id.stopIv);
        mMapTypeNormalRdoBtn = (RadioButton) findViewById(R.id.map_type_normal_rdo_btn);

        mMapTrafficEnabledRdoBtn = (RadioButton) findViewById(R.id.map_traffic_enabled_rdo_btn);
        mMapTypeSatelliteRdoBtn = (RadioButton) findViewById(R.id.map_type_satellite_rdo_btn);


        mMapTypeNormalRdoBtn.setOnCheckedChangeListener(mOnCheckedChangeListener);
        mMapTrafficEnabledRdoBtn.setOnCheckedChangeListener(mOnCheckedChangeListener);
        mMapTypeSatelliteRdoBtn.setOnCheckedChangeListener(mOnCheckedChangeListener);
        mStartIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Playback needs more than two points, the same threshold at which initOverlay
                // draws the track line.
                if (points.size() > 2) {
                    resetOverlay(v);
                }
            }
        });
        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (points.size() > 2) {
                    // The stop button pauses with message 2, then puts the marker back on the
                    // first point and the seek bar at 0.
                    index = 0;
                    Message msg = new Message();
                    msg.what = 2;
                    handler.sendMessage(msg);
                    if (mMarker != null) {
                        index = 0;
                        my_progress.setProgress(0);
                        LatLng latLng = points.get(index);
                        mMarker.setPosition(latLng);
                        if (backList.size() > index) {
                            // Rotation is 360 minus the recorded direction, e.g. direction 90
                            // gives 270.
                            mMarker.setRotateAngle(360 - backList.get(index).getDirect());
                        }
                    }
                }
            }
        });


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
                // Only releasing the thumb moves index; a running loop picks up the new value on
                // its next step.
                index = seekBar.getProgress();
            }
        });

        gprsCode = getIntent().getStringExtra("gprsCode");
        startTime = getIntent().getStringExtra("startTime");
        endTime = getIntent().getStringExtra("endTime");
        sel = getIntent().getBooleanExtra("sel", false);

        // onResponseSuccess handles the reply under the "GetGpsPlayBackReq" tag.
        HttpPostNoJson(new GetGpsPlayBackReq(gprsCode, startTime, endTime));
        mBaiduMap.setOnMapClickListener(new AMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                hideAllInfoWindows();
            }
        });
    }

    private AMap.OnMarkerClickListener mOnMarkerClickListener = new AMap.OnMarkerClickListener() {
        @Override
        public boolean onMarkerClick(Marker marker) {
            // Stop-point markers are the ones given z-index 10 in initStopPoint, so only they open
            // an info window; returning true consumes clicks on every marker.
            if (marker.getZIndex() == 10f) {
                hideAllInfoWindows();
                marker.showInfoWindow();

            }
            return true;

        }
    };


    /**
     * Parallel to backList: points.get(i) is the converted position of backList.get(i), so both
     * are indexed with index.
     */
    List<LatLng> points = new ArrayList<LatLng>();
    List<LatLng> points2 = new ArrayList<LatLng>();

    List<BackItem> backList = new ArrayList<>();


    @Override
    public void onResponseSuccess(BaseResponse baseResponse, String requestTag) {
        switch (requestTag) {
            case "GetGpsPlayBackReq":
                GetGpsPlayBackRes res = (GetGpsPlayBackRes) baseResponse;
                if (res != null) {
                    backList.clear();
                    // Replaces the previous result rather than appending to it.
                    backList.addAll(res.getBackList());
                    if (backList.size() > 0) {
                        points.clear();
                        for (int i = 0; i < backList.size(); i++) {
                            //将gps转为高德的
                            double[] load = Dummy.genGDLocation(backList.get(i).getLat(), backList.get(i).getLng(), 100, this);
                            LatLng location = new LatLng(load[0], load[1]);
                            points.add(location);
                        }

                        if (backList.size() > 0) {
                            // Max is the last index so progress maps straight to index, e.g. 50
                            // points give a max of 49.
                            my_progress.setMax(backList.size() - 1);
                        } else {
                            my_progress.setMax(1);
                        }
                        LatLng mLatLng = new LatLng(points.get(0).latitude, points.get(0).longitude);
                        mMapView.getMap().moveCamera(CameraUpdateFactory.newLatLngZoom(mLatLng, 18f));
                        // Runs only when backList is non-empty, because initOverlay reads
                        // points.get(0) and backList.get(0).
                        initOverlay();
                        if (sel) {//标记停留点
                            if (res.getStopList().size() > 0) {
                                // Kept so resetOverlay can redraw stop markers after it clears the
                                // map.
                                mStopList = res.getStopList();
                                initStopPoint(res.getStopList());
                            }

                        }

                    } else {
                        Toast.makeText(PlaybackGaoDeActivity.this, "没有回放数据", Toast.LENGTH_SHORT).show();
                    }
                }

                break;
        }
    }

    /**
     * Adds one marker per stop, each with z-index 10 and the stopItem saved under "stop" for
     * getInfoWindow.
     */
    void initStopPoint(List<stopItem> list) {

        MarkerOptions options = null;
        for (stopItem stop : list) {
            //构建Marker图标
            BitmapDescriptor bitmap = BitmapDescriptorFactory
                    .fromResource(R.mipmap.stop_spot);
            //将gps转为高德的
            double[] load = Dummy.genGDLocation(stop.getLat(), stop.getLng(), 100, this);
            //构建MarkerOption，用于在地图上添加Marker
            options = new MarkerOptions()
                    .position(new LatLng(load[0], load[1]))
                    .title("")
                    .icon(bitmap)
                    .draggable(false);
            //在地图上添加Marker，并显示
            Marker marker = (Marker) mBaiduMap.addMarker(options);
            // The value onMarkerClick checks to pick out stop markers.
            marker.setZIndex(10);
            Bundle bundle = new Bundle();
            bundle.putSerializable("stop", stop);
            marker.setObject(bundle);
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // A first, non-repeated back press sends message 3 to stop playback; calling super
        // afterwards still lets the activity handle the key as usual.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            Message msg = Message.obtain();
            msg.what = 3;
            handler.sendMessage(msg);
        }
        return super.onKeyDown(keyCode, event);
    }


    public void initOverlay() {
        MarkerOptions option;


        if (points.size() < 3) {
            mMapView.getMap().moveCamera(CameraUpdateFactory.newLatLngZoom(points.get(0), 18f));
            status = backList.get(0).getStatus();
            // The status picks an icon by (status - 1) modulo the icon count, e.g. with 4 icons
            // status 6 gives slot 1.
            icon = BitmapDescriptorFactory.fromResource(Dummy.CARS_RES_IDS[(status - 1) % Dummy.CARS_RES_IDS.length]);
            // Uses index, not 0, so after a seek or a finished run the marker appears at that
            // point.
            option = new MarkerOptions().position(points.get(index)).title(""
            ).icon(
                    icon
            ).draggable(true).anchor(0.5f, 0.5f);
            mMarker = (Marker) mBaiduMap.addMarker(option);

            mMarker.setRotateAngle(360 - backList.get(index).getDirect());
        } else if (points.size() > 2) {
            PolylineOptions ooPolyline = new PolylineOptions().width(15).color(0xFF34AB1C).addAll(points);
            mBaiduMap.addPolyline(ooPolyline);
            mMapView.getMap().moveCamera(CameraUpdateFactory.newLatLngZoom(points.get(0), 18f));
            status = backList.get(0).getStatus();
            icon = BitmapDescriptorFactory.fromResource(Dummy.CARS_RES_IDS[(status - 1) % Dummy.CARS_RES_IDS.length]);
            option = new MarkerOptions().position(points.get(index)).title(""
            ).icon(
                    icon
            ).draggable(true).anchor(0.5f, 0.5f);
            mMarker = (Marker) mBaiduMap.addMarker(option);

            mMarker.setRotateAngle(360 - backList.get(index).getDirect());
        }


    }

    /**
     * Moves the marker one point per step, about every 100 ms, then continues with the next
     * index until the last point or until flag is cleared. For example, 600 points take about 60
     * s.
     */
    public void start() {
        // Continues only while this thread is still the current player, flag is set and a marker
        // exists.
        while (Thread.currentThread() == mPlayThread && flag && mMarker != null) {
            if (mMarker != null) {
                my_progress.setProgress(index);
                LatLng point = points.get(index);
                // Same status just moves the marker; a changed status replaces the marker so it
                // can carry the icon for the new status.
                if (backList.get(index).getStatus() == status) {
                    mMarker.setPosition(point);
                } else {
                    Log.e("status", "改变了" + backList.get(index).getStatus());
                    if (mMarker != null) {
                        mMarker.remove();
                    }
                    if (icon != null) {
                        icon.recycle();
                    }

                    status = backList.get(index).getStatus();
                    icon = BitmapDescriptorFactory.fromResource(Dummy.CARS_RES_IDS[(status - 1) % Dummy.CARS_RES_IDS.length]);
                    MarkerOptions option = new MarkerOptions().position(points.get(index)).title(""
                    ).icon(
                            icon
                    ).draggable(true).anchor(0.5f, 0.5f);
                    mMarker = (Marker) mBaiduMap.addMarker(option);

                }
                if (backList.size() > index) {
                    mMarker.setRotateAngle(360 - backList.get(index).getDirect());
                }
                LatLngBounds bounds = null;
                LatLngBounds.Builder builder = new LatLngBounds.Builder();
                builder.include(mBaiduMap.getCameraPosition().target);
                bounds = builder.build();

                double westLongitude = bounds.southwest.longitude;
                double eastLongitude = bounds.northeast.longitude;
                double northLatitude = bounds.northeast.latitude;
                double southLatitude = bounds.southwest.latitude;
                // keep the marker inside the inner area, a fifth away from each edge
                double lngFifth = Math.abs(eastLongitude - westLongitude) / 5;
                double lowLng = westLongitude + lngFifth;
                double highLng = eastLongitude - lngFifth;
                double latFifth = Math.abs(northLatitude - southLatitude) / 5;
                double highLat = northLatitude - latFifth;
                double lowLat = southLatitude + latFifth;
                if (!((point.latitude > lowLat) && (point.latitude < highLat) && (point.longitude > lowLng) && (point.longitude < highLng))) {
                    mMapView.getMap().moveCamera(CameraUpdateFactory.newLatLngZoom(point, mMapView.getMap().getCameraPosition().zoom));
                }

                // An interrupt from onDestroy ends the sleep early; the exception is caught and
                // the identity check below then stops the loop.
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                // Returns without advancing index if a newer thread or onDestroy has replaced
                // mPlayThread during the sleep.
                if (Thread.currentThread() != mPlayThread)
                    return;
                // On reaching points.size() the loop sends message 3 and leaves index equal to the
                // size, the state resetOverlay treats as a finished run.
                index += 1;
                if (index != points.size()) {
                    continue;
                } else {
                    Message msg = new Message();
                    msg.what = 3;
                    handler.sendMessage(msg);
                    break;
                }
            }
        }
    }

    /**
     * Toggles playback from flag: when stopped it sends 1 and shows the pause icon, when playing
     * it sends 2 and shows the play icon.
     */
    public void resetOverlay(View view) {
        ImageView imageView = (ImageView) view;
        if (!flag) {
            // After a finished run, clears the map and redraws the car marker at the first point
            // and any stop points before playing again.
            if (index == points.size()) {
                mBaiduMap.clear();
                index = 0;
                initOverlay();
                if (mStopList != null) {
                    initStopPoint(mStopList);
                }
            }
            imageView.setImageDrawable(getResources().getDrawable(R.drawable.pause_image_bg));
            Message msg = new Message();
            msg.what = 1;
            handler.sendMessage(msg);
        } else {
            imageView.setImageDrawable(getResources().getDrawable(R.drawable.play_image_bg));
            Message msg = new Message();
            msg.what = 2;
            handler.sendMessage(msg);
        }
    }

    @Override
    public View getInfoWindow(Marker marker) {
        // Assumes the marker carries a Bundle; only stop markers have one, and onMarkerClick opens
        // windows only for them.
        Bundle data = (Bundle) marker.getObject();
        stop = (stopItem) data.getSerializable("stop");
        return new StopCarPopupWindow(this, stop, false);
    }

    @Override
    public View getInfoContents(Marker marker) {
        return null;
    }

    private CompoundButton.OnCheckedChangeListener mOnCheckedChangeListener =
            new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton checkedBtn, boolean isChecked) {
                    // Normal and satellite change the map type only when checked, while the
                    // traffic button follows every change of its checked state.
                    switch (checkedBtn.getId()) {
                        case R.id.map_type_normal_rdo_btn:
                            if (isChecked) {
                                mMapView.getMap().setMapType(AMap.MAP_TYPE_NORMAL);
                            }
                            break;
                        case R.id.map_traffic_enabled_rdo_btn:
                            mMapView.getMap().setTrafficEnabled(isChecked);
                            break;
                        case R.id.map_type_satellite_rdo_btn:
                            if (isChecked) {
                                mMapView.getMap().setMapType(AMap.MAP_TYPE_SATELLITE);
                            }
                            break;
                    }
                }
            };


    @Override
    protected void onResume() {
        super.onResume();
        if (mMapView != null) {
            mMapView.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mMapView != null) {
            mMapView.onPause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing flag and nulling mPlayThread both end the loop, the interrupt cuts its sleep
        // short, and join waits so the thread no longer touches the marker or map once they are
        // released below.
        flag = false;
        Thread worker = mPlayThread;
        mPlayThread = null;
        if (worker != null) {
            worker.interrupt();
            try {
                worker.join();
            } catch (InterruptedException e) {
            }
        }
        // Dropping these references after the thread has stopped keeps later callbacks from
        // reaching the released views and map.
        handler = null;
        mOnMarkerClickListener = null;
        mOnCheckedChangeListener = null;
        if (mStartIv != null) {
            mStartIv.destroyDrawingCache();
            mStartIv = null;
        }

        if (mMarker != null) {
            mMarker.remove();
            mMarker = null;
        }


        if (mBaiduMap != null) {
            mBaiduMap.clear();
            mBaiduMap.removecache();
            mBaiduMap = null;
        }
        if (mMapView != null) {
            mMapView.onDestroy();
            mMapView.removeAllViews();
            mMapView = null;
        }

        my_progress = null;
        mMapTypeNormalRdoBtn = null;
        mMapTrafficEnabledRdoBtn = null;
        mMapTypeSatelliteRdoBtn = null;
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
        if (bitmapOrg != null) {
            if (!bitmapOrg.isRecycled()) {
                bitmapOrg.recycle();
            }
            bitmapOrg = null;
        }
        if (mLeftIv != null) {
            mLeftIv.destroyDrawingCache();
            mLeftIv = null;
        }
        mTitleTv = null;

        gprsCode = null;
        startTime = null;
        endTime = null;
    }

    /**
     * Hides the info window of every marker on screen; used before opening a new stop window and
     * when the map itself is tapped.
     */
    private void hideAllInfoWindows() {
        List<Marker> markers = mMapView.getMap().getMapScreenMarkers();
        for (Marker marker : markers) {
            marker.hideInfoWindow();
        }
    }
}
