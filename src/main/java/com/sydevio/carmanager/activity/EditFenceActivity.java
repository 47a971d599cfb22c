/*
 * Lets the user create or edit a circular geofence around one vehicle on an AMap map, with the
 * radius set by a seek bar. onCreate reads the intent extras (initData) and then builds the map,
 * markers and circle (initView). The seek bar listener keeps the centre marker's label, the
 * circle's radius and the camera in step with the progress; the radius in metres is always
 * progress plus 200. Save posts a SaveFenceReq and delete sends a DelFenceReq after confirmation,
 * and onResponseSuccess picks the reply by its tag string. The map view's lifecycle calls are
 * forwarded from the activity's own.
 */
package com.sydevio.carmanager.activity;

import android.graphics.Point;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.sydevio.carmanager.Dummy;
import com.sydevio.carmanager.R;
import com.sydevio.carmanager.base.BaseActivity;
import com.sydevio.carmanager.server.base.BaseResponse;
import com.sydevio.carmanager.server.fence.Req.DelFenceReq;
import com.sydevio.carmanager.server.fence.Req.SaveFenceReq;
import com.sydevio.carmanager.server.fence.Res.DelFenceRes;
import com.sydevio.carmanager.server.fence.Res.SaveFenceRes;
import com.sydevio.carmanager.view.ConfirmDialog;
import com.sydevio.carmanager.view.PowerDialog;

public class EditFenceActivity extends BaseActivity {

    @BindView(R.id.bmapView)
    MapView mapView;
    @BindView(R.id.iv_sub)
    ImageView ivSub;
    @BindView(R.id.my_progress)
    SeekBar seekBar;
    @BindView(R.id.iv_add)
    ImageView ivAdd;
    @BindView(R.id.btn_delete)
    Button btnDelete;
    @BindView(R.id.btn_save)
    Button btnSave;
    @BindView(R.id.fl_map_view)
    FrameLayout flMapView;
    @BindView(R.id.ll_save_fence)
    LinearLayout llSaveFence;
    @BindView(R.id.ll_seekbar)
    LinearLayout llSeekbar;

