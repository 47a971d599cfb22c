/*
 * Lets the user pick a map point by keyword search, by tapping the map or by tapping a marker, and
 * hands it back to the calling screen. onCreate binds views and calls setUpMap to install the
 * keyword box and map listeners, then reads the intent. With a nonzero preset position it drops a
 * marker there; otherwise it turns on device location, whose first good fix runs the keyword
 * search. Search results and map taps set baiduLatLng, which the Save button returns with result
 * code 101 along with the type extra. The MapView and location client follow the activity
 * lifecycle through the overridden callbacks.
 */
package com.sydevio.carmanager.activity;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.SuggestionCity;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.geocoder.StreetNumber;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.sydevio.carmanager.R;
import com.sydevio.carmanager.base.BaseActivity;
import com.sydevio.carmanager.utils.ViewFindUtils;

import java.util.List;

/**
 * Acts as its own info-window adapter (registered in setUpMap), so every marker popup uses the
 * custom title/snippet layout.
 */
public class AddressSearchActivity extends BaseActivity implements AMap.InfoWindowAdapter {
    /**
     * Both the reverse-geocode and POI callbacks compare their result code against this value.
     */
    public static final int CODE_AMAP_SUCCESS = 1000;//返回结果成功
    private PoiResult poiResult; // poi返回的结果
    private PoiSearch poiSearch;
    /**
     * The most recent POI query. onPoiSearched ignores any result whose query is not equal to it,
     * so a late reply to an earlier search cannot redraw the map.
     */
    private PoiSearch.Query query;
    private String keyWord = "";
    private TextView titleTv;
    private MapView aMap;
    /**
     * Preset position from the intent extras, used only to place the initial marker.
     */
    private LatLng latLng;
    private String city;
    /**
     * Passed in by the caller and handed back unchanged in the result.
     */
    private String type;
    private Unbinder mBind;
    /**
     * Point returned by Save. It stays null until a marker is tapped or a map tap is
     * reverse-geocoded successfully, so showing a preset marker alone does not enable saving.
     */
    private LatLng baiduLatLng;
    private EditText searchText;
    @BindView(R.id.leftIv)
    ImageView mLeftIv;
    @BindView(R.id.searchButton)
    TextView searchButton;


