/*
 * Runs the vehicle-monitoring map screen. A left popup lists client accounts, vehicle groups and
 * unbound stock devices, and ticking vehicles there fetches their positions and draws rotated car
 * markers on a Baidu map. Replies are handled in onResponseSuccess, which dispatches on the url
 * string and updates shared state: GpsPositionList (visible ids refreshed on a timer),
 * currentSelGpsPos (every ticked vehicle's last position), currentMarkers (drawn markers by gps
 * id) and gps (the vehicle whose details are shown). Selecting a vehicle first centers the map on
 * it; when the camera move finishes, onMapStatusChangeFinish requests the ticked vehicles inside
 * the view with isRefreshMap set, which draws their markers, and mRunnableRotate repeats that
 * request every configured interval. Tapping a marker reverse-geocodes it, loads its details and
 * opens an info window, from which a Timer-driven trace mode or Baidu route planning can start.
 */
package com.sydevio.carmanager.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.utils.OpenClientUtil;
import com.baidu.navisdk.adapter.BNRoutePlanNode;
import com.baidu.navisdk.adapter.BNaviSettingManager;
import com.baidu.navisdk.adapter.BaiduNaviManager;
import com.baidu.navisdk.adapter.BaiduNaviManagerFactory;
import com.baidu.navisdk.adapter.IBNTTSManager;
import com.baidu.navisdk.adapter.IBaiduNaviManager;
import com.sydevio.carmanager.Dummy;
import com.sydevio.carmanager.R;
import com.sydevio.carmanager.activity.BNGuideActivity;
import com.sydevio.carmanager.activity.CustomerDetailActivity;
import com.sydevio.carmanager.activity.MessageActivity;
import com.sydevio.carmanager.activity.MoreFunctionActivity;
import com.sydevio.carmanager.activity.StreetScapeActivity;
import com.sydevio.carmanager.activity.TrackActivity;
import com.sydevio.carmanager.activity.VehicleSearchActivity;
import com.sydevio.carmanager.adapter.SubClientTreeAdapter;
import com.sydevio.carmanager.location.AbsLocFragment;
import com.sydevio.carmanager.server.HttpClient;
import com.sydevio.carmanager.server.base.BaseResponse;
import com.sydevio.carmanager.server.base.HttpResponseListener;
import com.sydevio.carmanager.server.client.bean.BasVehicle;
import com.sydevio.carmanager.server.monitor.Req.GetClientGroupReq;
import com.sydevio.carmanager.server.monitor.Req.GetClientListReq;
import com.sydevio.carmanager.server.monitor.Req.GetClientUnBindGpsReq;
import com.sydevio.carmanager.server.monitor.Req.GetGpsBasePosListReq;
import com.sydevio.carmanager.server.monitor.Req.GetGpsPositionListReq;
import com.sydevio.carmanager.server.monitor.Req.GetGpsTrackReq;
import com.sydevio.carmanager.server.monitor.Req.GetGroupGpsListReq;
import com.sydevio.carmanager.server.monitor.Req.SetGpsGroupReq;
import com.sydevio.carmanager.server.monitor.Req.SetGpsKeyPointReq;
import com.sydevio.carmanager.server.monitor.Res.GetClientGroupGpsRes;
import com.sydevio.carmanager.server.monitor.Res.GetClientGroupRes;
import com.sydevio.carmanager.server.monitor.Res.GetClientListRes;
import com.sydevio.carmanager.server.monitor.Res.GetClientUnBindGpsRes;
import com.sydevio.carmanager.server.monitor.Res.GetGpsBasePosListRes;
import com.sydevio.carmanager.server.monitor.Res.GetGpsPositionListRes;
import com.sydevio.carmanager.server.monitor.Res.GetGpsTrackRes;
import com.sydevio.carmanager.server.monitor.Res.GetGroupGpsListRes;
import com.sydevio.carmanager.server.monitor.Res.SetGpsGroupRes;
import com.sydevio.carmanager.server.monitor.Res.SetGpsKeyPointRes;
import com.sydevio.carmanager.server.monitor.bean.ClientGroupItem;
import com.sydevio.carmanager.server.monitor.bean.GpsInTreeDto;
import com.sydevio.carmanager.server.monitor.bean.GpsPositionItem;
import com.sydevio.carmanager.server.monitor.bean.GpsViewBaseDto;
import com.sydevio.carmanager.server.monitor.bean.GroupDto;
import com.sydevio.carmanager.server.monitor.bean.SubClient;
import com.sydevio.carmanager.utils.CommonUtils;
import com.sydevio.carmanager.utils.GpsInfoUtil;
import com.sydevio.carmanager.utils.MapDistance;
import com.sydevio.carmanager.utils.MyLogUtil;
import com.sydevio.carmanager.utils.PreferencesUtility;
import com.sydevio.carmanager.utils.ScreenUtil;
import com.sydevio.carmanager.utils.ViewUtil;
import com.sydevio.carmanager.utils.common.CommonAdapter;
import com.sydevio.carmanager.utils.common.ViewHolder;
import com.sydevio.carmanager.view.CarInfoWinPopupWindow;
import com.sydevio.carmanager.view.EditGroupDialog;
import com.sydevio.carmanager.view.EditGroupMenuOneDialog;
import com.sydevio.carmanager.view.EditListGroupMenuDialog;
import com.sydevio.carmanager.view.MonitorSearchDialog;
import com.sydevio.carmanager.view.MyDialog;
import com.sydevio.carmanager.view.ShareLocationPopupWindow;
import com.sydevio.carmanager.view.TracePopupWindow;
import com.sydevio.carmanager.view.pullrefresh.PullToRefreshBase;
import com.sydevio.carmanager.view.pullrefresh.PullToRefreshListView;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 监控页面。
 *
 */
public class MonitorFragment extends AbsLocFragment {
    private static final String TAG = MonitorFragment.class.getSimpleName();
    /**
     * Bundle key under which onJumpToNavigator hands the start node to BNGuideActivity.
     */
    public static final String ROUTE_PLAN_NODE = "routePlanNode";
    /**
     * Static list that onJumpToNavigator scans for an activity whose class name ends in
     * BNGuideActivity, so a second guide screen is not opened; onDestroy clears it and sets it to
     * null, and onJumpToNavigator recreates it when it finds null.
     */
    public static List<Activity> activityList = new LinkedList<>();
    /**
     * Static flag read in onResume: while true the group list for clientId is reloaded and the
     * flag is reset to false. It starts true so the first resume loads the groups, and the
     * move-group callback in editChild sets it again.
     */
    public static boolean isChange = true;
    GroupAdapter GourpAdapter;