    /**
     * Returned by ButterKnife.bind in initView and released in onDestroy.
     */
    private Unbinder mBind;
    /**
     * True when creating a new fence: it hides the delete button, sets the title, hides the car
     * info text in the car marker, and leaves the car image visible in the centre marker.
     */
    private boolean isAdd;
    /**
     * Map obtained from mapView in initView; every marker, circle and camera move goes through it.
     */
    private AMap mBaiduMap;
    private ConfirmDialog confirmDialog;
    private int gpsId;
    private double gpsLatitude;
    private double gpsLongitude;
    private int gpsStatus;
    /**
     * Centre marker whose icon shows the current radius text; created in initView (edit mode) or
     * lazily by the seek bar listener.
     */
    private Marker marker;
    /**
     * Fence circle; while null, the seek bar listener creates it instead of resizing it and
     * refitting the camera.
     */
    private Circle circle;
    /**
     * Car position on the map, set only in edit mode, where the car gets its own marker apart from
     * the fence centre.
     */
    private LatLng carCoor;
    /**
     * Fence centre: the converted car position when adding, or the stored point parsed from wPoint
     * when editing.
     */
    private LatLng baiduLatLng;
    /**
     * Stored fence centre as "latitude,longitude"; initView splits it on the comma.
     */
    private String wPoint;
    /**
     * Stored radius in metres as text; empty falls back to DEFAULT_RADIUS.
     */
    private String wRadius;
    private int gpsDirect;
    final private int MAX_RADIUS = 5000;
    final private int MIN_RADIUS = 200;
    final private int DEFAULT_RADIUS = 1000;
    private float curZoomLevel = 14;
    private int flMapViewWidth;
    private int flMapViewHeight;
    /**
     * Screen points at the map's vertical centre, half a marker width left and right of its
     * horizontal centre, filled by initCoordinate.
     */
    private Point rlFenceMarkerPointLeft;
    private Point rlFenceMarkerPointRight;
    private int rlFenceMarkerWidth;
    private int rlFenceMarkerHeight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mapView is looked up by hand before ButterKnife binds in initView, because
        // MapView.onCreate must receive savedInstanceState now; initData must also run before
        // initView, which reads isAdd, wPoint and wRadius.
        setContentView(R.layout.activity_edit_fence);
        mapView = findViewById(R.id.bmapView);
        mapView.onCreate(savedInstanceState);
        initData();
        initView();
    }

    private void initData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            gpsId = bundle.getInt("GpsId");
            isAdd = bundle.getBoolean("isAdd");
            gpsStatus = bundle.getInt("GpsStatus");
            gpsLatitude = bundle.getDouble("GpsLatitude");
            gpsLongitude = bundle.getDouble("GpsLongitude");
            // The returned array is read as latitude at index 0 and longitude at index 1.
            double[] location = Dummy.genGDLocation(gpsLatitude, gpsLongitude, 0, this);
            baiduLatLng = new LatLng(location[0], location[1]);
            wPoint = bundle.getString("wPoint");
            wRadius = bundle.getString("wRadius");
            gpsDirect = bundle.getInt("GpsDirect");
        }
    }

    private void initView() {
        mBind = ButterKnife.bind(this);
        Toolbar toolbar = findViewById(R.id.toolbar);
        ((TextView) toolbar.findViewById(R.id.title)).setText(isAdd ? "新建电子围栏" : "电子围栏");
        btnDelete.setVisibility(isAdd ? View.GONE : View.VISIBLE);
        setSupportActionBar(toolbar);
        try {
            // Any exception here, such as a null action bar, is ignored so that the map setup
            // below still runs.
            getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM | ActionBar.DISPLAY_HOME_AS_UP);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        } catch (Exception e) {
        }
        if (!isAdd) {
            // Edit mode needs a non-null wPoint with at least two comma-separated numbers, for
            // example "30.5,114.3".
            String[] points = wPoint.split(",");
            double[] location = Dummy.genGDLocation(gpsLatitude, gpsLongitude, 0, this);
            carCoor = new LatLng(location[0], location[1]);
            baiduLatLng = new LatLng(Double.parseDouble(points[0]), Double.parseDouble(points[1]));
        }
        if (mapView == null) {
            return;
        }
        mBaiduMap = mapView.getMap();
        mBaiduMap.getUiSettings().setZoomControlsEnabled(false);
        mBaiduMap.getUiSettings().setTiltGesturesEnabled(false);
        mBaiduMap.getUiSettings().setRotateGesturesEnabled(false);
        // Currently a no-op.
        animateStatus();

        if (seekBar != null) {
            seekBar.setOnSeekBarChangeListener(onSeekBarChangeListener);
        }

        if (isAdd) {
            // Progress 800 is a radius of 1000 m. The explicit listener call below makes sure the
            // marker and circle are built even if setProgress did not change the value; the
            // listener reads seekBar.getProgress(), not the passed 0.
            seekBar.setProgress(800);
            onSeekBarChangeListener.onProgressChanged(seekBar, 0, true);
        } else {
            // Fence centre marker labelled with the stored radius, for example "1500米" when
            // wRadius is "1500".
            marker = mBaiduMap.addMarker(new MarkerOptions()
                    .anchor(0.5f, 0.5f)
                    .position(baiduLatLng)
                    .icon(getMarkerBitmapDesc(TextUtils.isEmpty(wRadius) ? DEFAULT_RADIUS : Integer.valueOf(wRadius))));
            circle = mBaiduMap.addCircle(new CircleOptions()
                    .center(baiduLatLng)
                    .radius(!TextUtils.isEmpty(wRadius) ? Integer.valueOf(wRadius) : DEFAULT_RADIUS)
                    .fillColor(getResources().getColor(R.color.fence_circle_fill))
                    .strokeColor(getResources().getColor(R.color.fence_circle_stroke)));
            // A second marker for the car itself, at carCoor, using the car icon layout.
            mBaiduMap.addMarker(new MarkerOptions()
                    .anchor(0.5f, 0.5f)
                    .position(carCoor)
                    .icon(getMarkerBitmapDesc()));
            // Inverse of the progress-to-radius mapping: wRadius "1500" gives progress 1300.
            int progress = TextUtils.isEmpty(wRadius) ? 800 : Integer.valueOf(wRadius) - 200;
            seekBar.setProgress(progress);
            onSeekBarChangeListener.onProgressChanged(seekBar, progress, true);
        }
    }

    private void initCoordinate() {
        // Sizes are read here rather than in onCreate because views report zero width and height
        // until they are laid out.
        flMapViewWidth = flMapView.getWidth();
        flMapViewHeight = flMapView.getHeight();
        rlFenceMarkerPointLeft = new Point((flMapViewWidth - rlFenceMarkerWidth) / 2, flMapViewHeight / 2);
        rlFenceMarkerPointRight = new Point((flMapViewWidth + rlFenceMarkerWidth) / 2, flMapViewHeight / 2);
    }

    private void animateStatus() {
    }

    @Override
    public void onResponseSuccess(BaseResponse response, String tag) {
        // Tags are the request class names; the two cases must match the requests sent from
        // onClick and showDeleteDialog.
        switch (tag) {
            case "SaveFenceReq":
                SaveFenceRes saveFenceRes = (SaveFenceRes) response;
                if (saveFenceRes != null) {
                    if (saveFenceRes.isSuccess()) {
                        Toast.makeText(EditFenceActivity.this, "创建成功!", Toast.LENGTH_SHORT).show();
                        // Result code 256 is set only on success, but the screen finishes after
                        // any non-null save reply.
                        setResult(256);
                    } else {
                        Toast.makeText(EditFenceActivity.this, saveFenceRes.getMsg() + "", Toast.LENGTH_SHORT).show();
                    }
                    finish();
                } else {
                    // A null reply is treated as lack of permission, and the screen stays open.
                    new PowerDialog(EditFenceActivity.this, "无权限新建围栏，请联系管理员！").show();
                }
                break;
            case "DelFenceReq":
                DelFenceRes delFenceRes = (DelFenceRes) response;
                if (delFenceRes != null) {
                    if (delFenceRes.isSuccess()) {
                        Toast.makeText(EditFenceActivity.this, "删除成功!", Toast.LENGTH_SHORT).show();
                        // Unlike save, a failed delete keeps the screen open so the user can
                        // retry.
                        finish();
                    } else {
                        Toast.makeText(EditFenceActivity.this, delFenceRes.getMsg() + "", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    new PowerDialog(EditFenceActivity.this, "无权限删除围栏，请联系管理员！").show();
                }
                break;
        }
    }

    private BitmapDescriptor getMarkerBitmapDesc() {
        View view = View.inflate(this, R.layout.pop_car_marker, null);
        ImageView carImage = (ImageView) view.findViewById(R.id.car_image);
        // Status 1 picks the first car image and higher values wrap around the array; status 7
        // then overrides it with the blue car.
        carImage.setImageResource(Dummy.CARS_RES_IDS[(gpsStatus - 1) % Dummy.CARS_RES_IDS.length]);
        if (gpsStatus == 7) {
            carImage.setImageResource(R.drawable.blue_car_1);
        }
        // Turns the car icon to the vehicle's heading.
        carImage.setRotation(gpsDirect);
        if (!isAdd) {
            view.findViewById(R.id.car_info_text).setVisibility(View.GONE);
        }
        return BitmapDescriptorFactory.fromView(view);
    }

    private BitmapDescriptor getMarkerBitmapDesc(int radius) {
        // Builds the fence centre icon: a car image that is hidden when editing, plus the radius
        // label in metres.
        View view = View.inflate(this, R.layout.layout_fence_marker, null);
        ImageView carImage = view.findViewById(R.id.car_image);
        if (!isAdd) {
            carImage.setVisibility(View.GONE);
        }
        TextView tvRadius = view.findViewById(R.id.tv_radius);
        carImage.setImageResource(Dummy.CARS_RES_IDS[(gpsStatus - 1) % Dummy.CARS_RES_IDS.length]);
        if (gpsStatus == 7) {
            carImage.setImageResource(R.drawable.blue_car_1);
        }
        tvRadius.setText(radius + "米");
        carImage.setRotation(gpsDirect);
        return BitmapDescriptorFactory.fromView(view);
    }

    /**
     * Deleting needs confirmation; the request is sent only from doConfirm, and both buttons
     * dismiss the dialog.
     */
    private void showDeleteDialog() {
        confirmDialog = new ConfirmDialog(this);
        confirmDialog.setContentText("你确定删除该围栏吗?");
        confirmDialog.setOnClickListenerInterface(new ConfirmDialog.ClickListenerInterface() {
            @Override
            public void doConfirm() {
                HttpGet(new DelFenceReq(gpsId));
                confirmDialog.dismiss();
            }

            @Override
            public void doCancel() {
                confirmDialog.dismiss();
            }
        });
        confirmDialog.show();
    }

    @OnClick({R.id.btn_delete, R.id.btn_save, R.id.iv_sub, R.id.iv_add})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_delete:
                showDeleteDialog();
                break;
            case R.id.btn_save:
                // The save sends the raw GPS position, the map-side fence centre and the radius
                // (progress + 200).
                String gpsLCoor = gpsLatitude + "," + gpsLongitude;
                String baiduLCoor = baiduLatLng.latitude + "," + baiduLatLng.longitude;
                HttpPostNoJson(new SaveFenceReq(gpsId, gpsLCoor, baiduLCoor, seekBar.getProgress() + 200));
                break;
            case R.id.iv_sub:
                // Snaps down to the previous multiple of 10: 835 becomes 830 and 830 becomes 820,
                // never below 0.
                int progress = seekBar.getProgress() - (seekBar.getProgress() % 10 > 0 ? seekBar.getProgress() % 10 : 10);
                progress = progress <= 0 ? 0 : progress;
                seekBar.setProgress(progress);
                break;
            case R.id.iv_add:
                // Snaps up to the next multiple of 10: 835 becomes 840 and 830 becomes 840. The
                // cap of 4800 keeps the radius at or below 5000 m.
                progress = seekBar.getProgress() + 10 - seekBar.getProgress() % 10;
                progress = progress > 4800 ? 4800 : progress;
                seekBar.setProgress(progress);
                break;
        }
    }

    /**
     * Fires both on user drags and on setProgress calls from onClick and initView.
     */
    private SeekBar.OnSeekBarChangeListener onSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if (marker != null) {
                //凭借当前进度中心大头针上显示数值
                marker.setIcon(getMarkerBitmapDesc(seekBar.getProgress() + MIN_RADIUS));
            } else {
                marker = mBaiduMap.addMarker(new MarkerOptions()
                        .anchor(0.5f, 0.5f)
                        .position(baiduLatLng)
                        .icon(getMarkerBitmapDesc(seekBar.getProgress() + MIN_RADIUS)));
            }
            //在子线程中延迟100毫秒后移动镜头，使圆心和大头针都在可视范围内
            if (circle != null) {
                // Builds bounds around the circle and the marker so that the whole fence fits on
                // screen with 300 px of padding.
                LatLngBounds.Builder build = LatLngBounds.builder();
                LatLng center = circle.getCenter();
                double radius = seekBar.getProgress() + MIN_RADIUS;
                // Converts metres to degrees of latitude over an earth radius of 6378137 m: 1000 m
                // gives about 0.00898 degrees.
                double dLat = Math.toDegrees(radius / 6378137.0);
                // Longitude degrees stretch by 1/cos(latitude): at 60 degrees, 0.00898 becomes
                // about 0.01797.
                double dLng = dLat / Math.cos(Math.toRadians(center.latitude));
                build.include(new LatLng(center.latitude - dLat, center.longitude - dLng));
                build.include(new LatLng(center.latitude + dLat, center.longitude + dLng));
                build.include(marker.getPosition());
                new Thread() {
                    @Override
                    public void run() {
                        super.run();
                        try {
                            Thread.sleep(100);
                            mBaiduMap.moveCamera(CameraUpdateFactory.newLatLngBounds(build.build(), 300));
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }.start();

                //使用原有的圆
                circle.setRadius(seekBar.getProgress() + MIN_RADIUS);
            } else {
                // On first creation the circle takes the stored or default radius, not the current
                // progress; later calls resize it.
                circle = mBaiduMap.addCircle(new CircleOptions()
                        .center(baiduLatLng)
                        .radius(!TextUtils.isEmpty(wRadius) ? Integer.valueOf(wRadius) : DEFAULT_RADIUS)
                        .fillColor(getResources().getColor(R.color.fence_circle_fill))
                        .strokeColor(getResources().getColor(R.color.fence_circle_stroke)));
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }
    };

    /**
     * Runs on every focus change, so the centre points are recomputed once the layout has real
     * sizes.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        initCoordinate();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // mapView must be destroyed before unbind, which sets the bound mapView field to null.
        mapView.onDestroy();
        mBind.unbind();
    }
}