    //声明mLocationOption对象
    AMapLocationClientOption mLocationOption = null;
    //声明mListener对象，定位监听器
    LocationSource.OnLocationChangedListener mListener = null;
    //声明AMapLocationClient类对象
    AMapLocationClient mlocationClient = null;
    Marker tapMarker;  //地图点击生成的marker
    GeocodeSearch search; //逆地址解析对象

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_search);
        // Must follow setContentView so the bound ids exist; the Unbinder is released in
        // onDestroy.
        mBind = ButterKnife.bind(this);
        //获取地图控件引用
        aMap = (MapView) findViewById(R.id.map);
        //在activity执行onCreate时执行mMapView.onCreate(savedInstanceState)，创建地图
        aMap.onCreate(savedInstanceState);

        // Runs after aMap.onCreate because it calls getMap on the view. It also runs before the
        // intent is read because it assigns searchText, which the address prefill below writes to.
        setUpMap();

        View view = findViewById(R.id.headerLayout);
        ViewFindUtils.setText(view, R.id.titleTv, "");
        TextView saveTv = (TextView) ViewFindUtils.get(view, R.id.rightTv);
        saveTv.setVisibility(View.VISIBLE);
        saveTv.setText("保存");
        saveTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (baiduLatLng == null) {
                    Toast.makeText(AddressSearchActivity.this, "请先选择一个位置", Toast.LENGTH_SHORT).show();
                    return;
                }
                Intent intent = getIntent();
                intent.putExtra("baiduLat", baiduLatLng.latitude);
                intent.putExtra("baiduLng", baiduLatLng.longitude);
                intent.putExtra("type", type);
                Log.e("TAG", "baiduLat: " + baiduLatLng.latitude);
                Log.e("TAG", "baiduLng: " + baiduLatLng.longitude);
                Log.e("TAG", "type: " + type);
                // Result code 101 carries the chosen coordinates. The caller's own intent is
                // reused, so its original extras travel back as well.
                setResult(101, intent);
                finish();
            }
        });
        //设置标题栏左侧按钮显示的样式
        mLeftIv.setVisibility(View.VISIBLE);
        mLeftIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                searchButton();
            }
        });

        Intent intent = getIntent();
        // Without any extras nothing is preset and no location is requested, so the map keeps its
        // default view.
        if (intent.getExtras() != null) {
            city = intent.getStringExtra("city");
            type = intent.getStringExtra("type");
            keyWord = intent.getStringExtra("address");
            if (!TextUtils.isEmpty(keyWord)) {
                searchText.setText(keyWord);
            }
            // A missing extra reads as 0, so either coordinate being 0 counts as no preset. For
            // example, lat 31.2 with lng 0 still falls through to device location.
            Double baiduLat = intent.getDoubleExtra("baiduLat", 0);
            Double baiduLng = intent.getDoubleExtra("baiduLng", 0);
            if (baiduLat == 0 || baiduLng == 0) {
                //设置定位监听
                aMap.getMap().setLocationSource(new LocationSource() {
                    @Override
                    public void activate(OnLocationChangedListener listener) {
                        mListener = listener;
                        if (mlocationClient == null) {
                            //初始化定位
                            try {
                                mlocationClient = new AMapLocationClient(AddressSearchActivity.this);
                            } catch (Exception e) {
                                throw new RuntimeException(e);
                            }
                            //初始化定位参数
                            mLocationOption = new AMapLocationClientOption();
                            //设置定位监听
                            mlocationClient.setLocationListener(new AMapLocationListener() {
                                @Override
                                public void onLocationChanged(AMapLocation location) {
                                    if (mListener != null && location != null) {
                                        if (location != null) {
                                            // Only a fix with error code 0 is shown. That first
                                            // good fix stops updates, so the search below runs
                                            // once per activation with whatever is in the keyword
                                            // box, or a prompt toast if it is blank.
                                            if (location.getErrorCode() == 0) {
                                                mListener.onLocationChanged(location);// 显示系统小蓝点
                                                mlocationClient.stopLocation();
                                                //地址搜索
                                                searchButton();
                                            }
                                        }
                                    }
                                }
                            });

                            //设置定位参数
                            mlocationClient.setLocationOption(mLocationOption);
                            mlocationClient.startLocation();
                        }
                    }

                    @Override
                    public void deactivate() {
                        mListener = null;
                        if (mlocationClient != null) {
                            mlocationClient.stopLocation();
                            mlocationClient.onDestroy();
                        }
                        mlocationClient = null;
                    }
                });
                //设置定位的类型为定位模式 ，可以由定位、跟随或地图根据面向方向旋转几种
                aMap.getMap().setMyLocationEnabled(true);
                aMap.getMap().setMyLocationType(1);
            } else {
                // Preset case: a fixed marker at the passed coordinates, with the camera at zoom
                // 16.
                latLng = new LatLng(baiduLat, baiduLng);
                MarkerOptions markerOptions = new MarkerOptions().position(latLng).title("选定位置");
                // 设置Marker图标
                markerOptions.icon(BitmapDescriptorFactory.fromBitmap(
                        BitmapFactory.decodeResource(getResources(), R.drawable.icon_location_r)));
                aMap.getMap().addMarker(markerOptions);
                aMap.getMap().moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 16));
            }
        }
    }

    /**
     * Installs the keyword box watcher and three map hooks: a marker tap selects that marker, a
     * map tap drops a marker and reverse-geocodes it, and this class renders the info windows.
     */
    private void setUpMap() {
        searchText = (EditText) findViewById(R.id.keyWord);
        searchText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                TextUtils.isEmpty(charSequence.toString().trim());
            }


            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        aMap.getMap().setOnMarkerClickListener(new AMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                marker.showInfoWindow();
                baiduLatLng = marker.getPosition();
                // Returning false lets the map run its default marker-click handling as well.
                return false;
            }
        });
        aMap.getMap().setInfoWindowAdapter(this);
        aMap.getMap().setOnMapClickListener(new AMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                // Only the latest tap keeps a marker, because the previous one is removed before
                // the new one is added.
                if (tapMarker != null) {
                    tapMarker.remove();   //如果之前的点击点不为空，就移除该数据
                    tapMarker = null;
                }
                MarkerOptions markerOptions = new MarkerOptions();  //新建一个点标记
                markerOptions.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.icon_location_b)));
                markerOptions.position(latLng);
                //添加到地图点标记并显示
                tapMarker = aMap.getMap().addMarker(markerOptions);

                //初始化逆地址解析对象
                try {
                    // A fresh geocoder is built for each tap, and search is reset to null when its
                    // callback finishes.
                    search = new GeocodeSearch(AddressSearchActivity.this);
                } catch (AMapException e) {
                    throw new RuntimeException(e);
                }
                search.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
                    @Override
                    public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
                        // On failure the tapped marker keeps no title or snippet and baiduLatLng
                        // is left unchanged.
                        if (rCode != CODE_AMAP_SUCCESS || result == null || result.getRegeocodeAddress() == null) {
                            search = null;
                            return;
                        }
                        StreetNumber streetNumber = result.getRegeocodeAddress().getStreetNumber();
                        String address = result.getRegeocodeAddress().getFormatAddress();
                        String bearing = streetNumber.getDirection();
                        String distance = String.valueOf(streetNumber.getDistance());
                        // The snippet is the formatted address. When no POI is nearby it is
                        // replaced by a fixed message and the title stays unset; otherwise the
                        // title is the first POI's title.
                        tapMarker.setSnippet(result.getRegeocodeAddress().getFormatAddress());
                        if (result.getRegeocodeAddress().getPois().size() == 0) {
                            tapMarker.setSnippet("");
                            tapMarker.setSnippet("该位置暂无法解析");
                        } else {
                            tapMarker.setTitle(result.getRegeocodeAddress().getPois().get(0).getTitle());
                        }
                        tapMarker.showInfoWindow();
                        // The selection changes only after a successful lookup, so Save pressed
                        // right after a tap may still refuse until the reply arrives.
                        baiduLatLng = tapMarker.getPosition();
                        search = null;
                    }

                    @Override
                    public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

                    }
                });
                // Looks up the tapped point within radius 200, in AMap coordinates.
                RegeocodeQuery query = new RegeocodeQuery(new LatLonPoint(latLng.latitude, latLng.longitude), 200, GeocodeSearch.AMAP);
                //使逆地址解析查询结果异步回调
                search.getFromLocationAsyn(query);
            }
        });
    }

    /**
     * Takes the box text only if it is not blank after trimming, but keeps the untrimmed text. For
     * example, " mall " searches " mall ", while "   " shows the prompt toast and searches
     * nothing.
     */
    public void searchButton() {
        keyWord = searchText != null && searchText.getText() != null && !searchText.getText().toString().trim().equals("") ? searchText.getText().toString() : "";
        if ("".equals(keyWord)) {
            Toast.makeText(AddressSearchActivity.this, "请输入搜索关键字", Toast.LENGTH_SHORT).show();
            return;
        }
        doSearchQuery();
    }

    /**
     * 开始进行poi搜索
     */
    protected void doSearchQuery() {
        // city stays null when the caller passed none.
        query = new PoiSearch.Query(keyWord, "", city);  // 第一个参数表示搜索字符串，第二个参数表示poi搜索类型，第三个参数表示poi搜索区域（空字符串代表全国）
        // Only the first page, of up to 20 POIs, is requested and drawn.
        query.setPageSize(20);
        try {
            poiSearch = new PoiSearch(this, query);
        } catch (AMapException e) {
            throw new RuntimeException(e);
        }
        poiSearch.setOnPoiSearchListener(new PoiSearch.OnPoiSearchListener() {
            @Override
            public void onPoiSearched(PoiResult result, int rcode) {
                if (rcode == CODE_AMAP_SUCCESS) {
                    if (result != null && result.getQuery() != null) {// 搜索poi的结果
                        if (result.getQuery().equals(query)) {// 是否是同一条
                            poiResult = result;
                            List<PoiItem> poiItems = poiResult.getPois();// 取得第一页的poiitem数据，页数从数字0开始
                            List<SuggestionCity> suggestionCities = poiResult.getSearchSuggestionCitys();// 当搜索不到poiitem数据时，会返回含有搜索关键字的城市信息

                            if (poiItems != null && poiItems.size() > 0) {
                                // clear() removes every marker on the map, including preset and
                                // tapped ones, before the results are drawn.
                                aMap.getMap().clear();
                                for (int i = 0; i < poiItems.size(); i++) {
                                    LatLng position = new LatLng(poiItems.get(i).getLatLonPoint().getLatitude(), poiItems.get(i).getLatLonPoint().getLongitude());
                                    MarkerOptions markerOptions = new MarkerOptions()
                                            .icon(BitmapDescriptorFactory.fromBitmap(
                                                    BitmapFactory.decodeResource(getResources(), R.drawable.icon_location_r)));
                                    markerOptions.position(position)
                                            .title(poiItems.get(i).getTitle()).snippet(poiItems.get(i).getSnippet());
                                    // 在地图上显示搜索结果
                                    aMap.getMap().addMarker(markerOptions);
                                    // The first result also gets its info window opened, and the
                                    // camera moves to it at zoom 12.
                                    if (i == 0) {
                                        Marker marker2 = aMap.getMap().addMarker(markerOptions);
                                        marker2.showInfoWindow();
                                        aMap.getMap().moveCamera(CameraUpdateFactory.newLatLngZoom(position, 12));
                                    }
                                }
                            } else if (suggestionCities != null && suggestionCities.size() > 0) {
                            } else {
                                Toast.makeText(AddressSearchActivity.this, "无搜索结果", Toast.LENGTH_SHORT).show();
                            }
                        }
                    } else {
                        Toast.makeText(AddressSearchActivity.this, "无搜索结果", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(AddressSearchActivity.this, "搜索失败，请重试", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onPoiItemSearched(PoiItem poiItem, int i) {
            }
        });
        poiSearch.searchPOIAsyn();// 异步搜索
    }

    @Override
    public View getInfoWindow(Marker marker) {
        // Inflated anew for each popup. Title and snippet can be empty, for example on a tapped
        // marker whose lookup failed.
        View view = getLayoutInflater().inflate(R.layout.layout_poikeywordsearch_uri, null);
        view.setBackgroundResource(R.drawable.box_bg_txt);
        TextView title = ((TextView) view.findViewById(R.id.title));
        title.setText(marker.getTitle());

        TextView snippet = ((TextView) view.findViewById(R.id.snippet));
        snippet.setText(marker.getSnippet());
        return view;
    }

    @Override
    public View getInfoContents(Marker marker) {
        // Returns null because the whole popup is built by getInfoWindow.
        return null;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The map view saves its own state alongside the activity's.
        aMap.onSaveInstanceState(outState);
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Forwards resume to the MapView, paired with the pause forwarding below.
        aMap.onResume();
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onPause() {
        super.onPause();
        aMap.onPause();
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the ButterKnife fields, then destroys the map and any location client still held
        // in case deactivate has not released it.
        mBind.unbind();
        aMap.onDestroy();
        if (mlocationClient != null) {
            mlocationClient.onDestroy();
        }
    }
}