    /**
     * Filled only by the GetClientGroupGpsReq reply; the group list the popup actually shows is
     * mGroupItems.
     */
    List<ClientGroupItem> groupItems = new ArrayList<>();
    List<ClientGroupItem> guanzhuItems = new ArrayList<>();
    /**
     * Groups shown by GroupAdapter; each GroupDto receives its vehicle list lazily from a
     * GetGroupGpsListReq reply.
     */
    List<GroupDto> mGroupItems = new ArrayList<>();
    ExpandableListView groupepdListView;
    ExpandableListView guanzhudListView;
    /**
     * Chooses how a GetGpsBasePosListReq reply is used: true, set by the periodic refresh and by
     * onMapStatusChangeFinish, moves or adds markers; false, set when a vehicle is ticked, only
     * records positions, centers the map on the last one and loads its address and details.
     */
    private boolean isRefreshMap;
    /**
     * True between onTraceClick and a tap on traceIv; while set, GetClientGroupReq replies leave
     * the map alone and getMarkerBitmapDesc hides marker labels.
     */
    private boolean isTraceMode;
    /**
     * Set when the left or right button steps to another vehicle, so the next GetGpsBasePosListReq
     * reply keeps gps as chosen instead of replacing it with the reply's last entry; that reply
     * resets the flag.
     */
    private boolean isChangeOver;
    /**
     * isShowTraffic and mMapType remember the normal-mode traffic layer and map type, so leaving
     * trace mode can restore them after the trace buttons changed the map.
     */
    private boolean isShowTraffic;
    private int mMapType;
    private View mRootView;
    private MapView mMapView;
    private ImageView mTraceIv;
    private TextView mTraceTv;
    private Button mTraceNavBtn,mTraceSatellBtn;
    private Button mTraceTrafficBtn;
    private Button mTraceStreetBtn;
    private Button mLocBtn, mNavBtn;
    private Button mLeftBtn, mRightBtn;
    private RadioGroup mMapRg;
    private RadioButton mMapTypeNormalRdoBtn;
    private RadioButton mMapTrafficEnabledRdoBtn;
    private RadioButton mMapTypeSatelliteRdoBtn;
    /**
     * Non-null only after showTracePopWindow; many handlers test it for null to tell normal mode
     * from trace mode, and the traceIv exit sets it back to null.
     */
    private InfoWindow mTracePopupWindow;
    /**
     * Index into currentSelGpsPos used by the left and right buttons; both buttons wrap it around
     * at the ends.
     */
    int currentIndex = 0;
    /**
     * Client account whose groups and stock are loaded; 0 until the first GetClientListReq reply,
     * which then takes the root client's id.
     */
    int clientId = 0;
    int client = 0;
    /**
     * Set when search results are shown and cleared when the menu popup opens; while set, marker
     * refreshes repoint newMarker at the marker of the gps vehicle.
     */
    boolean isSousuo = false;
    private LinearLayout mTraceLayout,mrightTraceLayout,mBottomLayout;
    /**
     * newMarker is the marker last tapped or the one that follows gps; onTraceClick turns it into
     * trackMarker, which GetGpsTrackReq replies redraw at each new point.
     */
    Marker newMarker;
    Marker trackMarker;
    /**
     * Latest device position from onReceiveLoc; null until the first location update, and used as
     * the start of trace lines, the distance text and navigation.
     */
    private LatLng myLatlng;
    /**
     * Last traced position of the vehicle, already passed through Dummy.getBaiduPosition; reused
     * when a track reply brings no new point and by the street view button.
     */
    private LatLng traceLatlng;
    private PopupWindow popLeftMenu;
    private SubClientTreeAdapter subClientAdapter;
    boolean isSearch = false;
    /**
     * True when the shown vehicles come from the unbound stock list or from a search without
     * customer data; marker labels then show only the gprs code, and client-tree taps reload stock
     * instead of groups.
     */
    boolean isFromKuCun = false;
    View tv_have_msg;
    private Handler mHandlerRotate;
    private KuCunAdapter mKuCunAdapter;
    PreferencesUtility preferencesUtility;
    /**
     * Shows the unread-message badge whenever the registered message broadcast arrives; onDestroy
     * unregisters it.
     */
    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            tv_have_msg.setVisibility(View.VISIBLE);
        }
    };
    /**
     * 历史轨迹共用变量
     */
    List<LatLng> trackPoint = new ArrayList<>();
    /**
     * timeTask and timer drive trace mode: onTraceClick schedules a TrackTask, the traceIv exit
     * cancels it and onDestroy cancels the timer itself.
     */
    TrackTask timeTask;
    Timer timer;
    /**
     * gps time of the last track point drawn; 0 starts a trace afresh, and a GetGpsTrackReq reply
     * with the same time draws no new point.
     */
    private long lastTrackTime = 0L;
    /**
     * Polylines from the trace start line; the trace timer handler clears this list, which does
     * not remove the overlays already on the map.
     */
    private List<Polyline> paths = new ArrayList<>();
    /**
     * Copy of the traced vehicle's details shown in the trace info window; created in onTraceClick
     * and refreshed by each new track point.
     */
    private GpsPositionItem trace;
    private Dialog proDialog;

    private View shadowView;
    private LinearLayout tv_no_result;
    float before;
    float level;
    boolean isTemp;
    /**
     * Runs on the thread that built the fragment, so the Timer-thread TrackTask posts here instead
     * of touching the map directly. Each tick refreshes the device location used by the red line
     * and distance, then asks for track points after lastTrackTime.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            startLoc();

            if (paths.size() != 0) {
                paths.clear();
            }

            // Uses the gprs code of gps, so gps must still be the traced vehicle; the time string
            // is lastTrackTime formatted as yyyy-MM-dd HH:mm:ss.
            HttpPostNoJson(new GetGpsTrackReq(gps.getGprsCode(), format.format(new Date(lastTrackTime))));
        }
    };
    /**
     * True after a manual refresh of the client list, so the reply keeps the title chosen by the
     * last node tap instead of rewriting it with the root client's counts.
     */
    boolean isRefresh = false;
    String authInfo = null;
    /**
     * Stock-list paging: page and searchPage hold the next page to ask for without and with a
     * keyword, and hasMore tells pull-up whether another page exists.
     */
    int page = 1;
    private LinearLayout mLinearLayoutKuCun;

    /**
     * Coordinates that replace every vehicle position while isJiZhanLoc is true, in marker
     * updates, details replies and the bounds test of onMapStatusChangeFinish.
     */
    double jiZhanLat;
    double jiZhanLng;
    private boolean isJiZhanLoc = false;
    private PullToRefreshListView lvSubClient;
    /**
     * Tab filter passed to the group requests: lastType for the all tab and 10 for the offline
     * tab; KuCunAdapter also reads 10 to mark offline stock.
     */
    int type = 0;
    //上一个分组的
    int lastType = 0;
    //库存的分组
    private PullToRefreshListView mPullToRefreshListView;
    private List<GpsInTreeDto> mGpsInTreeDtos = new ArrayList<>();
    private int searchPage = 1;
    private boolean hasMore = false;
    private static final String APP_FOLDER_NAME = "carmanager";
    private String mSDCardPath = null;

    List<Integer> GpsUnBindPositionList = new ArrayList<>();

    /**
     * Makes the next location update animate the map to the device at zoom 18; set at start and by
     * the location button, cleared after that move.
     */
    private boolean isFirstLoc = false;
    private TextView tvSubNameTv;
    private ImageView arrowDirImg;

    /**
     * 车辆对应位置列表
     */
    private List<Integer> GpsPositionList = new ArrayList<>();
    /**
     * Flat client tree for SubClientTreeAdapter, rebuilt on each GetClientListReq reply with the
     * root first and its descendants after it in depth-first order.
     */
    private List<SubClient> mSubClientDatas = new ArrayList<>();

    private EditGroupMenuOneDialog editGroupMenuOneDialog;
    private EditListGroupMenuDialog editListGroupMenuDialog;

    /**
     * Static counter that numbers tree nodes; reset to 1 for the root before ErgodicSubClient
     * numbers the rest.
     */
    private static int subCount;

    private SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * Marker taps and movePointGps act only while this is 0; moveMarkToCenter sets it to 0.
     */
    private int gpsMoveStatus = 0;
    /**
     * 逆地址解析
     */
    private GeoCoder geoCoder = GeoCoder.newInstance();
    /**
     * gps is the vehicle whose details, info window, trace and navigation are shown; tmpegps keeps
     * the vehicle selected before the left or right buttons started stepping, so the navigation
     * button can return to it.
     */
    private GpsPositionItem gps, tmpegps;

    /**
     * Builds a new GpsPositionItem from a light position dto, mapping ts to traceStatus; a null
     * dto yields an empty item, and a marker is copied only when the dto carries one.
     */
    private GpsPositionItem getGpsPositionItem(GpsViewBaseDto item) {
        GpsPositionItem gpsPositionItem = new GpsPositionItem();
        if (item != null) {
            gpsPositionItem.setGpsId(item.getGpsId());
            gpsPositionItem.setGprsCode(item.getGprsCode());
            gpsPositionItem.setLat(item.getLat());
            gpsPositionItem.setLng(item.getLng());
            gpsPositionItem.setDirect(item.getDirect());
            gpsPositionItem.setStatus(item.getStatus());
            gpsPositionItem.setGpsName(item.getGpsName());
            gpsPositionItem.setCustomerName(item.getCustomerName());
            gpsPositionItem.setVehicleType(item.getVehicleType());
            gpsPositionItem.setTraceStatus(item.getTs());
            if (item.getMarker() != null) {
                gpsPositionItem.setMarker(item.getMarker());
            }
        }
        return gpsPositionItem;
    }

    /**
     * Same copy as the one-argument form but writes into the given item when it is not null, so
     * every holder of that object sees the new position and status; fields the dto lacks, such as
     * the address, keep their old values.
     */
    private GpsPositionItem getGpsPositionItem(GpsPositionItem gps, GpsViewBaseDto item) {
        GpsPositionItem gpsPositionItem = gps;
        if (gpsPositionItem == null) gpsPositionItem = new GpsPositionItem();
        if (item != null) {
            gpsPositionItem.setGpsId(item.getGpsId());
            gpsPositionItem.setGprsCode(item.getGprsCode());
            gpsPositionItem.setLat(item.getLat());
            gpsPositionItem.setLng(item.getLng());
            gpsPositionItem.setDirect(item.getDirect());
            gpsPositionItem.setStatus(item.getStatus());
            gpsPositionItem.setGpsName(item.getGpsName());
            gpsPositionItem.setCustomerName(item.getCustomerName());
            gpsPositionItem.setVehicleType(item.getVehicleType());
            gpsPositionItem.setTraceStatus(item.getTs());
            if (item.getMarker() != null) {
                gpsPositionItem.setMarker(item.getMarker());
            }
        }
        return gpsPositionItem;
    }

    /**
     * Reverse mapping used to draw icons from full items: traceStatus becomes ts and gpsType
     * becomes type; a null item yields an empty dto.
     */
    private GpsViewBaseDto getGpsViewBaseDto(GpsPositionItem item) {
        GpsViewBaseDto baseDto = new GpsViewBaseDto();
        if (item != null) {
            baseDto.setGpsId(item.getGpsId());
            baseDto.setGprsCode(item.getGprsCode());
            baseDto.setGpsName(item.getGpsName());
            baseDto.setLat(item.getLat());
            baseDto.setLng(item.getLng());
            baseDto.setDirect(item.getDirect());
            baseDto.setStatus(item.getStatus());
            baseDto.setVehicleType(item.getVehicleType());
            baseDto.setCustomerName(item.getCustomerName());
            baseDto.setTs(item.getTraceStatus());
            baseDto.setType(item.getGpsType());
            if (item.getMarker() != null) {
                baseDto.setMarker(item.getMarker());
            }
        }
        return baseDto;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is cached, so a repeated call returns it without rerunning the setup,
        // the timer creation or the receiver registration.
        if (mRootView != null) {
            return mRootView;
        }
        mRootView = inflater.inflate(R.layout.fragment_monitor, container, false);
        setupView(mRootView);
        setupListener();
        // Timer and rotate handler are created here, before any trace or refresh can start,
        // because trace mode and the periodic refresh both depend on them.
        timer = new Timer();
        mHandlerRotate = new Handler();

        /**
         * 注册消息监听
         */
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.tusong.msg");
        getActivity().registerReceiver(receiver, intentFilter);

        mMapView.getMap().setMapType(BaiduMap.MAP_TYPE_NORMAL);
        // Zoom stays between 3 and 20; moveMarkToCenter divides 20 by the current zoom, so its
        // offset ranges from one to about 6.7 times 0.0002 degrees.
        mMapView.getMap().setMaxAndMinZoomLevel(20f, 3f);
        mMapType = BaiduMap.MAP_TYPE_NORMAL;

        preferencesUtility = PreferencesUtility.getInstance(getActivity());
        return mRootView;
    }

    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        getActivity().getWindow().setAttributes(lp);
    }

    /**
     * Buttons share mOnClickListner and the map-type radio buttons share mOnCheckedChangeListener;
     * each listener switches on the view id. It must run after setupView, which finds these views.
     */
    private void setupListener() {
        mMapTypeNormalRdoBtn.setOnCheckedChangeListener(mOnCheckedChangeListener);
        mMapTrafficEnabledRdoBtn.setOnCheckedChangeListener(mOnCheckedChangeListener);
        mMapTypeSatelliteRdoBtn.setOnCheckedChangeListener(mOnCheckedChangeListener);
        mLocBtn.setOnClickListener(mOnClickListner);
        mNavBtn.setOnClickListener(mOnClickListner);
        mLeftBtn.setOnClickListener(mOnClickListner);
        mRightBtn.setOnClickListener(mOnClickListner);
        mTraceIv.setOnClickListener(mOnClickListner);
        mTraceStreetBtn.setOnClickListener(mOnClickListner);
        mTraceTrafficBtn.setOnClickListener(mOnClickListner);
        mTraceNavBtn.setOnClickListener(mOnClickListner);
        mTraceSatellBtn.setOnClickListener(mOnClickListner);
    }

    private void setupView(View rootView) {
        mMapRg = (RadioGroup) rootView.findViewById(R.id.mapRg);
        mTraceLayout = (LinearLayout) rootView.findViewById(R.id.traceLayout);
        mrightTraceLayout = (LinearLayout) rootView.findViewById(R.id.traceRightLayout);
        mBottomLayout = (LinearLayout) rootView.findViewById(R.id.lay_bottom_btn);
        tv_have_msg = rootView.findViewById(R.id.tv_have_msg);
        mTraceIv = (ImageView) rootView.findViewById(R.id.traceIv);
        mTraceTv = (TextView) rootView.findViewById(R.id.traceTv);
        shadowView = rootView.findViewById(R.id.shadow_view);
        Toolbar toolbar = (Toolbar) rootView.findViewById(R.id.toolbar);
        // The toolbar becomes the activity's action bar, so its navigation icon arrives in
        // onOptionsItemSelected as android.R.id.home and opens the client menu.
        toolbar.setTitle("监控");
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.mipmap.group2_normal);


        mMapView = (MapView) rootView.findViewById(R.id.bmapView);
        mMapView.getMap().setMyLocationEnabled(true);
        mMapView.getMap().setOnMarkerClickListener(mOnMarkerClickListener);
        mMapView.getMap().setOnMapStatusChangeListener(onMapStatusChangeListener);
        // A tap on empty map closes the open info window in normal mode and in trace mode; POI
        // taps are not consumed.
        mMapView.getMap().setOnMapClickListener(new BaiduMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                //单点隐藏弹窗
                if (mTracePopupWindow == null) {
                    mMapView.getMap().hideInfoWindow();
                } else if (isTraceMode) {
                    mMapView.getMap().hideInfoWindow();
                }
            }

            @Override
            public boolean onMapPoiClick(MapPoi mapPoi) {
                return false;
            }
        });
        mMapTypeNormalRdoBtn = (RadioButton) rootView.findViewById(R.id.map_type_normal_rdo_btn);
        mMapTrafficEnabledRdoBtn = (RadioButton) rootView.findViewById(R.id.map_traffic_enabled_rdo_btn);
        mMapTypeSatelliteRdoBtn = (RadioButton) rootView.findViewById(R.id.map_type_satellite_rdo_btn);

        mLocBtn = (Button) rootView.findViewById(R.id.loc_btn);
        mNavBtn = (Button) rootView.findViewById(R.id.nav_btn);
        mLeftBtn = (Button) rootView.findViewById(R.id.left_btn);
        mRightBtn = (Button) rootView.findViewById(R.id.right_btn);
        mTraceTrafficBtn = (Button) rootView.findViewById(R.id.trace_traffic_btn);
        mTraceSatellBtn = (Button) rootView.findViewById(R.id.trace_satellize_btn);
        mTraceNavBtn = (Button) rootView.findViewById(R.id.trace_navi_btn);
        mTraceStreetBtn = (Button) rootView.findViewById(R.id.trace_street_btn);
        // Request code 17 is matched with result code 18 in onActivityResult, which shows the
        // vehicles picked in the search screen.
        rootView.findViewById(R.id.rlyt_search_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), VehicleSearchActivity.class);
                startActivityForResult(intent, 17);
            }
        });
        rootView.findViewById(R.id.iv_msg_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), MessageActivity.class);
                startActivity(intent);
            }

        });
    }

    /**
     * Opens the search dialog pinned to the top-left corner, but only while the trace bar is
     * hidden; its callback shows the found vehicles on the map.
     */
    private void showSearchDialog() {
        MonitorSearchDialog monitorSearchDialog = new MonitorSearchDialog(clientId, getActivity(), R.style.trandialog);
        Window window = monitorSearchDialog.getWindow();
        WindowManager.LayoutParams p = null;
        if (window != null) {
            p = window.getAttributes();  //获取对话框当前的参数值
        }
        window.setGravity(Gravity.TOP | Gravity.LEFT);
        //新位置X坐标
        p.x = 0;
        //新位置Y坐标
        p.y = 0;
        window.setAttributes(p);
        monitorSearchDialog.setCanceledOnTouchOutside(true);
        if (mTraceLayout.getVisibility() == View.GONE) {
            monitorSearchDialog.show();
        }

        monitorSearchDialog.setSearchGpsOnClickLisener(new MonitorSearchDialog.SearchGpsOnClickLisener() {
            @Override
            public void SearchGpsOnClick(List<GpsPositionItem> gps, String name) {
                showSearchResult(gps);
            }
        });
    }

    /**
     * Precondition: gpss is not empty. The first entry decides the label mode and becomes gps;
     * every entry is drawn as a plain marker and stored in currentSelGpsPos so the left and right
     * buttons can step through them.
     */
    private void showSearchResult(List<GpsPositionItem> gpss) {
        isSousuo = true;
        if (gpss.get(0).getCustomerName() == null) {
            isFromKuCun = true;//搜索出来的结果，非正常报文需要特别处理（只显示车牌号，不弹框）
        } else {
            isFromKuCun = false;
            isSousuo = true;//搜索结果来自报文
        }
        // Clearing the map also empties GpsPositionList and currentMarkers, so the periodic
        // refresh sends nothing until onMapStatusChangeFinish finds search results inside the
        // view.
        cleanMapGpses();
        currentSelGpsPos.clear();
        gps = gpss.get(0);
        for (int i = 0; i < gpss.size(); i++) {
            LatLng GaoDeLocation = new LatLng(gpss.get(i).getLat(), gpss.get(i).getLng());
            currentSelGpsPos.put(gpss.get(i).getGpsId(), GaoDeLocation);
            MarkerOptions clientOption = new MarkerOptions().position(GaoDeLocation);
            newMarker = (Marker) mMapView.getMap().addOverlay(clientOption);
        }
        // Restarts the periodic refresh; postDelayed takes milliseconds, so a stored refresh time
        // of 10 gives 10000 ms.
        mHandlerRotate.removeCallbacksAndMessages(null);
        /**
         * 加载所在区域标签
         */
        mHandlerRotate.postDelayed(mRunnableRotate, preferencesUtility.getRefreahTime() * 1000);
    }

    /**
     * Receives a gps id in msg.what, ignoring 0 and below, reverse-geocodes the position of gps
     * and then asks for the full vehicle details, whose reply opens the info window with this
     * address kept.
     */
    private Handler mHandlerGetGpsPositionListReq = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            final String gpsId = String.valueOf(msg.what);
            if (msg.what > 0) {
                // geoCoder is shared, so a listener is installed before every lookup; it has to be
                // set before reverseGeoCode starts, or the result is handled by whichever listener
                // was set before.
                geoCoder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
                    @Override
                    public void onGetGeoCodeResult(GeoCodeResult result) {
                    }
                    @Override
                    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
                        String addr = result.getAddress();
                        LatLng currentLatLng = result.getLocation();
                        if (result.getPoiList() != null && result.getPoiList().size() > 0) {
                            PoiInfo poiInfo = result.getPoiList().get(0);
                            LatLng latLng2 = poiInfo.location;
                            // Distance from the looked-up point to the first listed POI, scaled by
                            // 1000 and printed with pattern # as a whole number before the meter
                            // suffix; a result of 0.1234 scales to 123.4 and prints as 123.
                            Double distance = MapDistance.getDistance(String.valueOf(currentLatLng.latitude), String.valueOf(currentLatLng.longitude), String.valueOf(latLng2.latitude), String.valueOf(latLng2.longitude)) * 1000;
                            DecimalFormat decimalFormat1 = new DecimalFormat("#");
                            addr += ("," + poiInfo.name + "附近" + decimalFormat1.format(distance) + "米");
                        }
                        // The address goes onto gps before the details request, and the details
                        // reply copies it onto the new item, since that reply replaces gps.
                        gps.setAddr(addr);
                        HttpGet(new GetGpsPositionListReq(gpsId));
                    }
                });
                ReverseGeoCodeOption reverseGeoCodeOption = new ReverseGeoCodeOption();
                reverseGeoCodeOption.location(Dummy.getBaiduPosition(gps.getLat(), gps.getLng()));
                geoCoder.reverseGeoCode(reverseGeoCodeOption);
            }
        }
    };
    /**
     * Periodic refresh: joins GpsPositionList into a comma list, so ids 12, 40 and 7 become
     * "12,40,7", asks for their positions with isRefreshMap set so markers move, and reposts
     * itself; it keeps running until removeCallbacksAndMessages(null) is called on mHandlerRotate.
     */
    private Runnable mRunnableRotate = new Runnable() {
        @Override
        public void run() {
            /**
             * 这里加载的标签数据包括实时刷新到位置
             */
            StringBuilder builder = new StringBuilder();
            if (GpsPositionList.size() > 0) {
                for (int i = 0; i < GpsPositionList.size(); i++) {
                    if (i == GpsPositionList.size() - 1) {
                        builder.append(GpsPositionList.get(i) + "");
                    } else {
                        builder.append(GpsPositionList.get(i) + ",");
                    }
                }
                isRefreshMap = true;
                isJiZhanLoc = false;
                HttpGet(new GetGpsBasePosListReq(builder.toString()));
            }
            mHandlerRotate.postDelayed(mRunnableRotate, preferencesUtility.getRefreahTime() * 1000);
        }
    };
    /**
     * Holds the last GetGpsBasePosListReq reply; kept as a field because the marker loop reads it.
     */
    private ArrayList<GpsViewBaseDto> gpsBasePosListRes = new ArrayList<>();
    /**
     * Cleared when a map gesture starts and set again when onMapStatusChangeFinish sends a
     * request; the marker loop checks it before each vehicle, and a reply that finds it cleared
     * draws nothing.
     */
    private boolean canRunMarkerThread = false;
    /**
     * Counts marker-loop runs in progress, for logging only.
     */
    private int markerThreadNum = 0;
    /**
     * currentMarkers maps gps id to the marker drawn for it, while currentSelGpsPos maps each
     * ticked or searched gps id to its last raw position, on screen or not. SparseArray keeps keys
     * sorted, so keyAt(i) walks ids in ascending order.
     */
    private SparseArray<Marker> currentMarkers = new SparseArray<>();
    private SparseArray<LatLng> currentSelGpsPos = new SparseArray<>();
    private int MaxMarkersNum = 270;//追踪状态可显示的最大车辆数（超过此数量的标点会影响车辆位置的绘制和点击）
    /**
     * For the normal and satellite buttons, the unchecked event of one and the checked event of
     * the other paint the same colors, so the order in which the radio group sends them does not
     * matter; only the checked event changes the map type.
     */
    private CompoundButton.OnCheckedChangeListener mOnCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            switch (buttonView.getId()) {
                case R.id.map_traffic_enabled_rdo_btn:
                    mMapView.getMap().setTrafficEnabled(isChecked);
                    // Reads the state back from the map so isShowTraffic matches what is shown;
                    // leaving trace mode restores it.
                    isShowTraffic = mMapView.getMap().isTrafficEnabled();
                    break;
                case R.id.map_type_normal_rdo_btn:
                    if (isChecked) {
                        mMapTypeNormalRdoBtn.setTextColor(getResources().getColor(R.color.white));
                        mMapTypeSatelliteRdoBtn.setTextColor(getResources().getColor(R.color.main_text_color));
                    } else {
                        mMapTypeNormalRdoBtn.setTextColor(getResources().getColor(R.color.main_text_color));
                        mMapTypeSatelliteRdoBtn.setTextColor(getResources().getColor(R.color.white));
                    }
                    if (isChecked) {
                        mMapView.getMap().setMapType(BaiduMap.MAP_TYPE_NORMAL);
                        // Remembered so leaving trace mode can restore the type after the
                        // satellite trace button changed it.
                        mMapType = mMapView.getMap().getMapType();
                    }
                    break;
                case R.id.map_type_satellite_rdo_btn:
                    if (isChecked) {
                        mMapTypeNormalRdoBtn.setTextColor(getResources().getColor(R.color.main_text_color));
                        mMapTypeSatelliteRdoBtn.setTextColor(getResources().getColor(R.color.white));

                    } else {
                        mMapTypeNormalRdoBtn.setTextColor(getResources().getColor(R.color.white));
                        mMapTypeSatelliteRdoBtn.setTextColor(getResources().getColor(R.color.main_text_color));
                    }
                    if (isChecked) {
                        mMapView.getMap().setMapType(BaiduMap.MAP_TYPE_SATELLITE);
                        mMapType = mMapView.getMap().getMapType();
                    }
                    break;

            }
        }
    };
    private Handler ttsHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            int type = msg.what;
        }
    };
    /**
     * Handles the map buttons in both modes; the left and right buttons act only while
     * mTracePopupWindow is null, so they do nothing in trace mode.
     */
    private View.OnClickListener mOnClickListner = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // Leaves trace mode: stops the timer task, restores the normal controls and map
                // settings, and redraws the traced vehicle as a normal marker at trackMarker's
                // last position, so trackMarker has to exist, which holds once onTraceClick has
                // run.
                case R.id.traceIv: {
                    isTraceMode = false;
                    if (timeTask != null) {
                        timeTask.cancel();
                        timer.purge();
                    }

                    mrightTraceLayout.setVisibility(View.GONE);
                    mTraceLayout.setVisibility(View.GONE);
                    mMapRg.setVisibility(View.VISIBLE);
                    mBottomLayout.setVisibility(View.VISIBLE);
                    // Cleared before the redraw so marker taps and map moves go back to their
                    // normal-mode paths.
                    mTracePopupWindow = null;
                    mMapView.getMap().hideInfoWindow();
                    mMapView.getMap().setMapType(mMapType);
                    mMapView.getMap().setTrafficEnabled(isShowTraffic);
                    LatLng latLng = trackMarker.getPosition();
                    // Clearing the map removes the trace lines and trackMarker's overlay; the
                    // marker is then added again with the full gps item attached so a tap can open
                    // its details.
                    cleanMapGpses();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("gps", gps);
                    MarkerOptions addclientOption = new MarkerOptions().position(latLng).icon(getMarkerBitmapDesc(getGpsViewBaseDto(gps)));
                    Marker marker = (Marker) mMapView.getMap().addOverlay(addclientOption);
                    marker.setAnchor(0.5f, 0.5f);
                    marker.setExtraInfo(bundle);
                    MyLogUtil.e(TAG, "in line 606");
                    mMapView.getMap().animateMapStatus(MapStatusUpdateFactory.newLatLng(latLng));
                    // Registered in currentMarkers so later refreshes move this marker instead of
                    // drawing a second one.
                    currentMarkers.put(gps.getGpsId(), marker);
                    break;
                }
                // Makes the next location update recenter the map on the device.
                case R.id.loc_btn:
                    isFirstLoc = true;
                    startLoc();
                    break;
                // Restores the vehicle selected before any left or right stepping, then reloads
                // its address and details.
                case R.id.nav_btn:
                    if (tmpegps != null) {
                        gps = tmpegps;
                    }
                    movePointGps();
                    break;
                // Steps back through currentSelGpsPos; from index 0 it wraps to the last entry, so
                // with 3 vehicles the order is 0, 2, 1, 0. The new gps holds only id and position
                // until the details reply replaces it.
                case R.id.left_btn:
                    //追踪模式，点击无响应
                    if (isJiZhanLoc) {
                        return;
                    }
                    if (mTracePopupWindow == null) {
                        mMapView.getMap().hideInfoWindow();
                        // Only the first step saves the old selection; isTemp and tmpegps are
                        // reset when a details or position reply arrives.
                        if (!isTemp) {
                            isTemp = true;
                            tmpegps = gps;
                        }
                        if (currentIndex > 0) {
                            currentIndex--;
                            if (currentSelGpsPos.size() > currentIndex) {
                                GpsPositionItem gps1 = new GpsPositionItem();
                                LatLng latLng = currentSelGpsPos.get(currentSelGpsPos.keyAt(currentIndex));
                                gps1.setLat(latLng.latitude);
                                gps1.setLng(latLng.longitude);
                                gps1.setGpsId(currentSelGpsPos.keyAt(currentIndex));
                                gps = gps1;
                                /*************刷新后定位至车辆**************/
                                isChangeOver = true;
                                movePointGps();
                            }
                        } else {
                            if (currentSelGpsPos.size() > 0) {
                                currentIndex = currentSelGpsPos.size() - 1;
                                GpsPositionItem gps1 = new GpsPositionItem();
                                LatLng latLng = currentSelGpsPos.get(currentSelGpsPos.keyAt(currentIndex));
                                gps1.setLat(latLng.latitude);
                                gps1.setLng(latLng.longitude);
                                gps1.setGpsId(currentSelGpsPos.keyAt(currentIndex));
                                gps = gps1;
                                /**************刷新后定位至车辆***************/
                                isChangeOver = true;
                                movePointGps();
                            } else {
                                currentIndex = 0;
                            }
                        }
                    }
                    break;
                // Steps forward through currentSelGpsPos in ascending gps id order and loads the
                // address and details of each; with no stored vehicle nothing happens.
                case R.id.right_btn:
                    //追踪模式，点击无响应
                    if (isJiZhanLoc) {
                        return;
                    }
                    if (mTracePopupWindow == null) {
                        mMapView.getMap().hideInfoWindow();
                        if (!isTemp) {
                            isTemp = true;
                            tmpegps = gps;
                        }
                        if (currentSelGpsPos.size() > 0) {
                            currentIndex++;
                            // Wraps at the end: with 3 vehicles and currentIndex 2, 2 + 1 = 3 and
                            // 3 % 3 = 0.
                            currentIndex %= (currentSelGpsPos.size());
                            GpsPositionItem gps1 = new GpsPositionItem();
                            LatLng latLng = currentSelGpsPos.get(currentSelGpsPos.keyAt(currentIndex));
                            gps1.setLat(latLng.latitude);
                            gps1.setLng(latLng.longitude);
                            gps1.setGpsId(currentSelGpsPos.keyAt(currentIndex));
                            gps = gps1;
                            /**************刷新后定位至车辆***************/
                            isChangeOver = true;
                            movePointGps();
                        }
                    }
                    break;
                // The trace-mode toggles change only the map; the normal-mode values in
                // isShowTraffic and mMapType stay as they were for restoring later.
                case R.id.trace_traffic_btn:
                    mTraceTrafficBtn.setSelected(!mTraceTrafficBtn.isSelected());
                    mMapView.getMap().setTrafficEnabled(mTraceTrafficBtn.isSelected());
                    break;
                case R.id.trace_satellize_btn:
                    mTraceSatellBtn.setSelected(!mTraceSatellBtn.isSelected());
                    if (mTraceSatellBtn.isSelected()) {
                        mMapView.getMap().setMapType(BaiduMap.MAP_TYPE_SATELLITE);
                    } else {
                        mMapView.getMap().setMapType(BaiduMap.MAP_TYPE_NORMAL);
                    }
                    break;
                case R.id.trace_navi_btn:
                    startNavigate();
                    break;
                // Street view opens at traceLatlng, the traced position, which only trace mode
                // sets.
                case R.id.trace_street_btn:

                    if (gps != null) {
                        LatLng postion = traceLatlng;
                        Bundle bundle1 = new Bundle();
                        bundle1.putDouble("latitude", postion.latitude);
                        bundle1.putDouble("longitude", postion.longitude);
                        bundle1.putString("gpsname", gps.getGpsName() + "");
                        CommonUtils.launchActivity(getActivity(), StreetScapeActivity.class, bundle1);
                    }
                    break;

            }
        }
    };

    /**
     * Normal mode: remembers the tapped marker, reads the vehicle stored in its extra bundle,
     * reverse-geocodes it, loads its details, then shifts the map so the marker sits below center.
     * Trace mode: only reopens the trace window. Returning true consumes the tap.
     */
    private BaiduMap.OnMarkerClickListener mOnMarkerClickListener = new BaiduMap.OnMarkerClickListener() {
        @Override
        public boolean onMarkerClick(Marker arg0) {
            if (mTracePopupWindow == null) {
                newMarker = arg0;
                if (gpsMoveStatus == 0) {
                    Bundle bundle = arg0.getExtraInfo();
                    // Markers added in showSearchResult get no extra bundle; when the bundle is
                    // null gps becomes null and only the map move happens.
                    gps = bundle == null ? null : (GpsPositionItem) bundle.getSerializable("gps");
                    tmpegps = gps;
                    if (gps != null) {
                        geoCoder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
                            @Override
                            public void onGetGeoCodeResult(GeoCodeResult result) {
                            }

                            @Override
                            public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
                                String addr = result.getAddress();
                                LatLng currentLatLng = result.getLocation();
                                if (result.getPoiList() != null && result.getPoiList().size() > 0) {
                                    PoiInfo poiInfo = result.getPoiList().get(0);
                                    LatLng latLng2 = poiInfo.location;
                                    Double distance = MapDistance.getDistance(String.valueOf(currentLatLng.latitude), String.valueOf(currentLatLng.longitude), String.valueOf(latLng2.latitude), String.valueOf(latLng2.longitude)) * 1000;
                                    DecimalFormat decimalFormat1 = new DecimalFormat("#");
                                    addr += ("," + poiInfo.name + "附近" + decimalFormat1.format(distance) + "米");
                                }
                                gps.setAddr(addr);
                                HttpGet(new GetGpsPositionListReq(String.valueOf(gps.getGpsId())));
                            }
                        });
                        ReverseGeoCodeOption reverseGeoCodeOption = new ReverseGeoCodeOption();
                        reverseGeoCodeOption.location(Dummy.getBaiduPosition(gps.getLat(), gps.getLng()));
                        geoCoder.reverseGeoCode(reverseGeoCodeOption);
                    }
                }
                moveMarkToCenter(arg0.getPosition().latitude, arg0.getPosition().longitude);
            } else if (isTraceMode && trackMarker != null && trace != null) {
                showTracePopWindow(trace, traceLatlng);
            }
            return true;
        }
    };
    /**
     * Shows a toast when the navigation voice starts or ends; showToastMsg posts it to the UI
     * thread.
     */
    private BaiduNaviManager.TTSPlayStateListener ttsPlayStateListener = new BaiduNaviManager.TTSPlayStateListener() {
        @Override
        public void playEnd() {
            showToastMsg("TTSPlayStateListener : TTS play end");
        }

        @Override
        public void playStart() {
            showToastMsg("TTSPlayStateListener : TTS play start");
        }
    };
    /**
     * Drives marker drawing after every pan or zoom in normal mode.
     */
    private BaiduMap.OnMapStatusChangeListener onMapStatusChangeListener = new BaiduMap.OnMapStatusChangeListener() {
        @Override
        public void onMapStatusChangeStart(MapStatus mapStatus) {
            // Stops any marker loop that checks the flag while the map is moving.
            canRunMarkerThread = false;
        }

        @Override
        public void onMapStatusChangeStart(MapStatus mapStatus, int reason) {
        }

        @Override
        public void onMapStatusChange(MapStatus mapStatus) {
        }

        // Picks at most MaxMarkersNum ticked vehicles inside the new view, removes markers of
        // vehicles that left it, asks for positions of newly visible ones only, and restarts the
        // periodic refresh for the visible set. An empty set clears the map.
        @Override
        public void onMapStatusChangeFinish(MapStatus mapStatus) {
            if (mTracePopupWindow == null) {
                // The periodic refresh is stopped first and posted again below, so the interval
                // restarts from the end of the move.
                mHandlerRotate.removeCallbacksAndMessages(null);
                StringBuilder builder = new StringBuilder();
                List<Integer> list = new ArrayList<>();
                for (int i = 0; i < currentSelGpsPos.size(); i++) {
                    int key = currentSelGpsPos.keyAt(i);
                    LatLng latLng = currentSelGpsPos.get(key);
                    // Stored positions are raw; the same Dummy.getBaiduPosition conversion used
                    // for markers is applied before the bounds test so both sides use the map's
                    // coordinates.
                    LatLng postion = Dummy.getBaiduPosition(latLng.latitude, latLng.longitude);
                    //判断追踪车辆是否在地图中
                    if (isJiZhanLoc) {
                        postion = Dummy.getBaiduPosition(jiZhanLat, jiZhanLng);
                    }
                    if (currentSelGpsPos.get(key) != null && mapStatus.bound.contains(postion)) {
                        //判断显示标签个数上限
                        if (list.size() >= MaxMarkersNum) {
                            break;
                        }
                        if (list.indexOf(key) < 0) {
                            list.add(key);
                        }
                    }
                }
                if (list.size() > 0) {
                    //判断是否重复
                    for (int j : list) {
                        if (!GpsPositionList.contains(j)) {
                            builder.append(j + ",");
                        }
                    }
                    // GpsPositionList now holds exactly the visible ids, which is what
                    // mRunnableRotate sends each interval.
                    GpsPositionList.clear();
                    GpsPositionList.addAll(list);
                    for (int i = 0; i < currentMarkers.size(); i++) {
                        if (!GpsPositionList.contains(currentMarkers.keyAt(i))) {
                            currentMarkers.valueAt(i).remove();
                            currentMarkers.removeAt(i);
                        }
                    }
                    if (!TextUtils.isEmpty(builder.toString())) {
                        if (',' == builder.charAt(builder.length() - 1)) {
                            builder.deleteCharAt(builder.length() - 1);
                        }
                        // isRefreshMap makes the reply move or add markers rather than recenter
                        // the map again.
                        isRefreshMap = true;
                        final StringBuilder builder1 = new StringBuilder();
                        if (isJiZhanLoc) {
                            builder1.append(gps.getGpsId() + "");
                        } else {
                            builder1.append(builder.toString());
                        }
                        HttpGet(new GetGpsBasePosListReq(builder1.toString()));
                        canRunMarkerThread = true;
                    }

                    if (GpsPositionList.size() > 0) {
                        mHandlerRotate.postDelayed(mRunnableRotate, preferencesUtility.getRefreahTime() * 1000);
                        canRunMarkerThread = true;
                    }
                } else {
                    // No ticked vehicle is inside the view, so all markers and overlays are
                    // removed and GpsPositionList is emptied.
                    cleanMapGpses();
                }
            }
        }
    };

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                OpenMenuPopupwindow();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Code 1 with result 101 comes from the more-functions screen and stores the new install
     * position and remark on gps before reloading its details; code 17 with result 18 comes from
     * the vehicle search and shows the returned list.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (data != null) {
            if (requestCode == 1 && resultCode == 101) {
                gps.setInstallPosition(data.getIntExtra("positionId", -1));
                gps.setReMark(data.getStringExtra("reMark"));
                HttpGet(new GetGpsPositionListReq(String.valueOf(gps.getGpsId())));
            } else if (requestCode == 17 && resultCode == 18) {
                showSearchResult((ArrayList<GpsPositionItem>) data.getSerializableExtra("item"));
            }
        }
    }

    /**
     * The first location update is made to center the map, and the client menu is built here,
     * which also sends the first GetClientListReq.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        isFirstLoc = true;
        startLoc();
        initMenuPopupwindow();

    }

    @Override
    public void startLoc() {
        super.startLoc();
    }

    @Override
    protected void onReceiveLoc(BDLocation bdLocation) {
        // Ignores updates that arrive without a location or after onDestroy has set mMapView to
        // null.
        if (bdLocation == null || mMapView == null) {
            return;
        }
        myLatlng = new LatLng(bdLocation.getLatitude(), bdLocation.getLongitude());
        setMyLocation(myLatlng);
        if (isFirstLoc) {
            moveToMyLoc();
            isFirstLoc = false;
        }
    }

    /**
     * Configures the location layer on every call and feeds the position with accuracy 0 and
     * direction 100; trace replies call it too after clearing the map.
     */
    private void setMyLocation(LatLng ll) {
        mMapView.getMap().setMyLocationConfigeration(
                new MyLocationConfiguration(MyLocationConfiguration.LocationMode.NORMAL, true,
                        BitmapDescriptorFactory.fromResource(R.drawable.location_arrow)));
        MyLocationData locData = new MyLocationData.Builder()
                .accuracy(0)
                .direction(100).latitude(ll.latitude)
                .longitude(ll.longitude).build();
        mMapView.getMap().setMyLocationData(locData);
    }

    /**
     * Animates to the last device position at zoom 18; myLatlng must already be set.
     */
    private void moveToMyLoc() {
        MapStatus.Builder builder = new MapStatus.Builder();
        builder.target(myLatlng).zoom(18);
        mMapView.getMap().animateMapStatus(MapStatusUpdateFactory.newMapStatus(
                        builder.build()));
    }

    /**
     * The badge follows the stored have-message preference; the group list is reloaded only while
     * the static isChange flag is set.
     */
    @Override
    public void onResume() {
        mMapView.setVisibility(View.VISIBLE);
        mMapView.onResume();
        super.onResume();
        if (preferencesUtility.getHaveMsg()) {
            tv_have_msg.setVisibility(View.VISIBLE);
        } else {
            tv_have_msg.setVisibility(View.INVISIBLE);
        }
        if (isChange) {
            HttpGet(new GetClientGroupReq(0,clientId));
            isChange = false;
        }
    }

    /**
     * Pausing hides the map, stops location updates and cancels the periodic refresh; onResume
     * does not post the refresh again, which resumes when a later map move or selection posts it.
     */
    @Override
    public void onPause() {
        mMapView.setVisibility(View.INVISIBLE);
        mMapView.onPause();
        super.onPause();
        stopLoc();
        mHandlerRotate.removeCallbacksAndMessages(null);
    }

    /**
     * Releases map, timer, geocoder, receiver, popups and dialogs and sets the collections and
     * listeners to null, so nothing that uses them can run after this.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        mMapView.onDestroy();
        mHandlerRotate.removeCallbacksAndMessages(null);
        mMapView.getMap().clear();
        if (activityList != null) {
            activityList.clear();
            activityList = null;
        }
        if (preferencesUtility != null) {
            preferencesUtility = null;
        }
        if (groupItems != null) {
            groupItems.clear();
            groupItems = null;
        }
        if (GourpAdapter != null) {
            GourpAdapter = null;
        }
        if (GpsPositionList != null) {
            GpsPositionList.clear();
            GpsPositionList = null;
        }
        if (mGroupItems != null) {
            mGroupItems.clear();
            mGroupItems = null;
        }
        if (timeTask != null) {
            timeTask = null;
        }
        if (timer != null) {
            timer.cancel();
            timer.purge();
            timer = null;
        }
        /********追踪状态********/
        if (newMarker != null) {
            newMarker.remove();
            newMarker = null;
        }
        if (receiver != null) {
            getActivity().unregisterReceiver(receiver);
            receiver = null;
        }
        if (trackMarker != null) {
            trackMarker.remove();
            trackMarker = null;
        }
        if (trackPoint != null) {
            trackPoint.clear();
            trackPoint = null;
        }
        if (GpsUnBindPositionList != null) {
            GpsUnBindPositionList.clear();
            GpsUnBindPositionList = null;
        }
        if (popLeftMenu != null) {
            if (popLeftMenu.isShowing()) {
                popLeftMenu.dismiss();
            }
            popLeftMenu = null;
        }
        subClientAdapter = null;
        if (mSubClientDatas != null) {
            mSubClientDatas.clear();
            mSubClientDatas = null;
        }
        if (mMapRg != null) {
            mMapRg.removeAllViews();
            mMapRg = null;
        }

        if (mTracePopupWindow != null) {
            mTracePopupWindow = null;
        }

        if (editGroupMenuOneDialog != null) {
            if (editGroupMenuOneDialog.isShowing()) {
                editGroupMenuOneDialog.dismiss();
            }
            editGroupMenuOneDialog = null;
        }
        if (editListGroupMenuDialog != null) {
            if (editListGroupMenuDialog.isShowing()) {
                editListGroupMenuDialog.dismiss();
            }
            editListGroupMenuDialog = null;
        }
        format = null;
        gps = null;
        tmpegps = null;
        geoCoder.destroy();
        handler = null;
        if (currentMarkers != null) {
            currentMarkers.clear();
            currentMarkers = null;
        }
        if (currentSelGpsPos != null) {
            currentSelGpsPos.clear();
            currentSelGpsPos = null;
        }
        if (mGpsInTreeDtos != null) {
            mGpsInTreeDtos.clear();
            mGpsInTreeDtos = null;
        }
        mKuCunAdapter = null;
        mHandlerRotate = null;
        mRunnableRotate = null;
        mOnCheckedChangeListener = null;
        ttsHandler = null;
        mOnClickListner = null;
        mOnMarkerClickListener = null;
        onMapStatusChangeListener = null;
        mMapView = null;
        if (mRootView != null) {
            mRootView = null;
        }
    }

    /**
     * Lets MapView save its state into the same bundle before the fragment saves its own.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        mMapView.onSaveInstanceState(outState);
        Log.i(TAG, "onSaveInstanceState");
        super.onSaveInstanceState(outState);
    }

    /**
     * 提示安装或升级百度地图客户端
     */
    public void showDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage("您尚未安装百度地图app或app版本过低，点击确认安装？");
        builder.setTitle("提示");
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                OpenClientUtil.getLatestBaiduMapApp(getActivity());
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builder.create().show();

    }

    /**
     * 停止加载刷新数据
     */
    public void stopLoadAndRefresh() {
        // Ends both the pull-down and pull-up spinners of the client tree; does nothing before the
        // menu is built, while lvSubClient is still null.
        if (lvSubClient != null) {
            lvSubClient.onPullUpRefreshComplete();
            lvSubClient.onPullDownRefreshComplete();
        }
    }

    /**
     * Failures of the two list requests end their spinners so they stop spinning; other failures
     * go only to the base class.
     */
    @Override
    public void onResponseFail(String url, int statusCode) {
        super.onResponseFail(url, statusCode);

        switch (url) {
            case "GetClientListReq":
                stopLoadAndRefresh();
                break;
            case "GetClientUnBindGpsReq":
                mPullToRefreshListView.onPullUpRefreshComplete();
                break;
        }
    }

    /**
     * Dispatches replies on url; the case labels carry the request class names used throughout
     * this fragment.
     */
    @Override
    public void onResponseSuccess(BaseResponse response, String url) {
        switch (url) {
            // Rebuilds the client tree: the root is numbered 1, ErgodicSubClient numbers its
            // descendants, and a new adapter is installed whose node taps switch clientId. Then
            // the groups of the current client are loaded, taking the root's id when no client was
            // chosen yet.
            case "GetClientListReq":
                stopLoadAndRefresh();
                GetClientListRes res = (GetClientListRes) response;
                if (res != null) {
                    // The title reads name(gpsNum/subGpsNum), so a root with 12 and 30 shows
                    // Name(12/30); a manual refresh keeps whatever title the last node tap set.
                    if (!isRefresh) {
                        tvSubNameTv.setText(res.getName() + "(" + res.getGpsNum() + "/" + res.getSubGpsNum() + ")");
                    }
                    mSubClientDatas.clear();
                    subCount = 1;
                    SubClient subClient = new SubClient(subCount, 0, res.getName() + "", res.getId());
                    subClient.setGpsNum(res.getGpsNum());
                    subClient.setSubGpsNum(res.getSubGpsNum());
                    mSubClientDatas.add(subClient);
                    // Numbers the descendants from 2 upward, depth-first, and appends them after
                    // the root.
                    ErgodicSubClient(subCount, res.getSubClient());
                    try {
                        subClientAdapter = new SubClientTreeAdapter(lvSubClient.getRefreshableView(), getActivity(), mSubClientDatas, 1);
                        subClientAdapter.setShowGpsNumAndSubGpsNum(true);
                        subClientAdapter.setOnChickNodeListener(new SubClientTreeAdapter.onChickNodeListener() {
                            @Override
                            public void onChickNode(String nodeValue, int nodeId) {
                                tvSubNameTv.setText(nodeValue + "");
                                clientId = nodeId;
                                // Once the stock tab was used, a node tap reloads the unbound list
                                // from page 1 instead of the groups.
                                if (!isFromKuCun) {
                                    HttpGet(new GetClientGroupReq(type, clientId));
                                } else {
                                    page = 1;
                                    searchPage = 1;
                                    HttpGet(new GetClientUnBindGpsReq(clientId, null, page));
                                }
                            }

                            @Override
                            public boolean onTouch(float x, float y) {
                                return false;
                            }
                        });
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    }
                    lvSubClient.getRefreshableView().setAdapter(subClientAdapter);
                    if (mSubClientDatas.size() > 0) {
                        if (clientId == 0) {
                            clientId = mSubClientDatas.get(0).getId();
                        }
                        HttpGet(new GetClientGroupReq(type, clientId));
                    }
                }
                break;
            // Replaces groupItems and resets isFromKuCun, so marker labels show full vehicle text
            // again.
            case "GetClientGroupGpsReq":
                isFromKuCun = false;
                GetClientGroupGpsRes res1 = (GetClientGroupGpsRes) response;
                if (res1 != null) {
                    groupItems.clear();
                    groupItems.addAll(res1);
                    GourpAdapter.notifyDataSetChanged();
                }
                break;
            // Outside trace mode a new group list drops every selection: gps, markers, stored
            // positions and the refresh loop are cleared and the device is located again. The
            // adapter then redraws from the new groups, whose vehicle lists load lazily.
            case "GetClientGroupReq":
                if (!isTraceMode) {
                    gps = null;
                    cleanMapGpses();
                    currentSelGpsPos.clear();
                    startLoc();
                    mHandlerRotate.removeCallbacksAndMessages(null);
                }
                isFromKuCun = false;
                GetClientGroupRes res2 = (GetClientGroupRes) response;
                if (res2 != null) {
                    mGroupItems.clear();
                    mGroupItems.addAll(res2);
                    System.out.println("分组数据：" + res2);
                    GourpAdapter.notifyDataSetChanged();
                }
                // In normal mode the clearing above emptied GpsPositionList, so the refresh
                // restarts only when the list was kept, which is the trace-mode case.
                if (GpsPositionList.size() > 0) {
                    mHandlerRotate.postDelayed(mRunnableRotate, preferencesUtility.getRefreahTime() * 1000);
                }
                break;
            // Attaches a vehicle list to the group whose id matches the first entry's groupId; an
            // empty reply matches nothing and only redraws. When that group is marked
            // all-selected, every vehicle is ticked and those not yet listed are requested,
            // centering the map on the last.
            case "GetGroupGpsListReq":
                GetGroupGpsListRes res3 = (GetGroupGpsListRes) response;
                if (res3 != null) {
                    StringBuffer bufferedIds = new StringBuffer();
                    for (int i = 0; i < mGroupItems.size(); i++) {
                        if (res3.size() > 0 && mGroupItems.get(i).getId() == res3.get(0).getGroupId()) {
                            mHandlerRotate.removeCallbacksAndMessages(null);
                            if (mGroupItems.get(i).isAllSel()) {
                                for (int j = 0; j < res3.size(); j++) {
                                    res3.get(j).setSel(true);
                                    if (!GpsPositionList.contains(res3.get(j).getId())) {
                                        bufferedIds.append(res3.get(j).getId() + ",");
                                    }
                                }
                            }
                            mGroupItems.get(i).setGpsInTreeDtoList(res3);
                            String ids = bufferedIds.toString();
                            // Drops the trailing comma, so "3,8," becomes "3,8".
                            if (!TextUtils.isEmpty(ids)) {
                                ids = ids.substring(0, ids.length() - 1);
                                isRefreshMap = false;
                                HttpGet(new GetGpsBasePosListReq(ids));
                                /**
                                 * 加载所在区域标签
                                 */
                                mHandlerRotate.postDelayed(mRunnableRotate, preferencesUtility.getRefreahTime() * 1000);
                            }
                            break;
                        }
                    }
                    GourpAdapter.notifyDataSetChanged();
                }
                break;
            case "SetGpsGroupReq":
                SetGpsGroupRes res4 = (SetGpsGroupRes) response;
                if (res4 != null) {
                    if (res4.isSuccess()) {
                        HttpGet(new GetClientGroupReq(type, clientId));
                    }
                }
                break;
            // Full details of one vehicle replace gps, keeping the address already geocoded for
            // it, and open the info window. Precondition: gps is not null and the reply is not
            // empty.
            case "GetGpsPositionListReq":
                GetGpsPositionListRes res5 = (GetGpsPositionListRes) response;
                /************追踪车辆停车状态************/
                isTemp = false;
                // A details reply ends any left or right stepping, so the saved selection is
                // dropped.
                tmpegps = null;
                if (res5 != null) {
                    String addr = gps.getAddr();
                    gps = res5.get(0);
                    if (isJiZhanLoc) {
                        gps.setLat(jiZhanLat);
                        gps.setLng(jiZhanLng);
                    }
                    if (!TextUtils.isEmpty(addr)) {
                        gps.setAddr(addr);
                    }
                    showVehiclePop();
                }
                break;
            // Positions of one or more vehicles. Unless a left or right step is pending, gps is
            // updated in place from the last entry. With isRefreshMap the markers are moved or
            // added; without it the positions are recorded, the map centers on the last at zoom 15
            // and, outside trace mode, its address and details are loaded.
            case "GetGpsBasePosListReq":
                gpsBasePosListRes.clear();
                gpsBasePosListRes.addAll((GetGpsBasePosListRes) response);
                /************追踪车辆停车状态************/
                isTemp = false;
                tmpegps = null;
                if (gpsBasePosListRes != null) {
                    // isChangeOver is consumed by the first position reply after a left or right
                    // step.
                    if (isChangeOver) {
                        isChangeOver = false;
                    } else {
                        gps = getGpsPositionItem(gps, gpsBasePosListRes.get(gpsBasePosListRes.size() - 1));
                    }
                    if (isRefreshMap) {
                        // When a map gesture has cleared the flag and no later request set it
                        // again, this reply draws nothing.
                        if (!canRunMarkerThread) {
                            return;
                        }
                        Runnable markerRunnable = new Runnable() {
                            @Override
                            public void run() {
                                markerThreadNum++;
                                MyLogUtil.e(TAG, "markerThreadNum:" + markerThreadNum);
                                // For each vehicle in the reply an existing marker is updated in
                                // place, otherwise a new marker is added; the loop stops as soon
                                // as canRunMarkerThread is cleared.
                                for (int i = 0; i < gpsBasePosListRes.size(); i++) {
                                    if (!canRunMarkerThread) {
                                        markerThreadNum--;
                                        return;
                                    }
                                    GpsViewBaseDto gpsViewBaseDto = gpsBasePosListRes.get(i);
                                    final int gpsId = gpsBasePosListRes.get(i).getGpsId();
                                    if (currentMarkers.indexOfKey(gpsId) >= 0) {

                                        Bundle bundle = currentMarkers.get(gpsId).getExtraInfo();
                                        GpsViewBaseDto gps = null;
                                        // A marker without a gps bundle makes bundle null; the
                                        // exception is caught and that marker is left as it is.
                                        try {
                                            gps = getGpsViewBaseDto((GpsPositionItem) bundle.get("gps"));
                                        } catch (NullPointerException e) {
                                            // 标签未带车辆信息时不更新
                                        }
                                        //追踪车辆
                                        if (gps != null && MonitorFragment.this.gps != null) {
                                            if (isJiZhanLoc) {
                                                gps.setLat(jiZhanLat);
                                                gps.setLng(jiZhanLng);
                                            }
                                            /************刷新停止数据************/
                                            if (gps.getStatus() != 1 && gps.getStatus() == gpsViewBaseDto.getStatus() && (isJiZhanLoc || MonitorFragment.this.gps.getLat() != jiZhanLat)) {
                                                continue;
                                            }
                                            // The marker's bundle, icon and position all come from
                                            // the reply, and its raw position is stored for the
                                            // bounds test and the left and right buttons.
                                            bundle.putSerializable("gps", getGpsPositionItem(gpsViewBaseDto));
                                            currentMarkers.get(gpsId).setIcon(getMarkerBitmapDesc(gpsViewBaseDto));
                                            currentMarkers.get(gpsId).setPosition(Dummy.getBaiduPosition(gpsViewBaseDto.getLat(), gpsViewBaseDto.getLng()));
                                            LatLng latLng = new LatLng(gpsViewBaseDto.getLat(), gpsViewBaseDto.getLng());
                                            currentSelGpsPos.put(gpsId, latLng);
                                            // When this is the selected vehicle, gps follows the
                                            // new position and newMarker is pointed at this marker
                                            // after a search or when none was set.
                                            if (MonitorFragment.this.gps != null && gpsViewBaseDto.getGpsId() == MonitorFragment.this.gps.getGpsId()) {
                                                MonitorFragment.this.gps.setLat(gpsViewBaseDto.getLat());
                                                MonitorFragment.this.gps.setLng(gpsViewBaseDto.getLng());
                                                if (isSousuo || newMarker == null) {
                                                    newMarker = currentMarkers.get(gpsId);
                                                }
                                            }
                                        }
                                    } else {
                                        // Above MaxMarkersNum (270) entries the marker at index 0,
                                        // the lowest gps id, is removed first, keeping the count
                                        // near that limit.
                                        if (currentMarkers.size() > MaxMarkersNum) {
                                            //在移动的过程中，移除第一个车辆
                                            currentMarkers.valueAt(0).remove();
                                            currentMarkers.removeAt(0);
                                        }
                                        GpsViewBaseDto gps = gpsBasePosListRes.get(i);
                                        if (isJiZhanLoc) {
                                            gps.setLng(jiZhanLng);
                                            gps.setLat(jiZhanLat);
                                        }
                                        // New markers are anchored at their center so the rotated
                                        // car icon sits on the position.
                                        MarkerOptions addclientOption = new MarkerOptions().position(Dummy.getBaiduPosition(gps.getLat(), gps.getLng())).icon(getMarkerBitmapDesc(gps));
                                        Marker marker = (Marker) mMapView.getMap().addOverlay(addclientOption);
                                        marker.setAnchor(0.5f, 0.5f);
                                        Bundle bundle = new Bundle();
                                        bundle.putSerializable("gps", getGpsPositionItem(gps));
                                        marker.setExtraInfo(bundle);
                                        synchronized (this) {
                                            if (MonitorFragment.this.gps != null && gps.getGpsId() == MonitorFragment.this.gps.getGpsId()) {
                                                MonitorFragment.this.gps.setLat(gps.getLat());
                                                MonitorFragment.this.gps.setLng(gps.getLng());
                                                if (isSousuo || newMarker == null) {
                                                    newMarker = marker;
                                                }
                                            }
                                            // A marker already registered for this id, as when a
                                            // reply lists the same id twice, is removed before the
                                            // new one is stored, so each id maps to one marker.
                                            if (currentMarkers.indexOfKey(gps.getGpsId()) >= 0) {
                                                currentMarkers.get(gps.getGpsId()).remove();
                                                currentMarkers.remove(gps.getGpsId());
                                            }
                                            currentMarkers.put(gps.getGpsId(), marker);
                                        }
                                    }
                                }
                                markerThreadNum--;
                            }
                        };
                        // The marker loop runs on the UI thread, where markers are changed
                        // elsewhere too; markerThreadNum counts runs for the log.
                        markerRunnable.run();
                    } else {
                        // Records positions only; drawing happens when the camera move below
                        // finishes and onMapStatusChangeFinish requests the visible vehicles with
                        // isRefreshMap set.
                        for (int i = 0; i < gpsBasePosListRes.size(); i++) {
                            GpsViewBaseDto gpsViewBaseDto = gpsBasePosListRes.get(i);
                            LatLng latLng = new LatLng(gpsViewBaseDto.getLat(), gpsViewBaseDto.getLng());
                            currentSelGpsPos.put(gpsViewBaseDto.getGpsId(), latLng);
                        }
                        if (gpsBasePosListRes.size() > 0) {
                            /*****************定位到点**********************/
                            MapStatus.Builder builder = new MapStatus.Builder();
                            builder.target(Dummy.getBaiduPosition(gpsBasePosListRes.get(gpsBasePosListRes.size() - 1).getLat(), gpsBasePosListRes.get(gpsBasePosListRes.size() - 1).getLng())).zoom(15.0f);
                            mMapView.getMap().animateMapStatus(MapStatusUpdateFactory.newMapStatus(
                                    builder.build()));
                            /****************************************/
                            isRefreshMap = false;
                        }
                        // Starts the address and details load of gps through
                        // mHandlerGetGpsPositionListReq, passing its id as msg.what; gps was
                        // updated from the last entry above unless a step was pending.
                        if (!isTraceMode) {
                            /************获取当前车辆信息地址***********/
                            mHandlerGetGpsPositionListReq.sendEmptyMessage(gps.getGpsId());
                        }
                    }
                }
                break;
            // A successful key-point flag reloads the groups so the change shows in the list.
            case "SetGpsKeyPointReq":
                SetGpsKeyPointRes res6 = (SetGpsKeyPointRes) response;
                if (res6 != null) {
                    if (res6.isSuccess()) {
                        HttpGet(new GetClientGroupReq(type, clientId));
                    }
                }
                break;
            // Track replies count only while the trace bar is visible. A reply with a gprs code
            // and a new gps time becomes a new point: the map is cleared, trackMarker, the red
            // line from the device and the distance are redrawn, the green history line once two
            // points exist, and the trace window reopens after geocoding. Any other reply redraws
            // the same items at the last traced position.
            case "GetGpsTrackReq":
                GetGpsTrackRes res7 = (GetGpsTrackRes) response;
                if (res7 != null && mTraceLayout.getVisibility() == View.VISIBLE) {
                    if (!TextUtils.isEmpty(res7.getGprsCode()) && lastTrackTime != res7.getLastgpstime()) {
                        if (lastTrackTime != res7.getLastgpstime()) {
                            cleanMapGpses();
                            traceLatlng = Dummy.getBaiduPosition(res7.getLat(), res7.getLng());
                            System.out.println("追踪更新数据：" + traceLatlng.latitude + traceLatlng.longitude);
                            // trackPoint grows by one point per new gps time; the whole list is
                            // drawn again as one polyline each time because the map was cleared.
                            trackPoint.add(traceLatlng);
                            BitmapDescriptor bitmapDescriptor = getMarkerBitmapDesc(getGpsViewBaseDto(gps));
                            if (trackMarker != null) {
                                trackMarker.remove();
                            }
                            MarkerOptions addclientOption = new MarkerOptions().position(traceLatlng).icon(bitmapDescriptor);
                            trackMarker = (Marker) mMapView.getMap().addOverlay(addclientOption);
                            trackMarker.setAnchor(0.5f, 0.5f);
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("gps", gps);
                            trackMarker.setExtraInfo(bundle);
                            /************追踪线*************/
                            List<LatLng> stringList = new ArrayList<LatLng>();
                            stringList.add(myLatlng);
                            stringList.add(traceLatlng);
                            addLine(mMapView, new ArrayList<Polyline>(), stringList, Color.RED, false);
                            mMapView.getMap().hideInfoWindow();
                            /***************动态里程显示********************/
                            double mileage = MapDistance.getLatLngDistance(myLatlng, traceLatlng);
                            // Pattern #.00 prints no leading zero below 1, so one is added: 0.5
                            // prints ".50" and becomes "0.50", while 3.456 prints "3.46"; two
                            // spaces pad each side.
                            DecimalFormat decimalFormat = new DecimalFormat("#.00");
                            String mile = decimalFormat.format(mileage) + "";
                            mile = mileage < 1 ? "0" + mile : mile;
                            mile = "  " + mile + "  ";
                            mTraceTv.setText(Html.fromHtml("<font color='#333333'>人车相距</font><font color='#00B38A'>" + mile + "</font><font color='#333333'>公里</font>"));

                            // With two or more points the camera follows the newest one.
                            if (trackPoint.size() > 1) {
                                MapStatusUpdate msu = MapStatusUpdateFactory.newLatLng(trackPoint.get(trackPoint.size() - 1));
                                mMapView.getMap().setMapStatus(msu);

                                //绘制历史轨迹
                                PolylineOptions polylineOptions = new PolylineOptions()
                                        .width(10).color(0xFF34AB1C).points(trackPoint);
                                mMapView.getMap().addOverlay(polylineOptions);
                            }

                            /*****************人车相距*****************/
                            setMyLocation(myLatlng);
                            /*******************************************/
                            trace.setGpsName(TextUtils.isEmpty(gps.getGpsName()) ? "" : gps.getGpsName());
                            // trace takes the newest position, time, status and speed from the
                            // reply and the names and number from gps.
                            trace.setDirect(gps.getDirect());
                            trace.setGprsCode(gps.getGprsCode());
                            trace.setLastgpstime(res7.getLastgpstime());
                            trace.setLat(res7.getLat());
                            trace.setLng(res7.getLng());
                            trace.setStatusDes(res7.getStatusDes());
                            trace.setSpeed(res7.getSpeed());
                            trace.setAddr(gps.getAddr());
                            trace.setVehicleNo(gps.getVehicleNo() != null ? gps.getVehicleNo() : trace.getVehicleNo());
                            trace.setCustomerName(gps.getCustomerName());
                            // The trace window opens only after the address of the new point is
                            // known; the shared geocoder listener is replaced again for this
                            // lookup.
                            geoCoder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
                                @Override
                                public void onGetGeoCodeResult(GeoCodeResult result) {
                                }

                                @Override
                                public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
                                    String addr = result.getAddress();
                                    LatLng currentLatLng = result.getLocation();
                                    if (result.getPoiList() != null && result.getPoiList().size() > 0) {
                                        PoiInfo poiInfo = result.getPoiList().get(0);
                                        LatLng latLng2 = poiInfo.location;
                                        Double distance = MapDistance.getDistance(String.valueOf(currentLatLng.latitude), String.valueOf(currentLatLng.longitude), String.valueOf(latLng2.latitude), String.valueOf(latLng2.longitude)) * 1000;
                                        DecimalFormat decimalFormat1 = new DecimalFormat("#");
                                        addr += ("," + poiInfo.name + "附近" + decimalFormat1.format(distance) + "米");
                                    }
                                    gps.setAddr(addr);
                                    trace.setAddr(addr);
                                    showTracePopWindow(trace, trackMarker.getPosition());
                                }
                            });
                            ReverseGeoCodeOption reverseGeoCodeOption = new ReverseGeoCodeOption();
                            reverseGeoCodeOption.location(traceLatlng);
                            geoCoder.reverseGeoCode(reverseGeoCodeOption);
                            // Stored right after starting the lookup, so the next timer tick asks
                            // only for points newer than this one.
                            lastTrackTime = res7.getLastgpstime();
                        }
                        break;
                    } else {
                        // No new point: marker, line and distance are rebuilt at traceLatlng, and
                        // the trace window reopens with the address already held.
                        cleanMapGpses();
                        LatLng gaodeLocation = traceLatlng;
                        BitmapDescriptor bitmapDescriptor = getMarkerBitmapDesc(getGpsViewBaseDto(gps));
                        if (trackMarker != null) {
                            trackMarker.remove();
                        }
                        MarkerOptions addclientOption = new MarkerOptions().position(gaodeLocation).icon(bitmapDescriptor);
                        trackMarker = (Marker) mMapView.getMap().addOverlay(addclientOption);
                        trackMarker.setAnchor(0.5f, 0.5f);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("gps", gps);
                        trackMarker.setExtraInfo(bundle);
                        /************追踪线*************/
                        List<LatLng> stringList = new ArrayList<LatLng>();
                        stringList.add(myLatlng);
                        stringList.add(gaodeLocation);
                        addLine(mMapView, new ArrayList<Polyline>(), stringList, Color.RED, false);
                        mMapView.getMap().hideInfoWindow();
                        /***************动态里程显示********************/
                        double mileage = MapDistance.getLatLngDistance(myLatlng, gaodeLocation);
                        DecimalFormat decimalFormat = new DecimalFormat("#.00");
                        String mile = decimalFormat.format(mileage) + "";
                        mile = mileage < 1 ? "0" + mile : mile;
                        mile = "  " + mile + "  ";
                        mTraceTv.setText(Html.fromHtml("<font color='#333333'>人车相距</font><font color='#00B38A'>" + mile + "</font><font color='#333333'>公里</font>"));
                        setMyLocation(myLatlng);
                        if (trackPoint.size() > 1) {
                            MapStatusUpdate msu = MapStatusUpdateFactory.newLatLng(trackPoint.get(trackPoint.size() - 1));
                            mMapView.getMap().setMapStatus(msu);

                            //绘制历史轨迹
                            PolylineOptions polylineOptions = new PolylineOptions()
                                    .width(10).color(0xFF34AB1C).points(trackPoint);
                            mMapView.getMap().addOverlay(polylineOptions);
                        }
                        showTracePopWindow(trace, trackMarker.getPosition());
                    }
                }
                break;
            // One stock page: a non-empty page replaces the list when it is page 1 and is appended
            // otherwise, and a page shorter than 20 ends paging; pages of 20 and then 7 rows leave
            // page at 3 and hasMore false.
            case "GetClientUnBindGpsReq":
                isFromKuCun = true;
                mPullToRefreshListView.onPullUpRefreshComplete();
                mPullToRefreshListView.onPullDownRefreshComplete();
                GetClientUnBindGpsRes unBindGpsRes = (GetClientUnBindGpsRes) response;
                if (unBindGpsRes.size() > 0) {
                    hasMore = true;
                    if ((isSearch ? searchPage : page) <= 1) {
                        mGpsInTreeDtos.clear();
                    }
                    // page, or searchPage during a search, holds the next page to request, and it
                    // advances only after a non-empty page.
                    if (isSearch) {
                        searchPage++;
                    } else {
                        page++;
                    }
                    mGpsInTreeDtos.addAll(unBindGpsRes);
                    mKuCunAdapter.notifyDataSetChanged();
                    tv_no_result.setVisibility(View.INVISIBLE);
                    if (unBindGpsRes.size() < 20) {
                        hasMore = false;
                    }
                } else {
                    // An empty first page empties the list; an empty later page only ends paging.
                    if ((isSearch ? searchPage : page) == 1) {
                        mGpsInTreeDtos.clear();
                        mKuCunAdapter.notifyDataSetChanged();
                        tv_no_result.setVisibility(View.INVISIBLE);
                    }
                    hasMore = false;
                }
                mPullToRefreshListView.setHasMoreData(hasMore);
                break;
        }
    }

    /**
     * Renders a marker bitmap from a small inflated view: a car image chosen by status and rotated
     * by direction, plus, when the label preference is on outside trace mode, a label with
     * customer, name and vehicle type, or only the gprs code for stock vehicles. Each call
     * inflates a new view.
     */
    private BitmapDescriptor getMarkerBitmapDesc(GpsViewBaseDto gps) {
        View popContainer = View.inflate(getActivity(), R.layout.pop_car_marker, null);
        ImageView carIv = (ImageView) popContainer.findViewById(R.id.car_image);
        // Status indexes the image array from 1 and wraps with %: status 3 picks index 2 of an
        // array longer than 2; status 7 is replaced by the blue car image below.
        carIv.setImageResource(Dummy.CARS_RES_IDS[(gps.getStatus() - 1) % Dummy.CARS_RES_IDS.length]);
        if (gps.getStatus() == 7) {
            carIv.setImageResource(R.drawable.blue_car_1);
        }
        TextView carInfoText = (TextView) popContainer.findViewById(R.id.car_info_text);
        if (preferencesUtility.getShowMrarkText()) {
            if (!isTraceMode) {
                carInfoText.setVisibility(View.VISIBLE);
                carInfoText.measure(0, 0);
                if (!isFromKuCun) {
                    carInfoText.setText(gps.getCustomerName() + " | " + gps.getGpsName() + "(" + gps.getVehicleType() + ")");
                } else {
                    carInfoText.setText(gps.getGprsCode() + "");
                }
                // Label background and text color follow the ts field through the Dummy helpers.
                carInfoText.setBackgroundResource(Dummy.getCarMarkerTextBg3(gps.getTs()));
                carInfoText.setTextColor(Dummy.getCarMarkerTextColor1(gps.getTs()));
                ViewUtil.getViewWidth(popContainer);
                // Adds the label's measured width to the container's left padding before the view
                // is turned into a bitmap.
                popContainer.setPadding(popContainer.getPaddingLeft() + carInfoText.getMeasuredWidth(), popContainer.getPaddingTop(), popContainer.getPaddingRight(), popContainer.getPaddingBottom());
            } else {
                carInfoText.setVisibility(View.GONE);
            }
            if (isTraceMode)
                carInfoText.setVisibility(View.GONE);
        } else {
            carInfoText.setVisibility(View.GONE);
        }
        // Rotating only the car image keeps the label text upright.
        carIv.setRotation(gps.getDirect());
        return BitmapDescriptorFactory.fromView(popContainer);
    }

    /**
     * Long-press menu for a vehicle row: open its customer, flag it as a key point, whose reply
     * reloads the groups, or move it to another group, after which the static isChange flag makes
     * the next onResume reload too. Returning false leaves the long click unconsumed.
     */
    private boolean editChild(final GpsInTreeDto item) {
        editGroupMenuOneDialog = new EditGroupMenuOneDialog(getActivity(), R.style.MoreDialog);
        editGroupMenuOneDialog.show();
        editGroupMenuOneDialog
                .setMenuOneClickListenerInterface(new EditGroupMenuOneDialog.MenuOneClickListenerInterface() {
                    @Override
                    public void menuOne() {
                        BasVehicle vehicle = new BasVehicle();
                        vehicle.setId(item.getCustomerId());
                        vehicle.setCustomerName(item.getCustomerName());
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("vehicle", vehicle);
                        bundle.putInt("Id", clientId);
                        CommonUtils.launchActivity(getActivity(), CustomerDetailActivity.class, bundle);
                        editGroupMenuOneDialog.dismiss();
                    }

                    @Override
                    public void menuThree() {
                        editGroupMenuOneDialog.dismiss();
                        editListGroupMenuDialog = new EditListGroupMenuDialog(getActivity(), R.style.MoreDialog, mGroupItems);
                        editListGroupMenuDialog.showDialog();
                        editListGroupMenuDialog.setMoveGroupCallBack(new EditListGroupMenuDialog.MoveGroupCallBack() {
                            @Override
                            public void MoveGroup(GroupDto groupDto) {
                                HttpGet(new SetGpsGroupReq(groupDto.getId(), item.getId()));
                                isChange = true;
                            }
                        });
                    }

                    @Override
                    public void menuTwo() {
                        HttpGet(new SetGpsKeyPointReq(item.getId(), 1));
                        editGroupMenuOneDialog.dismiss();
                    }
                });
        return false;
    }

    /**
     * Opens the client and group drawer from the left, below the status bar, and shows the shadow
     * view, which the dismiss listener hides again. ColorDrawable(-1) is opaque white, since -1
     * sets every ARGB bit.
     */
    private void OpenMenuPopupwindow() {
        // Opening the menu leaves search mode, so later marker refreshes stop repointing
        // newMarker.
        isSousuo = false;
        if (popLeftMenu == null) {
            initMenuPopupwindow();
        }
        ColorDrawable dw = new ColorDrawable(-1);
        // 设置弹出窗体的背景
        popLeftMenu.setBackgroundDrawable(dw);
        shadowView.setVisibility(View.VISIBLE);
        popLeftMenu.showAtLocation(LayoutInflater.from(getActivity()).inflate(R.layout.layout_main_tab, null), Gravity.LEFT, 0, ScreenUtil.getStatusBarHeight(getActivity()));
    }

    /**
     * Builds the drawer once: the client tree, three tabs, the group list and the stock list with
     * its keyword search, then sends the first GetClientListReq. Reply handlers use the views
     * found here, so this has to run before those replies arrive.
     */
    private void initMenuPopupwindow() {
        if (popLeftMenu == null) {
            // 一个自定义的布局，作为显示的内容
            View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.pop_monitor, null);
            popLeftMenu = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.MATCH_PARENT, true);
            // The drawer fills the screen height minus the status bar, matching the y offset used
            // when it is shown.
            popLeftMenu.setHeight(ScreenUtil.getScreenHeightInPx(getActivity()) - ScreenUtil.getStatusBarHeight(getActivity()));
            lvSubClient = (PullToRefreshListView) contentView.findViewById(R.id.listview);
            arrowDirImg = (ImageView) contentView.findViewById(R.id.arrowDirImg);
            tvSubNameTv = (TextView) contentView.findViewById(R.id.tvSubNameTv);

            contentView.findViewById(R.id.ivRefreshImg).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    isRefresh = true;
                    HttpGet(new GetClientListReq());
                }
            });

            arrowDirImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (lvSubClient.getVisibility() == View.VISIBLE) {
                        arrowDirImg.setImageResource(R.drawable.arrow1_normal);
                        lvSubClient.setVisibility(View.GONE);
                    } else {
                        arrowDirImg.setImageResource(R.drawable.arrow1_press);
                        lvSubClient.setVisibility(View.VISIBLE);
                    }
                }
            });
            lvSubClient.setPullRefreshEnabled(true);
            lvSubClient.setPullLoadEnabled(true);
            // Pull-down reloads the client tree; pull-up has nothing more to load and just stops
            // the spinner.
            lvSubClient.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
                @Override
                public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                    isRefresh = true;
                    HttpGet(new GetClientListReq());
                }

                @Override
                public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                    stopLoadAndRefresh();
                }
            });

            GourpAdapter = new GroupAdapter();
            final TextView allTv = (TextView) contentView.findViewById(R.id.allTv);
            final TextView LiXianTv = (TextView) contentView.findViewById(R.id.LiXianTv);
            final TextView kuCunTv = (TextView) contentView.findViewById(R.id.kuCunTv);
            final View allTv_markline = contentView.findViewById(R.id.allTv_markline);
            final View LiXianTv_markline = contentView.findViewById(R.id.LiXianTv_markline);
            final View kuCunTv_markline = contentView.findViewById(R.id.kuCunTv_markline);
            tv_no_result = (LinearLayout) contentView.findViewById(R.id.tv_no_result);
            //库存
            final EditText EdKuCunSearch = (EditText) contentView.findViewById(R.id.ed_kucun_search);
            mPullToRefreshListView = (PullToRefreshListView) contentView.findViewById(R.id.kucun_listView);
            mLinearLayoutKuCun = (LinearLayout) contentView.findViewById(R.id.kucun_search_layout);

            groupepdListView = (ExpandableListView) contentView.findViewById(R.id.groupepdListView);
            groupepdListView.setAdapter(GourpAdapter);
            // Group rows are tagged -1 and child rows carry their child position, so only a long
            // press on a group row opens the group edit dialog.
            groupepdListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                    if (view.getTag(R.id.team_singlechat_id_close) != null) {
                        int flags = (Integer) view.getTag(R.id.team_singlechat_id_close);
                        if (flags == -1) {
                            EditGroupDialog dialog = new EditGroupDialog(getActivity(),
                                    R.style.MoreDialog, clientId);
                            dialog.show();
                        }
                    }
                    return false;
                }
            });

            // Tab switch: the all and offline tabs set type and reload groups for clientId, the
            // stock tab loads unbound devices from page 1 with the current keyword; each tab
            // highlights itself and shows its list.
            View.OnClickListener allTvClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    type = lastType;
                    HttpGet(new GetClientGroupReq(type, clientId));
                    allTv.setTextColor(getResources().getColor(R.color.main_color));
                    LiXianTv.setTextColor(getResources().getColor(R.color.main_text_color));
                    kuCunTv.setTextColor(getResources().getColor(R.color.main_text_color));
                    allTv_markline.setVisibility(View.VISIBLE);
                    LiXianTv_markline.setVisibility(View.INVISIBLE);
                    kuCunTv_markline.setVisibility(View.INVISIBLE);
                    mLinearLayoutKuCun.setVisibility(View.GONE);
                    mPullToRefreshListView.setVisibility(View.INVISIBLE);
                    groupepdListView.setVisibility(View.VISIBLE);
                }
            };
            allTv.setOnClickListener(allTvClickListener);
            LiXianTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Type 10 is the offline filter; KuCunAdapter checks the same value.
                    type = 10;
                    HttpGet(new GetClientGroupReq(type, clientId));
                    allTv.setTextColor(getResources().getColor(R.color.main_text_color));
                    LiXianTv.setTextColor(getResources().getColor(R.color.main_color));
                    kuCunTv.setTextColor(getResources().getColor(R.color.main_text_color));
                    allTv_markline.setVisibility(View.INVISIBLE);
                    LiXianTv_markline.setVisibility(View.VISIBLE);
                    kuCunTv_markline.setVisibility(View.INVISIBLE);
                    mLinearLayoutKuCun.setVisibility(View.GONE);
                    mPullToRefreshListView.setVisibility(View.INVISIBLE);
                    groupepdListView.setVisibility(View.VISIBLE);
                }
            });
            kuCunTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Both counters go back to 1 so the reply replaces the list instead of
                    // appending to it.
                    page = 1;
                    searchPage = 1;
                    HttpGet(new GetClientUnBindGpsReq(clientId, EdKuCunSearch.getText().toString().trim(), page));
                    allTv.setTextColor(getResources().getColor(R.color.main_text_color));
                    LiXianTv.setTextColor(getResources().getColor(R.color.main_text_color));
                    kuCunTv.setTextColor(getResources().getColor(R.color.main_color));
                    allTv_markline.setVisibility(View.INVISIBLE);
                    LiXianTv_markline.setVisibility(View.INVISIBLE);
                    kuCunTv_markline.setVisibility(View.VISIBLE);
                    mLinearLayoutKuCun.setVisibility(View.GONE);
                    mPullToRefreshListView.setVisibility(View.VISIBLE);
                    groupepdListView.setVisibility(View.INVISIBLE);
                }
            });

            // Sent while building the drawer; the reply builds the tree and loads the first
            // groups.
            HttpGet(new GetClientListReq());

            // 设置POP显示的动画
            popLeftMenu.setAnimationStyle(R.style.AnimationLeftFade);
            popLeftMenu.setAnimationStyle(R.style.AnimationLeftFade);
            // Dismissing the drawer hides the shadow view.
            popLeftMenu.setOnDismissListener(new popupDismissListener());
            contentView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return false;
                }
            });
            //库存
            mKuCunAdapter = new KuCunAdapter(getContext(), mGpsInTreeDtos, R.layout.item_edit_group_default_item);
            // The stock list shares mGpsInTreeDtos with the adapter; only pull-up paging is
            // enabled.
            mPullToRefreshListView.getRefreshableView().setAdapter(mKuCunAdapter);
            mPullToRefreshListView.setPullLoadEnabled(true);
            mPullToRefreshListView.setPullRefreshEnabled(false);
            mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
                @Override
                public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

                }

                @Override
                public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                    // Asks for the next page of the current mode: searchPage while a keyword
                    // search is active, otherwise page.
                    if (hasMore) {
                        HttpGet(new GetClientUnBindGpsReq(clientId, EdKuCunSearch.getText().toString().trim(), isSearch ? searchPage : page));
                    } else {
                        mPullToRefreshListView.setHasMoreData(hasMore);
                        mPullToRefreshListView.onPullUpRefreshComplete();
                    }
                }
            });

            EdKuCunSearch.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Each keystroke sends a page-1 search through HttpClient with its own
                    // listener, so the reply bypasses onResponseSuccess.
                    isSearch = true;
                    final String keyword = EdKuCunSearch.getText().toString().trim();
                    HttpClient.getInstance(getActivity()).get(new GetClientUnBindGpsReq(clientId, EdKuCunSearch.getText().toString().trim(), 1), new HttpResponseListener() {

                        @Override
                        public void onResponseSuccess(BaseResponse response, String url) {
                            // Replies for a keyword that no longer matches the box are dropped, so
                            // replies arriving out of order cannot overwrite newer results.
                            if (!keyword.equals(EdKuCunSearch.getText().toString().trim())) {
                                return;
                            }
                            if (!TextUtils.isEmpty(EdKuCunSearch.getText().toString().trim())) {
                                GetClientUnBindGpsRes searchResultRes = (GetClientUnBindGpsRes) response;
                                if (searchResultRes != null) {
                                    if (searchResultRes.size() > 0) {
                                        // Page 1 is now shown, so the next pull-up asks for page
                                        // 2; 20 or more rows allow more pages.
                                        searchPage = 2;
                                        mGpsInTreeDtos.clear();
                                        mGpsInTreeDtos.addAll(searchResultRes);
                                        mKuCunAdapter.notifyDataSetChanged();
                                        tv_no_result.setVisibility(View.INVISIBLE);
                                        if (searchResultRes.size() < 20) {
                                            hasMore = false;
                                        } else {
                                            hasMore = true;
                                        }
                                    } else {
                                        // No match: clear the list and show the no-result view.
                                        hasMore = false;
                                        searchPage = 1;
                                        mGpsInTreeDtos.clear();
                                        mKuCunAdapter.notifyDataSetChanged();
                                        tv_no_result.setVisibility(View.VISIBLE);
                                    }
                                }
                                mPullToRefreshListView.setHasMoreData(hasMore);
                            } else {
                                // Box emptied: leave search mode once and reload the unfiltered
                                // list through the fragment's own reply handling.
                                tv_no_result.setVisibility(View.INVISIBLE);
                                if (isSearch) {
                                    isSearch = false;
                                    searchPage = 1;
                                    page = 1;
                                    mGpsInTreeDtos.clear();
                                    mKuCunAdapter.notifyDataSetChanged();
                                    // Rebuilds the unfiltered list from page 1; page is reset to 1
                                    // first, so the response clears the list, and pull-up then
                                    // loads further pages in order.
                                    HttpGet(new GetClientUnBindGpsReq(clientId, null, page));
                                }
                            }
                        }

                        @Override
                        public void onResponseFail(String url, int statusCode) {

                        }
                    });
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
        }
    }

    /**
     * Opens the device edit screen for gps with its name, id and model; does nothing without a
     * selected vehicle.
     */
    private void OnClickPopButton() {
        if (gps != null) {
            Bundle sendData = new Bundle();
            sendData.putString("gpsname", gps.getGpsName() + "");
            sendData.putInt("gpsid", gps.getGpsId());
            sendData.putInt("gpsmode", gps.getModel());
            sendData.putString("type", "order");
            GpsInfoUtil.launchGpsEditActivityMonitor(getActivity(), sendData, gps.getModel());
        }
    }

    /**
     * Trace-mode timer task; it runs on the Timer thread and only posts to handler, which does the
     * work on its own thread.
     */
    class TrackTask extends TimerTask {
        @Override
        public void run() {
            handler.sendMessage(Message.obtain());
        }
    }

    /**
     * Flattens the client tree depth-first: each child gets parentId sub_id, the next number from
     * subCount, then its own children recursively. With root 1, children A and B and C under A,
     * numbers come out A=2, C=3, B=4. Precondition: subClient is not null.
     */
    void ErgodicSubClient(int sub_id, List<SubClient> subClient) {
        if (subClient.size() > 0) {
            for (int i = 0; i < subClient.size(); i++) {
                subClient.get(i).setParentId(sub_id);
                subCount++;
                subClient.get(i).set_id(subCount);
                mSubClientDatas.add(subClient.get(i));
                ErgodicSubClient(subCount, subClient.get(i).getSubClient());
            }
        }
    }

    class popupDismissListener implements PopupWindow.OnDismissListener {
        @Override
        public void onDismiss() {
            shadowView.setVisibility(View.GONE);
        }
    }

    /**
     * Reverse-geocodes gps, stores the address on it and then loads its details, whose reply opens
     * the info window; does nothing without a vehicle.
     */
    void movePointGps() {
        if (gps != null && gpsMoveStatus == 0) {
            geoCoder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
                @Override
                public void onGetGeoCodeResult(GeoCodeResult result) {
                }

                @Override
                public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
                    String addr = result.getAddress();
                    LatLng currentLatLng = result.getLocation();
                    if (result.getPoiList() != null && result.getPoiList().size() > 0) {
                        PoiInfo poiInfo = result.getPoiList().get(0);
                        LatLng latLng2 = poiInfo.location;
                        Double distance = MapDistance.getDistance(String.valueOf(currentLatLng.latitude), String.valueOf(currentLatLng.longitude), String.valueOf(latLng2.latitude), String.valueOf(latLng2.longitude)) * 1000;
                        DecimalFormat decimalFormat1 = new DecimalFormat("#");
                        addr += ("," + poiInfo.name + "附近" + decimalFormat1.format(distance) + "米");
                    }
                    gps.setAddr(addr);
                    HttpGet(new GetGpsPositionListReq(String.valueOf(gps.getGpsId())));
                }
            });
            ReverseGeoCodeOption reverseGeoCodeOption = new ReverseGeoCodeOption();
            reverseGeoCodeOption.location(Dummy.getBaiduPosition(gps.getLat(), gps.getLng()));
            geoCoder.reverseGeoCode(reverseGeoCodeOption);
        }
    }

    /**
     * Expandable list of groups and their vehicles. Vehicle lists load lazily: until a group has
     * one, its children are placeholder rows that request it.
     */
    class GroupAdapter extends BaseExpandableListAdapter {

        @Override
        public int getGroupCount() {
            return mGroupItems.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            // The child count comes from the group's gpsNum, not from the loaded list, so rows
            // exist before the vehicles arrive.
            return mGroupItems.get(groupPosition).getGpsNum();
        }

        @Override
        public Object getGroup(int groupPosition) {
            return mGroupItems.get(groupPosition);
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return mGroupItems.get(groupPosition).getGpsInTreeDtoList().get(childPosition);
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }

        /**
         * Binds a group row, its expand arrow and its select-all checkbox.
         */
        @Override
        public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            GroupViewHolder groupViewHolder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_edit_group_default, parent, false);
                groupViewHolder = new GroupViewHolder();
                groupViewHolder.itemLayout = (LinearLayout) convertView.findViewById(R.id.item_layout);
                groupViewHolder.tvGroupName = (TextView) convertView.findViewById(R.id.groupName);
                groupViewHolder.editGroupDirectionImg = (ImageView) convertView.findViewById(R.id.editGroupDirectionImg);
                groupViewHolder.group_checkbox = (CheckBox) convertView.findViewById(R.id.group_checkbox);
                convertView.setTag(groupViewHolder);
            } else {
                groupViewHolder = (GroupViewHolder) convertView.getTag();
            }
            groupViewHolder.tvGroupName.setText(mGroupItems.get(groupPosition).getName() + "(总数" + mGroupItems.get(groupPosition).getGpsNum() + ")");
            groupViewHolder.group_checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // setChecked triggers this listener only when the state changes, and such a
                    // change is written to allSel before the isPressed test, including the
                    // setChecked calls made while binding below.
                    mGroupItems.get(groupPosition).setAllSel(isChecked);
                    if (!buttonView.isPressed()) {
                        return;
                    }
                    // Select-all on an unloaded group marks it all-selected and requests its
                    // vehicles; that reply ticks them and asks for their positions. Unchecking an
                    // unloaded group changes only the flag.
                    if (mGroupItems.get(groupPosition).getGpsInTreeDtoList() == null) {
                        if (isChecked) {
                            mGroupItems.get(groupPosition).setAllSel(true);
                            HttpGet(new GetGroupGpsListReq(clientId, mGroupItems.get(groupPosition).getId(), type));
                            buttonView.setChecked(true);
                        }
                    } else {
                        // Loaded group: every vehicle takes the new state; newly ticked ones not
                        // yet in GpsPositionList are collected, unticked ones lose their marker
                        // and stored position.
                        List<Integer> queryListIds = new ArrayList<>();
                        for (int k = 0; k < mGroupItems.get(groupPosition).getGpsInTreeDtoList().size(); k++) {
                            mGroupItems.get(groupPosition).getGpsInTreeDtoList().get(k).setSel(isChecked);
                            final int subId = mGroupItems.get(groupPosition).getGpsInTreeDtoList().get(k).getId();
                            if (mGroupItems.get(groupPosition).getGpsInTreeDtoList().get(k).isSel()) {
                                if (GpsPositionList.contains(subId)) {
                                    continue;
                                }
                                queryListIds.add(subId);
                            } else {
                                if (GpsPositionList.contains(subId)) {
                                    GpsPositionList.remove(GpsPositionList.indexOf(subId));
                                }
                                if (currentMarkers.indexOfKey(subId) >= 0) {
                                    currentMarkers.get(subId).remove();
                                    currentMarkers.remove(subId);
                                    MyLogUtil.e(TAG, "currentMarkers.remove() in line 2773");
                                }
                                if (currentSelGpsPos.indexOfKey(subId) >= 0) {
                                    currentSelGpsPos.remove(subId);
                                }
                            }
                        }
                        notifyDataSetChanged();
                        GpsUnBindPositionList.clear();
                        StringBuffer bufferedIds = new StringBuffer();
                        /************加载地址*************/
                        if (queryListIds.size() > 0) {
                            mHandlerRotate.removeCallbacksAndMessages(null);
                            // Joins the ids, so [4, 9] becomes "4,9", and requests them with
                            // isRefreshMap cleared so the map centers on the last one.
                            for (int i = 0; i < queryListIds.size(); i++) {
                                if (i == queryListIds.size() - 1) {
                                    bufferedIds.append(queryListIds.get(i) + "");
                                } else {
                                    bufferedIds.append(queryListIds.get(i) + ",");
                                }
                            }
                            isRefreshMap = false;
                            HttpGet(new GetGpsBasePosListReq(bufferedIds.toString()));
                            queryListIds.clear();
                            /**
                             *
                             * 加载所在区域标签
                             */
                            mHandlerRotate.postDelayed(mRunnableRotate, preferencesUtility.getRefreahTime() * 1000);
                        }/******刷新全部数据******/
                        else if (currentSelGpsPos.size() > 0) {
                            // Nothing new to add but ticked vehicles remain: requests the one with
                            // the highest id, since keyAt(size - 1) is the largest key, to
                            // recenter the map.
                            isRefreshMap = false;
                            HttpGet(new GetGpsBasePosListReq(String.valueOf(currentSelGpsPos.keyAt(currentSelGpsPos.size() - 1))));
                            queryListIds.clear();
                            /**
                             *
                             * 加载所在区域标签
                             */
                            mHandlerRotate.postDelayed(mRunnableRotate, preferencesUtility.getRefreahTime() * 1000);
                        }/****************全部取消***********/
                        else {
                            // No vehicle ticked anywhere: clear the selection and the map and
                            // locate the device again.
                            gps = null;
                            mHandlerRotate.removeCallbacksAndMessages(null);
                            cleanMapGpses();
                            startLoc();
                        }
                    }
                }
            });
            //判断组是否全选
            if (mGroupItems.get(groupPosition).getGpsInTreeDtoList() != null) {
                // Counts selected vehicles from the start and stops at the first unselected one;
                // the box is checked only when all of a non-empty list are selected.
                int count = 0;
                for (int i = 0; i < mGroupItems.get(groupPosition).getGpsInTreeDtoList().size(); i++) {
                    if (mGroupItems.get(groupPosition).getGpsInTreeDtoList().get(i).isSel()) {
                        count++;
                    } else {
                        break;
                    }
                }
                if (count == mGroupItems.get(groupPosition).getGpsInTreeDtoList().size() && mGroupItems.get(groupPosition).getGpsInTreeDtoList().size() != 0) {
                    groupViewHolder.group_checkbox.setChecked(true);
                } else {
                    groupViewHolder.group_checkbox.setChecked(false);
                }
            }
            // The stored allSel flag decides the final state of the box.
            groupViewHolder.group_checkbox.setChecked(mGroupItems.get(groupPosition).isAllSel());

            if (isExpanded) {
                groupViewHolder.editGroupDirectionImg.setImageResource(R.drawable.arrow_black_up);
            } else {
                groupViewHolder.editGroupDirectionImg.setImageResource(R.drawable.arrow_black_down);
            }
            // Tags mark the row as a group (-1) for the long-press handler.
            convertView.setTag(R.id.team_singlechat_id_send, groupPosition);
            convertView.setTag(R.id.team_singlechat_id_close, -1);
            return convertView;
        }

        /**
         * Binds a vehicle row: status text and car image, customer and name text colored by type,
         * and its checkbox.
         */
        @Override
        public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            ChildViewHoler childViewHoler = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_edit_group_default_item, parent, false);
                childViewHoler = new ChildViewHoler();
                childViewHoler.itemLayout = (LinearLayout) convertView.findViewById(R.id.item_layout);
                childViewHoler.carImg = (ImageView) convertView.findViewById(R.id.carImg);
                childViewHoler.carType = (TextView) convertView.findViewById(R.id.carType);
                childViewHoler.carUser = (TextView) convertView.findViewById(R.id.carUser);
                childViewHoler.carNum = (TextView) convertView.findViewById(R.id.carNum);
                childViewHoler.user_checkbox = (CheckBox) convertView.findViewById(R.id.user_checkbox);
                childViewHoler.linearDefaultItem = (LinearLayout) convertView.findViewById(R.id.linearDefaultItem);
                convertView.setTag(childViewHoler);
            } else {
                childViewHoler = (ChildViewHoler) convertView.getTag();
            }
            // Long press opens the edit menu for this vehicle.
            childViewHoler.itemLayout.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    return editChild((GpsInTreeDto) getChild(groupPosition, childPosition));
                }
            });
            final ChildViewHoler childViewHoler_temp = childViewHoler;
            // A row tap toggles the checkbox while marked pressed, so the listener's isPressed
            // guard treats it as a user action.
            childViewHoler.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    boolean isSel = childViewHoler_temp.user_checkbox.isChecked();
                    childViewHoler_temp.user_checkbox.setPressed(true);
                    childViewHoler_temp.user_checkbox.setChecked(!isSel);
                    childViewHoler_temp.user_checkbox.setPressed(false);
                }
            });
            if (mGroupItems.get(groupPosition).getGpsInTreeDtoList() != null) {
                GpsInTreeDto treeDto = mGroupItems.get(groupPosition).getGpsInTreeDtoList().get(childPosition);
                int status = mGroupItems.get(groupPosition).getGpsInTreeDtoList().get(childPosition).getStatus();
                // Statuses 1 to 8 each have their own label and image, with speed shown for status
                // 1; any other value falls to the last label and image.
                String typeText = (status == 1 ? "行驶" + treeDto.getSpeed() + "km/h" : (status == 2 ? "停车" : (status == 3 ? "报警" : (status == 4 ? "离线" : (status == 5 ? "参考定位" : (status == 6 ? "基站定位" : (status == 7 ? "休眠" : (status == 8 ? "无线异常" : "WiFi定位"))))))));
                int imageres = (status == 1 ? R.drawable.green_car_1 : (status == 2 ? R.drawable.red_car_1 : (status == 3 ? R.drawable.yellow_car_1 : (status == 4 ? R.drawable.black_car_1 : (status == 5 ? R.drawable.location_gray_car_1 : (status == 6 ? R.drawable.purple_car_1 : (status == 7 ? R.drawable.blue_car_1 : (status == 8 ? R.drawable.wireless_gray_car_1 : R.drawable.wifi_car_1))))))));
                childViewHoler.carType.setText(typeText);
                childViewHoler.carImg.setImageResource(imageres);
                childViewHoler.carUser.setText(mGroupItems.get(groupPosition).getGpsInTreeDtoList().get(childPosition).getCustomerName() + "");
                childViewHoler.carNum.setText(mGroupItems.get(groupPosition).getGpsInTreeDtoList().get(childPosition).getGpsName() + "");
                if (mGroupItems.get(groupPosition).getGpsInTreeDtoList().get(childPosition).getType() == 1) {
                    childViewHoler.carUser.setTextColor(getResources().getColor(R.color.original_green));
                    childViewHoler.carNum.setTextColor(getResources().getColor(R.color.original_green));
                } else if (mGroupItems.get(groupPosition).getGpsInTreeDtoList().get(childPosition).getType() == 2) {
                    childViewHoler.carUser.setTextColor(getResources().getColor(R.color.main_text_color));
                    childViewHoler.carNum.setTextColor(getResources().getColor(R.color.main_text_color));
                } else if (mGroupItems.get(groupPosition).getGpsInTreeDtoList().get(childPosition).getType() == 3) {
                    childViewHoler.carUser.setTextColor(getResources().getColor(R.color.main_color));
                    childViewHoler.carNum.setTextColor(getResources().getColor(R.color.main_color));
                }
                // Setting the stored selection on a recycled row may run the listener left from
                // its last binding; that listener is not pressed and returns at once.
                childViewHoler.user_checkbox.setChecked(mGroupItems.get(groupPosition).getGpsInTreeDtoList().get(childPosition).isSel());
                childViewHoler.user_checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (!buttonView.isPressed()) {
                            return;
                        }
                        mGroupItems.get(groupPosition).getGpsInTreeDtoList().get(childPosition).setSel(isChecked);
                        final int subId = mGroupItems.get(groupPosition).getGpsInTreeDtoList().get(childPosition).getId();
                        if (isChecked) {
                            /**
                             * 点开车辆列表，往数组加入。
                             */
                            if (!GpsPositionList.contains(subId)) {
                                // Requests only this vehicle with isRefreshMap cleared, so the map
                                // centers on it and its details load; the periodic refresh
                                // restarts from now.
                                isRefreshMap = false;
                                HttpGet(new GetGpsBasePosListReq(String.valueOf(subId)));
                                mHandlerRotate.removeCallbacksAndMessages(null);
                                /**
                                 *
                                 * 加载所在区域标签
                                 */
                                mHandlerRotate.postDelayed(mRunnableRotate, preferencesUtility.getRefreahTime() * 1000);
                            }
                        } else {
                            // Unticking removes the vehicle's id, marker and stored position, then
                            // recenters on the remaining vehicle with the highest id, or clears
                            // everything when none is left.
                            if (GpsPositionList.contains(subId)) {
                                GpsPositionList.remove(GpsPositionList.indexOf(subId));
                            }
                            if (currentMarkers.indexOfKey(subId) >= 0) {
                                currentMarkers.get(subId).remove();
                                currentMarkers.remove(subId);
                            }
                            if (currentSelGpsPos.indexOfKey(subId) >= 0) {
                                currentSelGpsPos.remove(subId);
                            }
                            if (currentSelGpsPos.size() > 0) {
                                isRefreshMap = false;
                                HttpGet(new GetGpsBasePosListReq(String.valueOf(currentSelGpsPos.keyAt(currentSelGpsPos.size() - 1))));
                                /**
                                 *
                                 * 加载所在区域标签
                                 */
                                mHandlerRotate.postDelayed(mRunnableRotate, preferencesUtility.getRefreahTime() * 1000);
                            } else {
                                gps = null;
                                mHandlerRotate.removeCallbacksAndMessages(null);
                                cleanMapGpses();
                                startLoc();
                            }
                        }
                        //判断组是否全选
                        if (mGroupItems.get(groupPosition).getGpsInTreeDtoList() != null) {
                            // Recomputes the group flag: all selected sets allSel, and unticking
                            // clears it; ticking one vehicle while others stay unticked leaves the
                            // flag as it was.
                            int count = 0;
                            for (int i = 0; i < mGroupItems.get(groupPosition).getGpsInTreeDtoList().size(); i++) {
                                if (mGroupItems.get(groupPosition).getGpsInTreeDtoList().get(i).isSel()) {
                                    count++;
                                } else {
                                    break;
                                }
                            }
                            if (count == mGroupItems.get(groupPosition).getGpsInTreeDtoList().size() && mGroupItems.get(groupPosition).getGpsInTreeDtoList().size() != 0) {
                                mGroupItems.get(groupPosition).setAllSel(true);
                            } else {
                                if (!isChecked) {
                                    mGroupItems.get(groupPosition).setAllSel(false);
                                }
                            }
                            notifyDataSetChanged();
                        }
                    }
                });
                convertView.setTag(R.id.team_singlechat_id_send, groupPosition);
                convertView.setTag(R.id.team_singlechat_id_close, childPosition);
                childViewHoler.linearDefaultItem.setVisibility(View.VISIBLE);
            } else {
                // Placeholder row for a group not yet loaded: requests its vehicle list and hides
                // the row's content.
                HttpGet(new GetGroupGpsListReq(clientId, mGroupItems.get(groupPosition).getId(), type));
                childViewHoler.linearDefaultItem.setVisibility(View.GONE);
            }
            return convertView;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }
    }

    static class GroupViewHolder {
        LinearLayout itemLayout;
        TextView tvGroupName;
        ImageView editGroupDirectionImg;
        CheckBox group_checkbox;
    }

    static class ChildViewHoler {
        LinearLayout itemLayout;
        ImageView carImg;
        TextView carType, carUser, carNum;
        CheckBox user_checkbox;
        LinearLayout linearDefaultItem;
    }

    /**
     * Makes sure the navigation folder exists on external storage; false when storage is not
     * mounted or mkdir throws, and startNavigate then skips route planning.
     */
    private boolean initDirs() {
        mSDCardPath = getSdcardDir();
        if (mSDCardPath == null) {
            return false;
        }
        File f = new File(mSDCardPath, APP_FOLDER_NAME);
        if (!f.exists()) {
            try {
                f.mkdir();
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }
        return true;
    }

    /**
     * Root of external storage when it is mounted, otherwise null.
     */
    private String getSdcardDir() {
        if (Environment.getExternalStorageState().equalsIgnoreCase(Environment.MEDIA_MOUNTED)) {
            return Environment.getExternalStorageDirectory().toString();
        }
        return null;
    }

    /**
     * Initializes the navigation engine with the storage folder; on success it applies settings
     * and voice and calls startNavigate again, which now finds the engine initialized and plans
     * the route. On failure it shows a toast and hides the progress dialog.
     */
    private void initNavi() {

        BaiduNaviManagerFactory.getBaiduNaviManager().init(getActivity(), mSDCardPath, APP_FOLDER_NAME, new IBaiduNaviManager.INaviInitListener() {

            @Override
            public void onAuthResult(int status, String msg) {
            }

            @Override
            public void initStart() {
            }

            @Override
            public void initSuccess() {
                initSetting();
                initTTS();
                startNavigate();
            }

            @Override
            public void initFailed() {
                Toast.makeText(getActivity(), "百度导航引擎初始化失败", Toast.LENGTH_SHORT)
                        .show();
                if (proDialog != null) {
                    proDialog.dismiss();
                }
            }
        });
    }

    /**
     * Starts the built-in voice with the storage folder and installs empty state listeners.
     */
    private void initTTS() {
        BaiduNaviManagerFactory.getTTSManager().initTTS(getActivity(), getSdcardDir(), APP_FOLDER_NAME, "YOUR_TTS_APP_ID");
        // 注册同步内置tts状态回调
        BaiduNaviManagerFactory.getTTSManager().setOnTTSStateChangedListener(
                new IBNTTSManager.IOnTTSPlayStateChangedListener() {
                    @Override
                    public void onPlayStart() {
                    }

                    @Override
                    public void onPlayEnd(String speechId) {
                    }

                    @Override
                    public void onPlayError(int code, String message) {
                    }
                });

        // 注册回调handler
        BaiduNaviManagerFactory.getTTSManager().setOnTTSStateChangedHandler(
                new Handler(Looper.getMainLooper()) {
                    @Override
                    public void handleMessage(Message msg) {
                    }
                });
    }

    /**
     * Posts the toast to the UI thread, so callers on other threads can use it.
     */
    public void showToastMsg(final String msg) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Navigation preferences applied once the engine is ready, before the route is planned.
     */
    private void initSetting() {
        BNaviSettingManager.setDayNightMode(2);
        BNaviSettingManager.setShowTotalRoadConditionBar(1);
        BNaviSettingManager.setVoiceMode(1);
        BNaviSettingManager.setPowerSaveMode(2);
        BNaviSettingManager.setRealRoadCondition(1);
        BNaviSettingManager.setDayNightMode(2);
        BNaviSettingManager.setShowTotalRoadConditionBar(1);
        BNaviSettingManager.setVoiceMode(1);
        BNaviSettingManager.setPowerSaveMode(2);
        BNaviSettingManager.setRealRoadCondition(1);
    }


    /**
     * Shows a progress dialog and plans a route from myLatlng to the vehicle in gps; if the engine
     * is not ready it initializes it first, and the success callback calls this method again.
     * Requires gps and myLatlng to be set.
     */
    private void startNavigate() {

        if (proDialog == null) {

            proDialog = MyDialog.getProDialog(getActivity(), " 导航启动中... ");

        }

        proDialog.show();
        // The destination goes through the same Dummy.getBaiduPosition conversion as the markers.
        LatLng gaodeLocation = Dummy.getBaiduPosition(gps.getLat(), gps.getLng());
        if (initDirs()) {
            if (BaiduNaviManagerFactory.getBaiduNaviManager().isInited()) {
                // Route nodes take longitude before latitude.
                final BNRoutePlanNode sNode = new BNRoutePlanNode(myLatlng.longitude, myLatlng.latitude, "起点", null, 3);
                final BNRoutePlanNode eNode = new BNRoutePlanNode(gaodeLocation.longitude, gaodeLocation.latitude, "终点", null, 3);
                List<BNRoutePlanNode> list = new ArrayList<>();
                list.add(sNode);
                list.add(eNode);
                // Route planning reports progress as messages on the main thread; the guide screen
                // opens only on message 8000.
                BaiduNaviManagerFactory.getRoutePlanManager().routeplanToNavi(list, 1, null, new Handler(Looper.getMainLooper()) {
                    @Override
                    public void handleMessage(Message msg) {

                        switch (msg.what) {

                            // 算路开始
                            case 1000:
                                Toast.makeText(getActivity(), "算路开始", Toast.LENGTH_SHORT).show();
                                break;

                            // 算路成功
                            case 1002:
                                Toast.makeText(getActivity(), "算路成功", Toast.LENGTH_SHORT).show();
                                break;

                            // 算路失败
                            case 1003:
                                Toast.makeText(getActivity(), "算路失败", Toast.LENGTH_SHORT).show();
                                break;

                            // 准备进入导航
                            case 8000:
                                Toast.makeText(getActivity(), "算路成功准备进入导航", Toast.LENGTH_SHORT).show();
                                DemoRoutePlanListener demoRoutePlanListener = new DemoRoutePlanListener(sNode, eNode);
                                demoRoutePlanListener.onJumpToNavigator();
                                break;

                            default:
                                break;

                        }

                    }

                });
            } else {

                initNavi();

            }

        }

    }

    /**
     * 处理返回指定计算路线结果按钮监听
     */
    public class DemoRoutePlanListener implements BaiduNaviManager.RoutePlanListener {

        /**
         * Holds the start and end nodes for the guide screen.
         */
        private BNRoutePlanNode mBNRoutePlanNode = null, endNode = null;

        public DemoRoutePlanListener(BNRoutePlanNode node, BNRoutePlanNode endNode) {

            mBNRoutePlanNode = node;

            this.endNode = endNode;

        }

        /**
         * Hides the progress dialog and opens BNGuideActivity with both nodes and the vehicle id,
         * unless an activity whose class name ends in BNGuideActivity is already in activityList.
         */
        @Override
        public void onJumpToNavigator() {

            if (proDialog != null) {

                proDialog.dismiss();

            }

            if (activityList == null) {
                activityList = new LinkedList<>();
            }

            for (Activity ac : activityList) {

                if (ac.getClass().getName().endsWith("BNGuideActivity")) {

                    return;

                }
            }

            Intent intent = new Intent(getActivity(), BNGuideActivity.class);

            Bundle bundle = new Bundle();

            bundle.putSerializable(ROUTE_PLAN_NODE, (BNRoutePlanNode) mBNRoutePlanNode);

            bundle.putSerializable("endNode", endNode);

            intent.putExtras(bundle);

            intent.putExtra("gpsid", gps.getGpsId());

            startActivity(intent);

        }

        /**
         * Failure hides the progress dialog and shows a toast.
         */
        @Override
        public void onRoutePlanFailed() {

            if (proDialog != null) {

                proDialog.dismiss();

            }

            Toast.makeText(getActivity(), "算路失败", Toast.LENGTH_SHORT).show();

        }

    }

    /**
     * Centers the map slightly north of the point so it appears below center, with a larger shift
     * when zoomed out: level = 20 / zoom and the shift is 0.0002 * level degrees of latitude, so
     * 0.0002 at zoom 20 and 0.0004 at zoom 10.
     */
    private void moveMarkToCenter(double gddlat, double gddlng) {
        before = mMapView.getMap().getMapStatus().zoom;
        gpsMoveStatus = 0;
        level = 20 / before;
        final LatLng tempLatLng = new LatLng(gddlat + 0.0002 * level, gddlng);
        MapStatus.Builder builder = new MapStatus.Builder();
        builder.target(tempLatLng);
        mMapView.getMap().animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
    }

    /**
     * Opens the trace info window with a y offset of -48 and stores it in mTracePopupWindow, which
     * switches marker taps and map moves to trace-mode handling.
     */
    private void showTracePopWindow(GpsPositionItem gps, LatLng latLng) {
        TracePopupWindow view = new TracePopupWindow(getActivity(), gps);
        mTracePopupWindow = new InfoWindow(view, latLng, -48);
        mMapView.getMap().showInfoWindow(mTracePopupWindow);
    }

    /**
     * Opens the vehicle info window for gps at its converted position and centers it; the window's
     * callbacks start tracing, open history, commands, more functions or sharing.
     */
    private void showVehiclePop() {
        LatLng ll = Dummy.getBaiduPosition(gps.getLat(), gps.getLng());

        CarInfoWinPopupWindow view = new CarInfoWinPopupWindow(getActivity(), this.gps, isFromKuCun, new CarInfoWinPopupWindow.OnItemClickListener() {
            @Override
            public void onTraceClick() {
                // Starts trace mode: stops the periodic refresh, draws the start line and
                // distance, swaps the normal controls for the trace bar, copies gps into trace,
                // and after geocoding opens the trace window and starts the track timer.
                isTraceMode = true;
                if (gps != null && newMarker != null) {
                    if (trackMarker != null) {
                        trackMarker.remove();
                    }
                    // The previous trackMarker is removed and the last tapped marker becomes the
                    // traced one.
                    trackMarker = newMarker;
                    // 开启追踪前先停止定时刷新
                    mHandlerRotate.removeCallbacksAndMessages(null);
                    LatLng gaodeLocation = Dummy.getBaiduPosition(gps.getLat(), gps.getLng());
                    traceLatlng = gaodeLocation;
                    BitmapDescriptor bitmapDescriptor = getMarkerBitmapDesc(getGpsViewBaseDto(gps));
                    MarkerOptions addclientOption = new MarkerOptions().position(gaodeLocation).icon(bitmapDescriptor);
                    Marker marker = (Marker) mMapView.getMap().addOverlay(addclientOption);
                    marker.setAnchor(0.5f, 0.5f);
                    /************追踪线*************/
                    List<LatLng> stringList = new ArrayList<LatLng>();
                    stringList.add(myLatlng);
                    stringList.add(gaodeLocation);
                    // paths is passed here, so the start line is kept in the list that the timer
                    // handler clears.
                    addLine(mMapView, paths, stringList, Color.RED, false);
                    mrightTraceLayout.setVisibility(View.VISIBLE);
                    mTraceLayout.setVisibility(View.VISIBLE);
                    // Trace buttons start from the normal-mode traffic and map-type settings.
                    mTraceTrafficBtn.setSelected(isShowTraffic);
                    mTraceSatellBtn.setSelected(false);
                    if (mMapType == BaiduMap.MAP_TYPE_SATELLITE) {
                        mTraceSatellBtn.setSelected(true);
                    }
                    mBottomLayout.setVisibility(View.GONE);
                    /***************动态里程显示********************/
                    double mileage = MapDistance.getLatLngDistance(myLatlng, gaodeLocation);
                    DecimalFormat decimalFormat = new DecimalFormat("#.00");
                    String mile = decimalFormat.format(mileage) + "";
                    mile = mileage < 1 ? "0" + mile : mile;
                    mile = "  " + mile + "  ";
                    mTraceTv.setText(Html.fromHtml("<font color='#333333'>人车相距</font><font color='#00B38A'>" + mile + "</font><font color='#333333'>公里</font>"));

                    mMapRg.setVisibility(View.GONE);
                    mMapView.getMap().hideInfoWindow();
                    trace = new GpsPositionItem();
                    trace.setGpsName(TextUtils.isEmpty(gps.getGpsName()) ? "" : gps.getGpsName());
                    trace.setDirect(gps.getDirect());
                    trace.setGprsCode(gps.getGprsCode());
                    trace.setLastgpstime(gps.getLastgpstime());
                    trace.setLat(gps.getLat());
                    trace.setLng(gps.getLng());
                    trace.setStatusDes(gps.getStatusDes());
                    trace.setSpeed(gps.getSpeed());
                    trace.setVehicleNo(gps.getVehicleNo());
                    trace.setCustomerName(gps.getCustomerName());
                    geoCoder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
                        @Override
                        public void onGetGeoCodeResult(GeoCodeResult result) {
                        }

                        @Override
                        public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
                            String addr = result.getAddress();
                            LatLng currentLatLng = result.getLocation();
                            if (result.getPoiList() != null && result.getPoiList().size() > 0) {
                                PoiInfo poiInfo = result.getPoiList().get(0);
                                LatLng latLng2 = poiInfo.location;
                                Double distance = MapDistance.getDistance(String.valueOf(currentLatLng.latitude), String.valueOf(currentLatLng.longitude), String.valueOf(latLng2.latitude), String.valueOf(latLng2.longitude)) * 1000;
                                DecimalFormat decimalFormat1 = new DecimalFormat("#");
                                addr += ("," + poiInfo.name + "附近" + decimalFormat1.format(distance) + "米");
                            }
                            gps.setAddr(addr);
                            trace.setAddr(gps.getAddr());
                            showTracePopWindow(gps, newMarker.getPosition());

                            // Resetting lastTrackTime and trackPoint starts a new trace history;
                            // the first request passes no time.
                            lastTrackTime = 0;
                            trackPoint.clear();
                            HttpPostNoJson(new GetGpsTrackReq(gps.getGprsCode(), null));
                            if (timeTask != null) {
                                timeTask.cancel();
                            }
                            timeTask = new TrackTask();
                            // First tick after 1 second, then every 10 seconds; a previous task is
                            // cancelled first so one task runs at a time.
                            timer.schedule(timeTask, 1000, 10000);
                        }
                    });
                    ReverseGeoCodeOption reverseGeoCodeOption = new ReverseGeoCodeOption();
                    reverseGeoCodeOption.location(Dummy.getBaiduPosition(gps.getLat(), gps.getLng()));
                    geoCoder.reverseGeoCode(reverseGeoCodeOption);

                }
            }

            // Opens history tracks by gprs code with a label built from vehicle number and
            // customer name.
            @Override
            public void onTrackClick() {
                if (gps != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("gprsCode", gps.getGprsCode() + "");
                    bundle.putString("carInfo", gps.getVehicleNo() + "(" + gps.getCustomerName() + ")");
                    CommonUtils.launchActivity(getActivity(), TrackActivity.class, bundle);
                }
            }

            @Override
            public void onCommendClick() {
                OnClickPopButton();
            }

            @Override
            public void onCloseClick() {
                mMapView.getMap().hideInfoWindow();
            }

            // Packs customer data and fence data into two bundles for the more-functions screen;
            // request code 1 returns with result 101 to onActivityResult.
            @Override
            public void onMoreClick() {
                BasVehicle vehicle = new BasVehicle();
                vehicle.setId(gps.getCustomerId());
                vehicle.setCustomerName(gps.getCustomerName());
                vehicle.setCustomerPhone(gps.getCustomerTel());
                vehicle.setVehicleType(gps.getVehicleType());
                vehicle.setVehicleNo(gps.getVehicleNo());
                Bundle carBundle = new Bundle();
                carBundle.putSerializable("vehicle", vehicle);
                carBundle.putInt("Id", gps.getClientId());
                carBundle.putInt("model", gps.getModel());
                carBundle.putInt("alarm", gps.getAlarmType());
                carBundle.putString("lbs", gps.getLbs());
                carBundle.putString("customerName", gps.getCustomerName());
                carBundle.putInt("installPosition", gps.getInstallPosition());
                carBundle.putString("reMark", gps.getReMark());
                Bundle fenceBundle = new Bundle();
                fenceBundle.putInt("GpsId", gps.getGpsId());
                fenceBundle.putInt("GpsStatus", gps.getStatus());
                fenceBundle.putDouble("GpsLongitude", gps.getLng());
                fenceBundle.putDouble("GpsLatitude", gps.getLat());
                fenceBundle.putInt("GpsDirect", gps.getDirect());
                Bundle bundle = new Bundle();
                bundle.putBundle("customerInfo", carBundle);
                bundle.putBundle("fenceInfo", fenceBundle);
                Intent intent = new Intent(getContext(), MoreFunctionActivity.class);
                intent.putExtras(bundle);
                startActivityForResult(intent, 1);

            }

            // Shows the share popup at the bottom with the shadow view until it is dismissed.
            @Override
            public void onShareClick(int width) {
                ShareLocationPopupWindow window = new ShareLocationPopupWindow(getActivity(), width);
                window.showAtLocation(getActivity().getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                shadowView.setVisibility(View.VISIBLE);
                window.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        shadowView.setVisibility(View.GONE);
                    }
                });
            }
        });
        // The vehicle window uses a y offset of 40, unlike the trace window's -48.
        InfoWindow mInfoWindow = new InfoWindow(view, ll, 40);
        mMapView.getMap().showInfoWindow(mInfoWindow);
        moveMarkToCenter(ll.latitude, ll.longitude);

    }

    /**
     * Draws stringList as a new 5-pixel polyline stored in paths or, with isDrag and an existing
     * line, appends the points to the last polyline. stringList is cleared afterwards, so callers
     * pass a fresh list; an empty list does nothing.
     */
    private void addLine(MapView mapView, List<Polyline> paths, List<LatLng> stringList, int color, boolean isDrag) {
        if (stringList.size() == 0) return;

        if (isDrag && paths.size() != 0) {
            Polyline polyline = paths.get(paths.size() - 1);
            ArrayList<LatLng> newLine = new ArrayList<>();
            newLine.addAll(polyline.getPoints());
            newLine.addAll(stringList);
            polyline.setPoints(newLine);
        } else {
            paths.add((Polyline) mapView.getMap().addOverlay(new PolylineOptions()
                    .width(5)
                    .color(color)
                    .points(stringList)));
        }
        stringList.clear();
    }

    /**
     * Removes every overlay, trace lines included, and empties GpsPositionList and currentMarkers
     * so no stale marker is reused; currentSelGpsPos is kept unless the caller clears it.
     */
    private void cleanMapGpses() {
        GpsPositionList.clear();
        currentMarkers.clear();
        mMapView.getMap().clear();
    }

    /**
     * Decodes a raw resource at half size, inSampleSize 2 turning 200x100 pixels into 100x50, then
     * closes the stream.
     */
    private Drawable createDrawable(int i) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = false;
        // 生成的bitmap宽和高均为原始图片/inSampleSize
        options.inSampleSize = 2;

        InputStream open = getActivity().getResources().openRawResource(i);
        //然后再通过BitmapFactory得到位图资源
        Bitmap bitmap = BitmapFactory.decodeStream(open, null, options);
        try {
            open.close();
        } catch (IOException e) {
            e.printStackTrace();
            MyLogUtil.e(TAG, "in method createDrawable,IOException");
        }
        BitmapDrawable drawable = new BitmapDrawable(getActivity().getResources(), bitmap);
        return drawable;

    }

    /**
     * Returns the first two values from Dummy.genGDLocation as latitude and longitude.
     */
    private LatLng getGaoDeLoc(double lat, double lng) {
        double[] sps = Dummy.genGDLocation(lat, lng, 100, getContext());
        return new LatLng(sps[0], sps[1]);
    }

    /**
     * Binds stock rows from mGpsInTreeDtos: car image by status, gprs code in green for type 1,
     * status text, and a checkbox that puts the device on the map the way a vehicle row does.
     */
    class KuCunAdapter extends CommonAdapter<GpsInTreeDto> {//库存的adapter

        public KuCunAdapter(Context context, List<GpsInTreeDto> mDatas, int itemLayoutId) {
            super(context, mDatas, itemLayoutId);
        }

        @Override
        public void convert(ViewHolder holder, final GpsInTreeDto item, final int position) {
            holder.setImageResource(R.id.carImg, Dummy.CARS_RES_IDS[(item.getStatus() - 1) % Dummy.CARS_RES_IDS.length]);
            if (item.getStatus() == 7) {
                holder.setImageResource(R.id.carImg, R.drawable.blue_car_1);
            }
            holder.setText(R.id.carUser, item.getGprsCode());
            holder.setTextColor(R.id.carUser, item.getType() == 1 ? getResources().getColor(R.color.app_green) : Color.BLACK);
            holder.setVisible(R.id.tv_shuxian, false);
            holder.setVisible(R.id.carNum, false);
            int status = item.getStatus();
            // Here statuses 4 and 7 both read as offline, and any status outside 1 to 7 reads as
            // not located.
            String typeText = status == 1 ? "行驶" + item.getSpeed() + "km/h" :
                    (status == 2 ? "停车" : (status == 3 ? "报警" :
                            (status == 4 || status == 7 ? "离线" : (status == 5 ? "参考定位" :
                                    (status == 6 ? "基站定位" : "不定位")))));
            // In the offline tab, devices flagged offline get the offline text and a black or blue
            // car by type.
            if (type == 10 && item.getOffline() == 1) {
                holder.setImageResource(R.id.carImg, item.getType() == 1 ? R.drawable.black_car_1 : R.drawable.blue_car_1);
                typeText = "离线";
            }
            holder.setText(R.id.carType, typeText);
            final CheckBox check;
            check = (CheckBox) holder.getView(R.id.user_checkbox);

            LinearLayout linearDefaultItem = (LinearLayout) holder.getView(R.id.linearDefaultItem);
            // A row tap toggles the checkbox as a pressed change, the same approach as the group
            // rows.
            linearDefaultItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    boolean isSel = check.isChecked();
                    check.setPressed(true);
                    check.setChecked(!isSel);
                    check.setPressed(false);
                }
            });

            // Setting the stored selection on a recycled row may run the listener left from its
            // last binding; that listener is not pressed and returns at once.
            check.setChecked(mGpsInTreeDtos.get(position).isSel());
            check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (!buttonView.isPressed()) {
                        return;
                    }
                    mGpsInTreeDtos.get(position).setSel(isChecked);
                    final int subId = mGpsInTreeDtos.get(position).getId();
                    if (isChecked) {
                        // A device already in GpsPositionList is on the map, so nothing is
                        // requested.
                        if (GpsPositionList.contains(subId)) {
                            return;
                        }
                        isRefreshMap = false;
                        HttpGet(new GetGpsBasePosListReq(String.valueOf(subId)));
                        mHandlerRotate.removeCallbacksAndMessages(null);
                        /**
                         *
                         * 加载所在区域标签
                         */
                        mHandlerRotate.postDelayed(mRunnableRotate, preferencesUtility.getRefreahTime() * 1000);
                    } else {
                        if (GpsPositionList.contains(subId)) {
                            GpsPositionList.remove(GpsPositionList.indexOf(subId));
                        }
                        if (currentMarkers.indexOfKey(subId) >= 0) {
                            currentMarkers.get(subId).remove();
                            currentMarkers.remove(subId);
                            MyLogUtil.e(TAG, "currentMarkers.remove() in line 3263");
                        }
                        if (currentSelGpsPos.indexOfKey(subId) >= 0) {
                            currentSelGpsPos.remove(subId);
                        }
                        // After removal the map recenters on the remaining vehicle with the
                        // highest id, or is cleared when none remains.
                        if (currentSelGpsPos.size() > 0) {
                            isRefreshMap = false;
                            HttpGet(new GetGpsBasePosListReq(String.valueOf(currentSelGpsPos.keyAt(currentSelGpsPos.size() - 1))));
                            /**
                             *
                             * 加载所在区域标签
                             */
                            mHandlerRotate.postDelayed(mRunnableRotate, preferencesUtility.getRefreahTime() * 1000);
                        } else {
                            gps = null;
                            mHandlerRotate.removeCallbacksAndMessages(null);
                            cleanMapGpses();
                            startLoc();
                        }
                    }
                }
            });
        }
    }
}
