/*
 * Shows one alarm passed in the launching intent under "item", with text details and a map marker
 * at the alarm position. On creation it sends a read-status request for the alarm and ignores the
 * reply. It fills the text fields, drops a marker and centres the camera on the alarm coordinates.
 * It then starts an asynchronous reverse-geocode whose callback overwrites the stored position
 * text with the looked-up address. The lifecycle overrides forward each callback to the MapView,
 * and onDestroy clears the fields that the late geocode callback checks before it writes.
 */
package com.sydevio.carmanager.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.sydevio.carmanager.R;
import com.sydevio.carmanager.base.BaseActivity;
import com.sydevio.carmanager.server.HttpClient;
import com.sydevio.carmanager.server.base.BaseResponse;
import com.sydevio.carmanager.server.base.HttpResponseListener;
import com.sydevio.carmanager.server.clientMore.Req.GetAlarmReadReq;
import com.sydevio.carmanager.server.clientMore.Res.GetAlarmInfoEty;
import com.sydevio.carmanager.utils.GpsInfoUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class MsgAramActivity extends BaseActivity {

    Bitmap bitmapOrg;
    /**
     * Pattern applied in onCreate to the alarm's GPS time, using the device's default time zone.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    LinearLayout llyt_aram_info;
    TextView tv_gps_name, tv_aram_type, tv_aram_time, tv_aram_addr;
    GetAlarmInfoEty arm;
    private MapView mMapView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_msg_aram);
        // Null when the extra is missing, and every later alarm-dependent step is guarded on that.
        // Without it the screen shows only the empty map and the two click handlers.
        arm = (GetAlarmInfoEty) getIntent().getSerializableExtra("item");
        llyt_aram_info = findViewById(R.id.llyt_aram_info);
        tv_gps_name = findViewById(R.id.tv_gps_name);
        tv_aram_type = findViewById(R.id.tv_aram_type);
        tv_aram_time = findViewById(R.id.tv_aram_time);
        tv_aram_addr = findViewById(R.id.tv_aram_addr);
        mMapView = findViewById(R.id.bmapView);
        // MapView needs the saved state before any getMap() call, so this precedes the marker and
        // camera work below.
        mMapView.onCreate(savedInstanceState);

        if (arm != null) {
            // Fire-and-forget request with the alarm id and "3". Both callbacks are empty, so a
            // failure leaves no trace on screen.
            HttpClient.getInstance(this).get(new GetAlarmReadReq(arm.getId(), "3"), new HttpResponseListener() {
                @Override
                public void onResponseSuccess(BaseResponse response, String type) {
                }

                @Override
                public void onResponseFail(String error, int code) {
                }
            });
        }

        if (arm != null) {
            // Shown as "customer|device", joined by a literal bar.
            tv_gps_name.setText(arm.getCustomerName() + "|" + arm.getGpsName());

            List<String> armStatusStrs = GpsInfoUtil.getAlarmTypeStrs(arm.getAlarmType());
            // Only the first label for the alarm type is displayed, so the list returned for the
            // type must have at least one entry.
            tv_aram_type.setText(armStatusStrs.get(0).toString());

            // The GPS time is read as epoch milliseconds: a value of 0 formats as 1970-01-01
            // 00:00:00 in the UTC zone.
            tv_aram_time.setText(dateFormat.format(new Date(arm.getGpstime())) + "");
            // Stored position text shown at once; the reverse-geocode callback may replace it
            // later. A null value becomes the text "null" through the concatenation.
            tv_aram_addr.setText(arm.getPosinfo() + "");
            // Removes any earlier overlays so only this alarm's marker remains.
            mMapView.getMap().clear();
            LatLng mLatLng = new LatLng(arm.getLat(), arm.getLng());

            final BitmapDescriptor mCurrentMarker = BitmapDescriptorFactory
                    .fromResource(R.mipmap.red_car_1);
            // 添加标注覆盖物
            mMapView.getMap().addMarker(new MarkerOptions()
                    .position(mLatLng)
                    .icon(mCurrentMarker));
            LatLng mMapCenterLatlng = new LatLng(mLatLng.latitude, mLatLng.longitude);

            // Animates the camera centre to the marker without changing the zoom.
            mMapView.getMap().animateCamera(CameraUpdateFactory.changeLatLng(mMapCenterLatlng));


            //逆地址编码
            GeocodeSearch geocoderSearch = null;
            try {
                geocoderSearch = new GeocodeSearch(this);
            } catch (AMapException e) {
                // Construction failure is rethrown unchecked, which ends onCreate with a crash
                // instead of a map without an address.
                throw new RuntimeException(e);
            }
            geocoderSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {

                @Override
                public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
                    // Any non-success code leaves the stored position text as it was. The null
                    // check covers a reply that arrives after onDestroy has cleared the field.
                    if (rCode == AMapException.CODE_AMAP_SUCCESS && tv_aram_addr != null) {
                        // 解析result获取地址描述信息
                        if (result != null && result.getRegeocodeAddress() != null && result.getRegeocodeAddress().getFormatAddress() != null) {
                            String addressName = result.getRegeocodeAddress().getFormatAddress();
                            tv_aram_addr.setText(addressName);
                        } else {
                            // Success with no formatted address shows a fixed "unknown address"
                            // text.
                            tv_aram_addr.setText("未知地址");
                        }
                    }
                }

                @Override
                public void onGeocodeSearched(GeocodeResult result, int rCode) {

                }
            });
            // Looks up the marker's own coordinates with radius 200 and the AMAP coordinate
            // system; the result arrives in onRegeocodeSearched above.
            geocoderSearch.getFromLocationAsyn(new RegeocodeQuery(new LatLonPoint(mLatLng.latitude, mLatLng.longitude), 200, GeocodeSearch.AMAP));


        }
        // Toggles the detail panel between shown and removed from layout.
        findViewById(R.id.tv_exp).setOnClickListener((View.OnClickListener) view -> {
            if (llyt_aram_info.getVisibility() == View.VISIBLE) {
                llyt_aram_info.setVisibility(View.GONE);
            } else {
                llyt_aram_info.setVisibility(View.VISIBLE);
            }
        });

        findViewById(R.id.leftIv).setOnClickListener((View.OnClickListener) view -> {
            MsgAramActivity.this.finish();
        });

    }

    /**
     * 方法必须重写
     */
    @Override
    public void onResume() {
        super.onResume();
        //在activity执行onResume时必须调用mMapView. onResume ()
        mMapView.onResume();
    }

    /**
     * 方法必须重写
     */
    @Override
    public void onPause() {
        super.onPause();
        //在activity执行onPause时必须调用mMapView. onPause ()
        mMapView.onPause();
    }

    /**
     * 方法必须重写
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        //在activity执行onDestroy时必须调用mMapView.onDestroy()
        mMapView.onDestroy();
        // Clearing tv_aram_addr here is what makes a late geocode callback skip its setText.
        bitmapOrg = null;
        dateFormat = null;
        tv_gps_name = null;
        tv_aram_type = null;
        tv_aram_time = null;
        tv_aram_addr = null;
        arm = null;
        if (llyt_aram_info != null) {
            llyt_aram_info.removeAllViews();
            llyt_aram_info = null;
        }
    }
}
