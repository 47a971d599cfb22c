/*
 * Shows tracker devices as markers on an AMap map, keeps them refreshed, and lets the user step
 * through them, follow one live, or open related screens. The left popup menu loads a tree of
 * sub-clients, their vehicle groups and a paged list of unbound devices from the server. Checking
 * entries there adds gps ids to GpsPositionList, and those ids drive GetGpsBasePosListReq
 * requests. Every server reply returns through onResponseSuccess, keyed by request name: a first
 * load adds markers to currentMarkers, and the mRunnableRotate poll later updates them in place.
 * Clicking a marker recentres the camera, reverse-geocodes the position and requests full details,
 * whose reply opens the info window built by getInfoWindow. Trace mode schedules TrackTask every
 * ten seconds; it posts to handler, which requests the newest track point and redraws the line
 * from the user to the vehicle.
 */
package com.sydevio.carmanager.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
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

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.geocoder.StreetNumber;
import com.sydevio.carmanager.Dummy;
import com.sydevio.carmanager.R;
import com.sydevio.carmanager.activity.CustomerDetailActivity;
import com.sydevio.carmanager.activity.MessageActivity;
import com.sydevio.carmanager.activity.MoreFunctionActivity;
import com.sydevio.carmanager.activity.StreetScapeActivity;
import com.sydevio.carmanager.activity.TrackActivity;
import com.sydevio.carmanager.activity.VehicleSearchActivity;
import com.sydevio.carmanager.adapter.SubClientTreeAdapter;
import com.sydevio.carmanager.location.AbsLocGaoDeFragment;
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
import com.sydevio.carmanager.server.monitor.bean.ClientGpsItem;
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
import com.sydevio.carmanager.utils.NavigateToUtils;
import com.sydevio.carmanager.utils.PreferencesUtility;
import com.sydevio.carmanager.utils.ScreenUtil;
import com.sydevio.carmanager.utils.ViewUtil;
import com.sydevio.carmanager.utils.common.CommonAdapter;
import com.sydevio.carmanager.view.CarInfoWinPopupWindow;
import com.sydevio.carmanager.view.EditGroupDialog;
import com.sydevio.carmanager.view.EditGroupMenuOneDialog;
import com.sydevio.carmanager.view.EditListGroupMenuDialog;
import com.sydevio.carmanager.view.MonitorSearchDialog;
import com.sydevio.carmanager.view.ShareLocationPopupWindow;
import com.sydevio.carmanager.view.TracePopupWindow;
import com.sydevio.carmanager.view.pullrefresh.PullToRefreshBase;
import com.sydevio.carmanager.view.pullrefresh.PullToRefreshListView;

import java.io.IOException;
import java.io.InputStream;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Also serves as the map's info window adapter, so getInfoWindow builds the pop-up for each marker
 * that AMap asks to show. Most fields below are shared between the map callbacks, the left menu
 * adapters and the reply handler, and several flags change how the next server reply is treated.
 */
public class MonitorGaoDeFragment extends AbsLocGaoDeFragment implements AMap.InfoWindowAdapter {
    private static final String TAG = MonitorGaoDeFragment.class.getSimpleName();
    private View mRootView;
    /**
     * The marker last clicked, added or found by search. It is the destination for external
     * navigation in startMap and the marker that gets the trace info window when tracing starts.
     */
    private Marker newMarker;
    /**
     * Static, so isPopShowing can be asked without an instance. It is set when the left menu opens
     * and cleared by popupDismissListener.
     */
    private static boolean isPopLeftMenuShowing;
    /**
     * Receives one empty message per TrackTask tick. TrackTask runs on the Timer thread, and this
     * Handler is created with the fragment, so the work here runs on the thread that built the
     * fragment. It restarts location and asks for track points after lastTrackTime, formatted with
     * the shared format field.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            startLoc();
            HttpPostNoJson(new GetGpsTrackReq(gps.getGprsCode(), format.format(new Date(lastTrackTime))));
        }
    };
    /**
     * Running id counter for ErgodicSubClient. The GetClientListReq reply resets it to 1 so the
     * root node takes id 1, and each descendant gets the next number.
     */
    private static int subCount = 0;//用于递归操作存id
    private static final String APP_FOLDER_NAME = "carmanager";
    PopupWindow popupWindow;
    /**
     * 当前地图类型
     */
    private int mMapType;

    // UI相关
    private RadioGroup mMapRg;
    private RadioButton mMapTypeNormalRdoBtn,
            mMapTrafficEnabledRdoBtn,
            mMapTypeSatelliteRdoBtn;
    private Button mLocBtn, mNavBtn, mLeftBtn, mRightBtn;
    private LinearLayout mTraceLayout, mRightTraceLayout;
    private TextView mTraceTv;
    private ImageView mTraceIv;
    private Button mTraceTrafficBtn, mTraceSatellBtn, mTraceNavBtn, mTraceStreetBtn;
    private LinearLayout mBottomLayout;
    private MapView mMapView = null;
    private GeocodeSearch geoCoder;
    private View tv_have_msg;
    private CarInfoWinPopupWindow popupView;
    private LatLng traceLatLng;
    private PreferencesUtility preferencesUtility;
    /**
     * The current trace task. It is cancelled before a new one is scheduled and when tracing
     * stops, so at most one runs on the shared timer.
     */
    private TrackTask timeTask;//追踪任务定时器
    /**
     * Created once in onCreateView and cancelled in onDestroy. A cancelled java.util.Timer cannot
     * schedule further tasks, so it is not reused after destruction.
     */
    private Timer timer;//追踪用的定时器
    /**
     * True from a trace click until the stop button. While set, onReceiveLoc leaves the camera
     * alone and getMarkerBitmapDesc hides marker labels.
     */
    private boolean isTraceMode;//是否在追踪模式
    private LatLng myLatlng;//我的坐标点
    /**
     * One reusable options object for the user's own position. Trace mode adds it to the map again
     * after each clear, because clearing the map removes every marker.
     */
    private MarkerOptions myLocMarker;//我的定位图标
    Toolbar toolbar;
    private LinearLayout tv_no_result;
    private Dialog proDialog;
    private GpsViewBaseDto mGpsViewBaseDto;
    private GpsPositionItem trace;//追踪中的车辆信息

    /**********************************左侧菜单控件*****************************/
    private ExpandableListView groupepdListView;//分组列表
    private ExpandableListView guanzhudListView;
    private GroupAdapter GourpAdapter;//分组列表的适配器
    private List<ClientGroupItem> groupItems = new ArrayList<ClientGroupItem>();
    private List<ClientGroupItem> guanzhuItems = new ArrayList<ClientGroupItem>();
    boolean isSelAllGps = false;//是否全选
    /**********************************左侧菜单控件*****************************/
    private List<Integer> GpsPositionList = new ArrayList<Integer>();//选择的需要跟踪的Gps的Id的集合
    private EditGroupDialog editGroupDialog;//分组编辑弹出框
    private EditGroupMenuOneDialog editGroupMenuOneDialog;
    private EditListGroupMenuDialog editListGroupMenuDialog;
    /**
     * The device that currently has focus. Marker clicks, paging buttons, search results and the
     * reply handler all replace it, and the geocode callbacks write its address. Many code paths
     * read it without checking for null.
     */
    private GpsPositionItem gps;//缓存GPS点
    private List<GpsPositionItem> mapGps = new ArrayList<GpsPositionItem>();//选择的需要跟踪的GPS的集合
    private List<GpsViewBaseDto> mGpsViewBaseDtoList = new ArrayList<GpsViewBaseDto>();//GpsViewBaseDto集合

    /**
     * Index into mGpsViewBaseDtoList used by the left and right buttons. It wraps at both ends, so
     * paging cycles through the markers.
     */
    private int currentIndex = 0;//跟踪点击上一个下以个的当前点游标指示
    private int clientId = 0;
    private int client = 0;
    /**
     * Zoom level captured just before a focus move. Later camera moves reuse it so focusing on a
     * device does not change the zoom.
     */
    private float before;//获取缩放级别
    /**
     * Set to 0 before each focus move in this class. The camera-finish listeners only act while it
     * is 0.
     */
    private int gpsMoveStatus = 0;//判断用于地图缩放到跟踪点的标志
    /**
     * Fix time of the last track point drawn, or 0 before the first one. A track reply carrying
     * the same time is ignored, so an unchanged position is not redrawn.
     */
    private long lastTrackTime = 0;
    /**
     * Saves the device that had focus before the left or right buttons are used, so the nav button
     * can return to it. A position or base-position reply clears it.
     */
    private GpsPositionItem tmpegps;
    /**
     * 21 divided by the zoom level, used to scale the camera's northward offset. For example, zoom
     * 15 gives 1.4 and zoom 10.5 gives 2.
     */
    private float level;
    private boolean isSousuo = false;//是否是搜索过来的数据
    private boolean isJiZhanLoc = false;//是否是基站定位
    /**
     * True while tmpegps holds a saved device. It stops repeated paging from overwriting the saved
     * device with an already-paged one.
     */
    boolean isTemp;//是否是临时下发指令
    /**********************显示未绑定GPS*********************************/
    private boolean isFromKuCun = false;
    private KuCunAdapter mKuCunAdapter;
    private PullToRefreshListView mPullToRefreshListView;
    private LinearLayout mLinearLayoutKuCun;
    private TextView tvSubNameTv;
    private ImageView arrowDirImg;
    private PullToRefreshListView lvSubClient;
    private SubClientTreeAdapter subClientAdapter;
    List<Integer> GpsUnBindPositionList = new ArrayList<Integer>();
    private List<GpsInTreeDto> mGpsInTreeDtos = new ArrayList<GpsInTreeDto>();//未绑定GPS列表
    /**********************显示未绑定GPS*********************************/

    Marker trackMarker;
    /**
     * Replacement coordinates. While isJiZhanLoc is set, they overwrite positions taken from
     * replies.
     */
    private double jiZhanLat, jiZhanLng;
    /**
     * Status filter sent with group requests. The offline tab sets it to 10, and KuCunAdapter
     * checks that value to show offline icons.
     */
    private int type = 0;
    private int lasttype = 0;

    /**
     * Registered in onCreateView for the action added to its filter, and unregistered in
     * onDestroy. Any matching broadcast just shows the unread-message dot.
     */
    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            tv_have_msg.setVisibility(View.VISIBLE);
        }
    };
    /**********************初始化请求加载地图的时机*********************************/
    public static List<Activity> activityList = new LinkedList<Activity>();
    /**
     * Chooses how the next GetGpsBasePosListReq reply is applied. True, set by the poll, updates
     * existing markers in place. False, set by menu selections, adds new markers and focuses on
     * the last one.
     */
    private boolean isRefreshMap;
    /**********************初始化请求加载地图的时机*********************************/
    private boolean isTracePopupWindowHide = true;//弹出框是否隐藏了
    /**
     * Not read anywhere in this class.
     */
    private String mSDCardPath = null;
    private List<SubClient> mSubClientDatas = new ArrayList<SubClient>();
    /**
     * Set when a group checkbox adds devices. The next sub-client node click consumes it and skips
     * one group reload.
     */
    private boolean isSelectAll;//是否选择下级机构
    /**
     * Static flag read in onResume. It starts true so the first resume loads groups, and moving a
     * device to another group sets it again so the list reloads on return.
     */
    public static boolean isChange = true;//数据是否发生变化
    /**
     * Upper bound on GpsPositionList, the list of gps ids whose markers are shown and polled.
     * Every path that adds an id checks size below 300 first; at 300 the box is unchecked again,
     * or the group loop stops.
     */
    private int MaxMarkersNum = 300;//设置地图上最多显示的点，超出后不显示
    //用于设置车辆状态轮询等
    private final Runnable mRunnableRotate = new Runnable() {
        // Polling task. When isJiZhanLoc is set it first redraws every marker from
        // mGpsViewBaseDtoList. It then joins GpsPositionList into a comma list, for example ids 5,
        // 8 and 13 become "5,8,13", and requests their base positions in refresh mode. It always
        // reposts itself, so callers remove pending callbacks before posting again to keep only
        // one in flight.
        @Override
        public void run() {
            if (isJiZhanLoc) {
                // Clearing the map removes every marker, including ones held in currentMarkers, so
                // each item gets a new marker and a bundle with a fresh GpsPositionItem.
                mMapView.getMap().clear();
                if (mGpsViewBaseDtoList == null) {
                    return;
                }
                for (int i = 0; i < mGpsViewBaseDtoList.size(); i++) {
                    LatLng latLng = getGaoDeLoc(mGpsViewBaseDtoList.get(i).getLat(), mGpsViewBaseDtoList.get(i).getLng());
                    BitmapDescriptor bitmapDescriptor = getMarkerBitmapDesc(mGpsViewBaseDtoList.get(i));
                    MarkerOptions options = new MarkerOptions().position(latLng).title("").icon(bitmapDescriptor);
                    Marker marker = mMapView.getMap().addMarker(options);
                    mGpsViewBaseDtoList.get(i).setMarker(marker);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("gps", getGpsPositionItem(mGpsViewBaseDtoList.get(i)));
                    marker.setObject(bundle);
                }
            }
            StringBuffer stringBuffer = new StringBuffer();
            if (GpsPositionList.size() > 0) {
                for (int i = 0; i < GpsPositionList.size(); i++) {
                    if (i == GpsPositionList.size() - 1) {
                        stringBuffer.append("" + GpsPositionList.get(i));
                    } else {
                        stringBuffer.append(GpsPositionList.get(i) + ",");
                    }
                }
                // Refresh mode makes the reply move existing markers instead of adding duplicates.
                // isJiZhanLoc is cleared here, so the redraw branch above runs at most once per
                // setting.
                isRefreshMap = true;
                isJiZhanLoc = false;
                HttpGet(new GetGpsBasePosListReq(stringBuffer.toString()));
            }
            // Delay in seconds from preferences, times 1000. A refresh time of 10 reposts after
            // 10000 ms. The task reposts even when no ids are selected, so polling keeps running
            // while the menu is empty.
            mHandlerRotate.postDelayed(mRunnableRotate, preferencesUtility.getRefreahTime() * 1000);
        }
    };

    /**
     * Created in onCreateView on the main thread. It carries only mRunnableRotate, so
     * removeCallbacksAndMessages(null) stops polling outright.
     */
    private Handler mHandlerRotate;//用于设置车辆状态轮询等
    /**
     * Maps gps id to its map marker. The refresh reply uses it to find markers to move, and
     * unchecking a device uses it to remove that one marker. Each path that clears the map also
     * clears this map where shown.
     */
    private Map<Integer, Marker> currentMarkers = new HashMap<Integer, Marker>();
    /**
     * Formats lastTrackTime as a local date-time string for GetGpsTrackReq.
     */
    private SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    private boolean isShowTraffic;//是否显示路况
    /**
     * Positions received during the current trace. Once two or more exist they are drawn as a
     * polyline, and starting a new trace empties the list.
     */
    List<LatLng> trackPoint = new ArrayList<LatLng>();//轨迹点集合
    /**
     * Next unbound-device page to fetch when not searching. It is reset to 1 on tab or node
     * changes and advanced by the unbound reply.
     */
    int page = 1;//列表页数
    boolean isSearch = false;
    private List<GroupDto> mGroupItems = new ArrayList<GroupDto>();//分组列表
    private int searchPage = 1;
    private boolean hasMore = false;

    /**
     * Lets other code ask whether the left menu is open, using the static flag kept by
     * OpenMenuPopupwindow and the dismiss listener.
     */
    public static boolean isPopShowing() {
        return isPopLeftMenuShowing;
    }

    /**
     * Location callback from the base class. It stores the fix, centres on it at zoom 15 unless
     * tracing, drops the user's marker, and stops location, so each startLoc call yields one fix.
     * A callback with either coordinate null changes nothing and leaves location running.
     */
    @Override
    protected void onReceiveLoc(Double longitude, Double latitude) {
        if (null != latitude && null != longitude && mMapView != null) {//获取定位坐标
            myLatlng = new LatLng(latitude, longitude);
            if (!isTraceMode) {
                mMapView.getMap().moveCamera(CameraUpdateFactory.newLatLngZoom(myLatlng, 15));
            }
            if (myLocMarker == null) {
                myLocMarker = new MarkerOptions();
            }
            myLocMarker.position(myLatlng);
            myLocMarker.icon(BitmapDescriptorFactory.fromResource(R.drawable.location_arrow_plus));
            mMapView.getMap().addMarker(myLocMarker);//把我的位置打上点
            stopLoc();
        }
    }

    /**
     * Marker click flow. A one-shot camera listener is registered first, then the camera moves.
     * When the move settles, the clicked device is reverse-geocoded, its marker is tagged as a
     * vehicle card, and full details are requested; that reply opens the info window.
     */
    private AMap.OnMarkerClickListener mOnMarkerClickListener = new AMap.OnMarkerClickListener() {
        @Override
        public boolean onMarkerClick(Marker marker) {

            // Remembered so the search-result path and external navigation can use the last
            // clicked marker.
            newMarker = marker;

            mMapView.getMap().setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
                @Override
                public void onCameraChangeFinish(CameraPosition cameraPosition) {
                    if (gpsMoveStatus == 0) {
                        // Removed at the first settle, so later user pans do not trigger another
                        // geocode and details request.
                        mMapView.getMap().setOnCameraChangeListener(null);
                        Bundle bundle = (Bundle) marker.getObject();
                        // Only markers carrying a bundle with a "gps" entry lead further. The
                        // user's own location marker has no bundle, so clicking it only moves the
                        // camera.
                        GpsPositionItem clicked = bundle != null ? (GpsPositionItem) bundle.getSerializable("gps") : null;
                        MyLogUtil.e(TAG,"Line 316,gps==null:"+(clicked==null));
                        if (clicked != null) {
                            gps = clicked;
                            tmpegps = gps;
                            gps.setMarker(marker);
                            tmpegps.setMarker(marker);
                            MyLogUtil.e(TAG,"Line 322,gps.getMarker==null:"+(gps.getMarker()==null));
                            // Converted with Dummy.genGDLocation, the same step getGaoDeLoc uses
                            // for marker positions; elements 0 and 1 are used as latitude and
                            // longitude.
                            double[] lagp = Dummy.genGDLocation(gps.getLat(),gps.getLng(), 100, getContext());
                            LatLonPoint latLonPoint = new LatLonPoint(lagp[0], lagp[1]);
                            // AMap reverse-geocode query with a 200 metre search radius and the
                            // given coordinate type string.
                            RegeocodeQuery regeocodeQuery = new RegeocodeQuery(latLonPoint, 200, "autonavi");
                            geoCoder.getFromLocationAsyn(regeocodeQuery);
                            // The shared GeocodeSearch holds one listener. Setting it on every
                            // query means the most recent caller's callback handles whichever
                            // result arrives.
                            geoCoder.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
                                @Override
                                public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {
                                }

                                @Override
                                public void onRegeocodeSearched(RegeocodeResult result, int code) {
                                    if (code == AMapException.CODE_AMAP_SUCCESS && result != null && result.getRegeocodeAddress() != null) {
                                        StreetNumber streetNumber = result.getRegeocodeAddress().getStreetNumber();
                                        // Builds the address as the formatted address, then the
                                        // street-number direction, then the distance cut to an int
                                        // plus the metre sign. A distance of 35.7 becomes "35米".
                                        String addr = result.getRegeocodeAddress().getFormatAddress() + streetNumber.getDirection() + (int) streetNumber.getDistance() + "米";
                                        gps.setAddr(addr);
                                    }
                                    // Runs even when geocoding fails, so the marker still becomes
                                    // a vehicle card and details are still requested, just without
                                    // a new address.
                                    setMarkerType(marker, MARKER_CARINFO);
                                    HttpGet(new GetGpsPositionListReq(String.valueOf(gps.getGpsId())));
                                }
                            });
                        }
                    }
                }

                @Override
                public void onCameraChange(CameraPosition cameraPosition) {}
            });

            // Zoom is read before the move, and the move keeps it. The GetGpsPositionListReq reply
            // reuses it when it recentres.
            before = mMapView.getMap().getCameraPosition().zoom;
            Log.e("before_zoom","before="+before);
            gpsMoveStatus = 0;
            level = 21f / before;
            // Moves the camera centre north of the marker by level times 0.0002 degrees, so the
            // marker sits a little below the screen centre. At zoom 15 the offset is 1.4 × 0.0002
            // = 0.00028 degrees; at zoom 21 it is 0.0002.
            double offset=level*0.0002;
            Log.e("before_offset","before="+before+",offset="+offset);
            LatLng traceLatLng1=new LatLng(marker.getPosition().latitude+offset,marker.getPosition().longitude);
            mMapView.getMap().moveCamera(CameraUpdateFactory.newLatLngZoom(traceLatLng1,before));
            // Returning true tells AMap the click is handled, so its default camera move and info
            // window do not run; the window opens only after the details reply.
            return true;
        }
    };

    private View.OnClickListener mOnClickListner = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // Returns to the device saved before paging, if any, then refocuses it through
                // movePointGps.
                case R.id.nav_btn:
                    /**定位到最近定位车辆*/
                    if(tmpegps!=null)
                        gps=tmpegps;
                    movePointGps();
                    break;
                case R.id.loc_btn:
                    startLoc();
                    break;
                case R.id.left_btn:
                    // Paging is ignored while isJiZhanLoc is set.
                    if (isJiZhanLoc) {
                        return;
                    }
                    // isTracePopupWindowHide becomes false once a trace window has been built, so
                    // paging is blocked until the stop button sets it true again.
                    if (isTracePopupWindowHide) {
                        hideAllInfoWindows();
                        // Only the first page step saves the focused device, so nav_btn returns to
                        // the device focused before paging began.
                        if(!isTemp) {
                            isTemp=true;
                            tmpegps=gps;
                        }
                        // Steps back one place, wrapping to the last marker from index 0. With
                        // three markers, index 0 goes to 2. With no markers the index stays 0 and
                        // nothing moves.
                        if (currentIndex > 0) {
                            currentIndex--;
                            if (mGpsViewBaseDtoList.size() > currentIndex) {
                                gps = getGpsPositionItem(mGpsViewBaseDtoList.get(currentIndex));
                                movePointGps();
                            }
                        } else {
                            if (mGpsViewBaseDtoList.size() > 0) {
                                currentIndex = mGpsViewBaseDtoList.size() - 1;
                                gps = getGpsPositionItem(mGpsViewBaseDtoList.get(currentIndex));
                                movePointGps();
                            }else
                                currentIndex=0;
                        }
                    }
                    break;
                case R.id.right_btn:
                    if (isJiZhanLoc) {
                        return;
                    }
                    if (isTracePopupWindowHide) {
                        hideAllInfoWindows();
                        if(!isTemp) {
                            isTemp=true;
                            tmpegps=gps;
                        }
                        if (mGpsViewBaseDtoList.size() > 0) {
                            // Steps forward with wraparound. With three markers, index 2 becomes
                            // (2+1) % 3 = 0.
                            currentIndex = (currentIndex+1) % mGpsViewBaseDtoList.size();
                            gps = getGpsPositionItem(mGpsViewBaseDtoList.get(currentIndex));
                            movePointGps();
                        }
                    }
                    break;
                // Stopping a trace cancels the timer task, restores the normal layouts, and
                // restores the map type and traffic setting the user chose before tracing. It then
                // rebuilds every marker from mGpsViewBaseDtoList, because trace mode cleared the
                // map.
                case R.id.traceIv://停止追踪
                    isTraceMode = false;
                    if (timeTask != null) {
                        timeTask.cancel();
                    }
                    mTraceLayout.setVisibility(View.GONE);
                    mRightTraceLayout.setVisibility(View.GONE);
                    mMapRg.setVisibility(View.VISIBLE);
                    mBottomLayout.setVisibility(View.VISIBLE);
                    mMapView.getMap().setMapType(mMapType);
                    mMapView.getMap().setTrafficEnabled(isShowTraffic);
                    isTracePopupWindowHide = true;
                    hideAllInfoWindows();
                    mMapView.getMap().clear();
                    for (int i = 0; i < mGpsViewBaseDtoList.size(); i++) {
                        LatLng latLng = getGaoDeLoc(mGpsViewBaseDtoList.get(i).getLat(), mGpsViewBaseDtoList.get(i).getLng());
                        BitmapDescriptor bitmapDescriptor = getMarkerBitmapDesc(mGpsViewBaseDtoList.get(i));
                        // The distance text uses the focused gps, not the marker being rebuilt, so
                        // every pass writes the same value. With no location fix it stays 0.
                        double distance = 0;
                        if (null != myLatlng) {
                            distance = MapDistance.getDistance("" + myLatlng.latitude, "" + myLatlng.longitude,
                                    "" + gps.getLat(), "" + gps.getLng());
                        }
                        // "#.00" keeps two decimals and drops a leading zero. 3.456 shows as
                        // "3.46", and 0.5 as ".50".
                        DecimalFormat format = new DecimalFormat("#.00");
                        String str = "  "+format.format(distance)+"  ";
                        mTraceTv.setText(Html.fromHtml("<font color='#333333'>人车相距</font><font color='#00B38A'>"+str+"</font><font color='#333333'>公里</font>"));
                        MarkerOptions options = new MarkerOptions().position(latLng).title("").icon(bitmapDescriptor);
                        Marker marker = mMapView.getMap().addMarker(options);
                        mGpsViewBaseDtoList.get(i).setMarker(marker);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("gps", getGpsPositionItem(mGpsViewBaseDtoList.get(i)));
                        marker.setObject(bundle);
                    }
                    break;
                // Toggles traffic only on the map. isShowTraffic keeps the user's earlier choice,
                // so stopping the trace restores it.
                case R.id.trace_traffic_btn://路况切换
                    mTraceTrafficBtn.setSelected(!mTraceTrafficBtn.isSelected());
                    mMapView.getMap().setTrafficEnabled(mTraceTrafficBtn.isSelected());
                    break;
                case R.id.trace_navi_btn://导航切换
                    startNavigate();
                    break;
                // Switches between satellite and normal without touching mMapType, so stopping the
                // trace restores the map type chosen before tracing.
                case R.id.trace_satellize_btn://卫星地图
                    mTraceSatellBtn.setSelected(!mTraceSatellBtn.isSelected());
                    if (mTraceSatellBtn.isSelected()) {
                        mMapView.getMap().setMapType(AMap.MAP_TYPE_SATELLITE);
                    } else {
                        mMapView.getMap().setMapType(AMap.MAP_TYPE_NORMAL);
                    }
                    break;
                case R.id.trace_street_btn://街景
                    if (gps != null) {

                        // traceLatLng is set when tracing starts and by each track reply, so
                        // street view opens at the latest traced position. It must be set before
                        // this button is used.
                        LatLng currentLatlng = traceLatLng;
                        Bundle bundle = new Bundle();
                        bundle.putDouble("latitude", currentLatlng.latitude);
                        bundle.putDouble("longitude", currentLatlng.longitude);
                        bundle.putString("gpsname", "" + gps.getGpsName());
                        CommonUtils.launchActivity(getActivity(), StreetScapeActivity.class, bundle);
                    }
                    break;

            }
        }
    };
    /**
     * Radio buttons for map type and traffic. For the type buttons, the checked one gets white
     * text and the other the main text colour. mMapType is saved only on the checked event, so the
     * unchecked event for the other button does not overwrite it.
     */
    private CompoundButton.OnCheckedChangeListener mOnCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            switch (buttonView.getId()) {
                case R.id.map_type_satellite_rdo_btn://卫星地图
                    if (isChecked) {
                        mMapTypeNormalRdoBtn.setTextColor(getResources().getColor(R.color.main_text_color));
                        mMapTypeSatelliteRdoBtn.setTextColor(getResources().getColor(R.color.white));
                    } else {
                        mMapTypeNormalRdoBtn.setTextColor(getResources().getColor(R.color.white));
                        mMapTypeSatelliteRdoBtn.setTextColor(getResources().getColor(R.color.main_text_color));
                    }
                    if (isChecked) {
                        mMapView.getMap().setMapType(AMap.MAP_TYPE_SATELLITE);
                        mMapType = mMapView.getMap().getMapType();
                    }
                    break;
                case R.id.map_traffic_enabled_rdo_btn://路况显示
                    mMapView.getMap().setTrafficEnabled(isChecked);
                    // Reads the state back from the map so the stored flag matches what the map
                    // actually shows.
                    isShowTraffic = mMapView.getMap().isTrafficEnabled();
                    break;
                case R.id.map_type_normal_rdo_btn://普通地图
                    if (isChecked) {
                        mMapTypeNormalRdoBtn.setTextColor(getResources().getColor(R.color.white));
                        mMapTypeSatelliteRdoBtn.setTextColor(getResources().getColor(R.color.main_text_color));
                    } else {
                        mMapTypeNormalRdoBtn.setTextColor(getResources().getColor(R.color.main_text_color));
                        mMapTypeSatelliteRdoBtn.setTextColor(getResources().getColor(R.color.white));
                    }
                    if (isChecked) {
                        mMapView.getMap().setMapType(AMap.MAP_TYPE_NORMAL);
                        mMapType = mMapView.getMap().getMapType();
                    }
                    break;
                default:
                    break;
            }

        }
    };


    /**
     * Enables the options menu so the toolbar's home button reaches onOptionsItemSelected.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view is kept across view recreation. Setup below runs only once, so the map,
        // receiver and timer are not built twice.
        if (null != mRootView) {
            return mRootView;
        }
        mRootView = inflater.inflate(R.layout.fragment_monitor_gaode, container, false);
        // setupView finds the views, and mMapView.onCreate and setupListener need them, so this
        // order must be kept.
        setupView(mRootView);
        mMapView.onCreate(savedInstanceState);
        setupListener();
        // The timer for trace tasks and the polling handler are both created here. onDestroy
        // cancels both.
        timer = new Timer();
        mHandlerRotate = new Handler();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.tusong.msg");
        // Registered on the activity, so unregisterReceiver in onDestroy must use the same
        // activity.
        getActivity().registerReceiver(receiver, filter);
        preferencesUtility = PreferencesUtility.getInstance(getActivity());
        // The GeocodeSearch constructor declares AMapException. It is rethrown unchecked, so view
        // creation fails at once instead of leaving geoCoder null for later clicks.
        try {
            geoCoder = new GeocodeSearch(getActivity());
        } catch (AMapException e) {
            throw new RuntimeException(e);
        }
        // Starts on the normal map and records it as the user's chosen type.
        mMapView.getMap().setMapType(AMap.MAP_TYPE_NORMAL);
        mMapType = AMap.MAP_TYPE_NORMAL;
        return mRootView;
    }
    /**
     * Sets the activity window's alpha: 0.5 while the left menu is open and 1 when it is
     * dismissed.
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getActivity().getWindow().setAttributes(lp);
    }

    /**
     * Binds view fields and map callbacks. The toolbar becomes the support action bar, so its
     * navigation icon arrives as android.R.id.home and opens the left menu.
     */
    private void setupView(View rootView) {
        mMapRg = (RadioGroup) rootView.findViewById(R.id.mapRg);
        mTraceLayout = (LinearLayout) rootView.findViewById(R.id.traceLayout);
        mBottomLayout = (LinearLayout) rootView.findViewById(R.id.lay_bottom_btn);
        mRightTraceLayout = (LinearLayout) rootView.findViewById(R.id.traceRightLayout);
        tv_have_msg = rootView.findViewById(R.id.tv_have_msg);
        mTraceIv = (ImageView) rootView.findViewById(R.id.traceIv);
        mTraceTv = (TextView) rootView.findViewById(R.id.traceTv);
        toolbar = (Toolbar) rootView.findViewById(R.id.toolbar);
        toolbar.setTitle("监控");
        ((AppCompatActivity)getActivity()).setSupportActionBar(toolbar);

        toolbar.setNavigationIcon(R.mipmap.group2_normal);
        mMapView = (MapView) rootView.findViewById(R.id.bmapView);
        mMapView.getMap().setMyLocationEnabled(true);
        mMapView.getMap().setMyLocationType(AMap.LOCATION_TYPE_LOCATE);
        // Marker clicks go through mOnMarkerClickListener, and info windows are built by this
        // fragment's getInfoWindow.
        mMapView.getMap().setOnMarkerClickListener(mOnMarkerClickListener);
        mMapView.getMap().setInfoWindowAdapter(this);
        // Tapping empty map hides any open vehicle cards. Trace windows stay open.
        mMapView.getMap().setOnMapClickListener(new AMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                hideAllInfoWindows();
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
        rootView.findViewById(R.id.rlyt_search_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), VehicleSearchActivity.class);
                // Request code 17. onActivityResult shows results only when the search screen
                // replies with result code 18.
                startActivityForResult(intent, 17);
            }
        });
        rootView.findViewById(R.id.iv_msg_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), MessageActivity.class));
            }
        });
    }

    /**
     * Builds a search dialog pinned to the top left of the window. It is shown only while the
     * trace layout is hidden. Its callback replaces all markers with the results, focuses on the
     * first result without moving, zooms to it at 13, and stops polling.
     */
    private void showSearchDialog() {
        final MonitorSearchDialog monitorSearchDialog = new MonitorSearchDialog(clientId, getActivity(), R.style.trandialog);
        Window win = monitorSearchDialog.getWindow();
        WindowManager.LayoutParams wl = win.getAttributes();
        win.setGravity(Gravity.TOP | Gravity.LEFT);
        wl.x = 0;
        wl.y = 0;
        win.setAttributes(wl);
        monitorSearchDialog.setCanceledOnTouchOutside(true);
        if (mTraceLayout.getVisibility() == View.GONE) {
            monitorSearchDialog.show();
        }
        monitorSearchDialog.setSearchGpsOnClickLisener(new MonitorSearchDialog.SearchGpsOnClickLisener() {
            @Override
            public void SearchGpsOnClick(List<GpsPositionItem> allGpsItem,String clientId) {
                isSousuo = true;
                if(!TextUtils.isEmpty(clientId))
                    client = Integer.valueOf(clientId);
                // The callback reads item 0, so it expects at least one result.
                gps= allGpsItem.get(0);
                mMapView.getMap().clear();
                mGpsViewBaseDtoList.clear();
                for (int i = 0; i < allGpsItem.size(); i++) {
                    LatLng latLng = getGaoDeLoc(allGpsItem.get(i).getLat(), allGpsItem.get(i).getLng());
                    BitmapDescriptor bitmapDescriptor = getMarkerBitmapDesc(getGpsViewBaseDto(allGpsItem.get(i)));
                    MarkerOptions options = new MarkerOptions().position(latLng).title("").icon(bitmapDescriptor);
                    Marker marker = mMapView.getMap().addMarker(options);
                    allGpsItem.get(i).setMarker(marker);
                    allGpsItem.get(i).setMarker(marker);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("gps", allGpsItem.get(i));
                    marker.setObject(bundle);

                    // Builds a GpsViewBaseDto for each result so the paging buttons and a later
                    // stop-trace redraw can find these markers.
                    GpsViewBaseDto gvb = new GpsViewBaseDto();
                    gvb.setDirect(allGpsItem.get(i).getDirect());
                    gvb.setGpsId(allGpsItem.get(i).getGpsId());
                    gvb.setGprsCode(allGpsItem.get(i).getGprsCode());
                    gvb.setGpsName(allGpsItem.get(i).getGpsName());
                    gvb.setLat(allGpsItem.get(i).getLat());
                    gvb.setLng(allGpsItem.get(i).getLng());
                    gvb.setStatus(allGpsItem.get(i).getStatus());
                    gvb.setVehicleType(allGpsItem.get(i).getVehicleType());
                    gvb.setCustomerName(allGpsItem.get(i).getCustomerName());
                    gvb.setTs(allGpsItem.get(i).getTraceStatus());
                    gvb.setType(allGpsItem.get(i).getGpsType());
                    gvb.setMarker(marker);
                    mGpsViewBaseDtoList.add(gvb);
                    GpsPositionList.add(allGpsItem.get(i).getGpsId());
                }
                LatLng latLng;
                latLng = new LatLng(allGpsItem.get(0).getLat(), allGpsItem.get(0).getLng());
                mMapView.getMap().moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 13));
                // Polling stops so the next refresh does not replace the search results.
                mHandlerRotate.removeCallbacksAndMessages(null);
            }
        });
    }


    /**
     * Builds the vehicle card for the focused gps. Its callbacks start a live trace, open the
     * track history, send a command, open more functions, share the location, or close the card.
     */
    private View showVehiclePop(final Marker mMarker) {
        popupView = new CarInfoWinPopupWindow(getActivity(), gps,isFromKuCun , new CarInfoWinPopupWindow.OnItemClickListener() {
            @Override
            public void onTraceClick() {
                // Trace start. Polling stops, the map gets a fresh vehicle marker, the user's
                // marker and a red straight line. Trace controls replace the bottom bar. After
                // geocoding, newMarker is tagged for the trace window, the first track request
                // goes out, and a repeating TrackTask is scheduled.
                isTraceMode = true;
                if (gps != null) {
                    if (trackMarker != null) {
                        trackMarker.remove();
                    }
                    // Nothing beyond setting trace mode happens when no marker has been clicked or
                    // added yet.
                    if (newMarker != null) {
                        startLoc();
                        trackMarker = newMarker;
                        mHandlerRotate.removeCallbacksAndMessages(null);
                        LatLng currentLatlng = getGaoDeLoc(gps.getLat(), gps.getLng());
                        traceLatLng = currentLatlng;
                        // The first trace point is the device's current converted position. The
                        // geocode callback below clears trackPoint again before the first track
                        // request.
                        trackPoint.add(currentLatlng);
                        BitmapDescriptor bitmapDescriptor = getMarkerBitmapDesc(getGpsViewBaseDto(gps));//获取标记图标
                        MarkerOptions options = new MarkerOptions().position(currentLatlng).title("").icon(bitmapDescriptor);
                        Marker marker = mMapView.getMap().addMarker(options);
                        gps.setMarker(marker);
                        mMapView.getMap().addMarker(myLocMarker);
                        List<LatLng> points = new ArrayList<LatLng>();
                        points.add(myLatlng);
                        points.add(currentLatlng);
                        // addLine draws the two points as a separate red line and then empties the
                        // points list it was given.
                        addLine(mMapView, new ArrayList<Polyline>(), points, Color.RED, false);
                        mTraceLayout.setVisibility(View.VISIBLE);
                        mRightTraceLayout.setVisibility(View.VISIBLE);
                        mBottomLayout.setVisibility(View.GONE);
                        mTraceTrafficBtn.setSelected(isShowTraffic);
                        // Trace buttons start from the user's chosen traffic and map type. Their
                        // later toggles affect only the map.
                        mTraceSatellBtn.setSelected(mMapType == AMap.MAP_TYPE_SATELLITE);
                        double distance = 0;
                        if (null != myLatlng)
                            distance = MapDistance.getDistance("" + myLatlng.latitude, "" + myLatlng.longitude,
                                "" + gps.getLat(), "" + gps.getLng());
                        DecimalFormat format = new DecimalFormat("#.00");
                        String str = "  "+format.format(distance)+"  ";
                        mTraceTv.setText(Html.fromHtml("<font color='#333333'>人车相距</font><font color='#00B38A'>"+str+"</font><font color='#333333'>公里</font>"));
                        mMapRg.setVisibility(View.GONE);
                        hideAllInfoWindows();
                        double[] lagp = Dummy.genGDLocation(gps.getLat(), gps.getLng(), 100, getContext());
                        LatLonPoint latLonPoint = new LatLonPoint(lagp[0], lagp[1]);
                        RegeocodeQuery regeocodeQuery = new RegeocodeQuery(latLonPoint, 200, "autonavi");
                        geoCoder.getFromLocationAsyn(regeocodeQuery);
                        geoCoder.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
                            @Override
                            public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

                            }

                            @Override
                            public void onRegeocodeSearched(RegeocodeResult result, int code) {
                                if (code == AMapException.CODE_AMAP_SUCCESS && result != null && result.getRegeocodeAddress() != null) {
                                    StreetNumber streetNumber = result.getRegeocodeAddress().getStreetNumber();
                                    String addr = result.getRegeocodeAddress().getFormatAddress() + streetNumber.getDirection() + (int) streetNumber.getDistance() + "米";
                                    gps.setAddr(addr);
                                }
                                // Tagging the marker as a trace marker makes showInfoWindow build
                                // a TracePopupWindow instead of the vehicle card.
                                setMarkerType(newMarker, MonitorGaoDeFragment.MARKER_TRRACE);
                                newMarker.showInfoWindow();
                                // Resetting lastTrackTime means the first track reply always
                                // counts as new, and the null time asks for the latest point.
                                lastTrackTime = 0;
                                trackPoint.clear();
                                HttpPostNoJson(new GetGpsTrackReq(gps.getGprsCode(), null));
                                //初始化一个定时器任务用于每隔10s查询轨迹
                                if (timeTask != null) {
                                    // Any earlier task is cancelled first, so two traces never
                                    // poll at once.
                                    timeTask.cancel();
                                }
                                timeTask = new TrackTask();
                                // First tick after 1 second, then every 10 seconds, until the stop
                                // button or onDestroy.
                                timer.schedule(timeTask, 1000, 10000);
                            }
                        });
                    }
                } else {
                    Toast.makeText(getActivity(), "无法获取定位", Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onTrackClick() {
                //查看轨迹
                if (gps != null) {
                    Bundle bundle = new Bundle();
                    // The track screen receives the device code and a "vehicleNo(customerName)"
                    // label.
                    bundle.putString("gprsCode", "" + gps.getGprsCode());
                    bundle.putString("carInfo", "" + gps.getVehicleNo() + "(" + gps.getCustomerName() + ")");
                    CommonUtils.launchActivity(getActivity(), TrackActivity.class, bundle);
                }
            }

            @Override
            public void onCommendClick() {
                OnClickPopButton();
            }

            @Override
            public void onMoreClick() {
                // Packs customer and fence details into nested bundles for the more-functions
                // screen. Request code 1 pairs with result 101 in onActivityResult.
                BasVehicle customer = new BasVehicle();
                customer.setId(gps.getCustomerId());
                customer.setCustomerName(gps.getCustomerName());
                customer.setCustomerPhone(gps.getCustomerTel());
                customer.setVehicleType(gps.getVehicleType());
                customer.setVehicleNo(gps.getVehicleNo());

                Bundle customerBundle = new Bundle();
                customerBundle.putSerializable("vehicle", customer);
                customerBundle.putInt("Id", gps.getClientId());
                customerBundle.putInt("model", gps.getModel());
                customerBundle.putInt("alarm", gps.getAlarmType());
                customerBundle.putString("lbs", gps.getLbs());
                customerBundle.putString("customerName", gps.getCustomerName());
                customerBundle.putInt("installPosition", gps.getInstallPosition());
                customerBundle.putString("reMark", gps.getReMark());

                Bundle fenceBundle = new Bundle();
                fenceBundle.putInt("GpsId", gps.getGpsId());
                fenceBundle.putInt("GpsStatus", gps.getStatus());
                fenceBundle.putDouble("GpsLongitude", gps.getLng());
                fenceBundle.putDouble("GpsLatitude", gps.getLat());
                fenceBundle.putInt("GpsDirect", gps.getDirect());

                Bundle datas = new Bundle();
                datas.putBundle("customerInfo", customerBundle);
                datas.putBundle("fenceInfo", fenceBundle);
                Intent intent = new Intent(getContext(), MoreFunctionActivity.class);
                intent.putExtras(datas);
                startActivityForResult(intent, 1);
            }

            @Override
            public void onShareClick(int shareType) {
                ShareLocationPopupWindow shareLocationPopupWindow = new ShareLocationPopupWindow(getActivity(),shareType);
                shareLocationPopupWindow.showAtLocation(getActivity().getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                // Dims the window while the share popup is shown and restores it on dismiss.
                ScreenUtil.backgroundAlpha(getActivity(), 0.5f);
                shareLocationPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        ScreenUtil.backgroundAlpha(getActivity(), 1.0f);
                    }
                });
            }

            @Override
            public void onCloseClick() {
                mMarker.hideInfoWindow();
            }
        });
        return popupView;
    }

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

    /**
     * 开始定位并初始化左侧菜单
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        startLoc();
        initMenuPopupwindow();
    }

    /**
     * Two results are handled. Code 1/101 stores the returned install position and remark on gps
     * and refreshes its details. Code 17/18 shows the search screen's list on the map. A null data
     * intent is ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            if (requestCode == 1 && resultCode == 101) {
                // -1 is stored when the result lacks a position id.
                gps.setInstallPosition(data.getIntExtra("positionId", -1));
                gps.setReMark(data.getStringExtra("reMark"));
                HttpGet(new GetGpsPositionListReq(String.valueOf(gps.getGpsId())));
            } else if (requestCode == 17 && resultCode == 18) {
                List<GpsPositionItem> gpsList = (List<GpsPositionItem>) data.getSerializableExtra("item");
                showSearchResult(gpsList);
            }
        }
    }

    /**
     * AMap calls this for every showInfoWindow. A marker tagged MARKER_TRRACE gets a
     * TracePopupWindow and marks the trace window as shown. An untagged or MARKER_CARINFO marker
     * gets a new vehicle card bound to the current gps.
     */
    @Override
    public View getInfoWindow(Marker marker) {
        View infoWindow = showVehiclePop(marker);
        Bundle bundle = null;
        if (marker.getObject()!=null) {
            bundle = (Bundle) marker.getObject();
        }
        if (null != bundle) {
            int markerType = bundle.getInt("markerType", 0);
            if (markerType == MARKER_TRRACE) {
                infoWindow = new TracePopupWindow(getActivity(),gps);
                isTracePopupWindowHide = false;
            } else if (markerType == MARKER_CARINFO) {
                infoWindow = showVehiclePop(marker);
            }
        }
        return infoWindow;
    }
    /**
     * AMap uses this only when getInfoWindow returns null, which never happens here, so the custom
     * window always wins.
     */
    @Override
    public View getInfoContents(Marker marker) {
        return null;
    }

    /**
     * Only markers currently on screen and tagged MARKER_CARINFO are hidden. Trace windows and
     * untagged markers keep their state.
     */
    private void hideAllInfoWindows() {
        List<Marker> markers = mMapView.getMap().getMapScreenMarkers();
        for (Marker marker : markers) {
            if (marker.getObject()!=null) {
                Bundle bundle = (Bundle) marker.getObject();
                if (null != bundle) {
                    int markerType = bundle.getInt("markerType", 0);
                    if (markerType == MARKER_CARINFO) {
                        marker.hideInfoWindow();
                    }
                }
            }
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The toolbar home button opens the left menu. The call then continues to the
            // superclass.
            OpenMenuPopupwindow();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Resumes the map view, shows the message dot from the stored flag, reloads groups when
     * isChange is set, and restarts polling. onPause removes pending polls, so this post keeps one
     * in flight.
     */
    @SuppressWarnings("deprecation")
    @Override
    public void onResume() {
        super.onResume();
        mMapView.onResume();
        if (preferencesUtility.getHaveMsg()) {
            tv_have_msg.setVisibility(View.VISIBLE);
        } else {
            tv_have_msg.setVisibility(View.INVISIBLE);
        }
        if (isChange) {
            HttpGet(new GetClientGroupReq(0, clientId));
            isChange = false;
        }
        if(!isJiZhanLoc)
            mHandlerRotate.postDelayed(mRunnableRotate, preferencesUtility.getRefreahTime() * 1000);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Location, map rendering and polling stop while the fragment is paused. A running
        // TrackTask is left scheduled.
        stopLoc();
        mMapView.onPause();
        mHandlerRotate.removeCallbacksAndMessages(null);
    }


    /**
     * Tears down the map view, stops polling and the trace timer, drops pending trace messages,
     * clears map state, and unregisters the broadcast receiver registered in onCreateView.
     */
    @SuppressWarnings("deprecation")
    @Override
    public void onDestroy() {
        super.onDestroy();
        mMapView.onDestroy();
        mHandlerRotate.removeCallbacksAndMessages(null);
        timer.cancel();
        handler.removeCallbacksAndMessages(null);
        cleanMapGpses();
        MonitorGaoDeFragment.this.getActivity().unregisterReceiver(receiver);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The map view needs its own state saved alongside the fragment's.
        mMapView.onSaveInstanceState(outState);
        Log.i(TAG, "onSaveInstanceState");
        super.onSaveInstanceState(outState);
    }

    /**
     * Stops both the pull-down and pull-up spinners on the sub-client list. Before the left menu
     * is built the list is null and nothing happens.
     */
    public void stopLoadAndRefresh() {
        if (null != lvSubClient) {
            lvSubClient.onPullUpRefreshComplete();
            lvSubClient.onPullDownRefreshComplete();
        }
    }

    /**
     * A failed request only needs its list's spinner stopped. Other failures are left to the base
     * class.
     */
    @Override
    public void onResponseFail(String method, int statusCode) {
        super.onResponseFail(method, statusCode);
        switch (method) {
            case "GetClientListReq":
                stopLoadAndRefresh();
                break;
            case "GetClientUnBindGpsReq":
                mPullToRefreshListView.onPullUpRefreshComplete();
                break;
        }

    }

    /**
     * Central reply dispatcher, keyed by request name. Several cases start further requests, so a
     * single tap can chain through several replies, for example client list, then groups, then
     * group devices, then base positions, then details.
     */
    @Override
    public void onResponseSuccess(BaseResponse response, String method) {
        switch (method) {
            case "GetClientListReq": {
                stopLoadAndRefresh();
                GetClientListRes clientListRes = (GetClientListRes) response;
                if (null != clientListRes) {
                    // The header shows "name(gpsNum/subGpsNum)", for example "Fleet(12/40)", and
                    // is skipped when the tree is reloaded by refresh.
                    if (!isRefresh) {
                        tvSubNameTv.setText(clientListRes.getName() + "(" + clientListRes.getGpsNum() + "/" + clientListRes.getSubGpsNum() + ")");
                    }
                    mSubClientDatas.clear();
                    // The root gets id 1 and parent 0. ErgodicSubClient then numbers descendants
                    // depth first from 2, which gives the tree adapter its parent links.
                    subCount = 1;
                    SubClient subClient = new SubClient(1, 0, "" + clientListRes.getName(), clientListRes.getId());
                    subClient.setGpsNum(clientListRes.getGpsNum());
                    subClient.setSubGpsNum(clientListRes.getSubGpsNum());
                    mSubClientDatas.add(subClient);
                    ErgodicSubClient(subCount, clientListRes.getSubClient());
                    try {
                        // The tree adapter's constructor can throw IllegalAccessException. It is
                        // logged, and the list then gets whatever subClientAdapter held before.
                        subClientAdapter = new SubClientTreeAdapter(lvSubClient.getRefreshableView(), getActivity(), mSubClientDatas, 1);
                        subClientAdapter.setShowGpsNumAndSubGpsNum(true);
                        subClientAdapter.setOnChickNodeListener(new SubClientTreeAdapter.onChickNodeListener() {
                            @Override
                            public boolean onTouch(float x, float y) {
                                if (popupView!=null) {
                                    float inPopx = popupView.getClickX();
                                    float inPopy = popupView.getClickY();
                                    if(inPopx == x&&inPopy == y){
                                        popupView.setWaitForClick(true);
                                        return true;
                                    }
                                }
                                return false;
                            }

                            @Override
                            public void onChickNode(String clientName,int cid) {
                                tvSubNameTv.setText(clientName+"");
                                clientId = cid;
                                if (!isFromKuCun) {
                                    if (isSelectAll) {
                                        isSelectAll = false;
                                    } else {
                                        HttpGet(new GetClientGroupReq(type, clientId));
                                    }
                                }else{
                                    page = 1;
                                    searchPage = 1;
                                    HttpGet(new GetClientUnBindGpsReq(clientId,null,page));
                                }
                            }
                        });
                    } catch (IllegalAccessException e) {
                        MyLogUtil.d(TAG,"In line 1225:init subClientAdapter failure");
                        e.printStackTrace();
                    }
                    lvSubClient.getRefreshableView().setAdapter(subClientAdapter);
                    if (mSubClientDatas.size() > 0) {
                        // Assigns inside the argument: when no client is chosen yet, clientId
                        // takes the root's id, so a root id of 57 makes clientId 57 for this and
                        // later requests.
                        HttpGet(new GetClientGroupReq(type, (clientId == 0) ? clientId = mSubClientDatas.get(0).getId() : clientId));
                    }

                }
            }

            break;
            case "GetClientGroupGpsReq": {
                isFromKuCun = false;
                // Fills groupItems, while GroupAdapter reads mGroupItems.
                GetClientGroupGpsRes getClientGroupGpsRes = (GetClientGroupGpsRes) response;
                if (null != getClientGroupGpsRes) {
                    groupItems.clear();
                    groupItems.addAll(getClientGroupGpsRes);
                    GourpAdapter.notifyDataSetChanged();
                }
            }
            break;
            case "GetClientGroupReq": {
                // A new group list invalidates every selection, so ids, markers and the map are
                // cleared and location restarts to recentre on the user.
                cleanMapGpses();
                startLoc();
                isFromKuCun = false;
                GetClientGroupRes getClientGroupRes = (GetClientGroupRes) response;
                if (null != getClientGroupRes) {
                    mGroupItems.clear();
                    // New groups arrive without device lists. GroupAdapter requests each group's
                    // devices when a child row is first drawn.
                    mGroupItems.addAll(getClientGroupRes);
                    GourpAdapter.notifyDataSetChanged();
                }
            }
            break;
            case "GetGroupGpsListReq": {
                GetGroupGpsListRes groupGpsListRes = (GetGroupGpsListRes) response;

                if (groupGpsListRes != null && groupGpsListRes.size() > 0) {
                    StringBuffer stringBuffer = new StringBuffer();
                    for (int i = 0; i < mGroupItems.size(); i++) {
                        // The reply carries no group id of its own, so the first device's group id
                        // identifies which group it belongs to.
                        if (mGroupItems.get(i).getId() == groupGpsListRes.get(0).getGroupId()) {//当组id全等 逐个查询即可

                            mHandlerRotate.removeCallbacksAndMessages(null);//取消刷新车辆状态

                            // Only a group whose box is checked has its devices selected and
                            // shown. Otherwise the list is just attached for display.
                            if (mGroupItems.get(i).isAllSel() == true) {
                                for (int j = 0; j < groupGpsListRes.size(); j++) {
                                    groupGpsListRes.get(j).setSel(true);
                                    if (!GpsPositionList.contains(groupGpsListRes.get(j).getId())) {
                                        // Stops at the 300-id cap. With 295 ids already shown and
                                        // a 10-device group, five are added, the sixth is
                                        // unselected and the loop ends.
                                        if (GpsPositionList.size() < MaxMarkersNum) {
                                            GpsPositionList.add(groupGpsListRes.get(j).getId());
                                            stringBuffer.append(groupGpsListRes.get(j).getId() + ",");
                                        } else {
                                            groupGpsListRes.get(j).setSel(false);
                                            break;
                                        }
                                    }
                                }
                            }
                            mGroupItems.get(i).setGpsInTreeDtoList(groupGpsListRes);

                            String string = stringBuffer.toString();
                            if (!TextUtils.isEmpty(string)) {
                                // Drops the trailing comma, so "4,7," becomes "4,7".
                                string = string.substring(0, string.length() - 1);
                                // Add mode: markers are created and the camera focuses on the last
                                // device. Polling restarts only when something was added.
                                isRefreshMap = false;
                                HttpGet(new GetGpsBasePosListReq(string));
                                //轮询刷新车辆状态
                                mHandlerRotate.postDelayed(mRunnableRotate, preferencesUtility.getRefreahTime() * 1000);
                            }
                            // Group ids are unique, so the search ends at the first match.
                            break;
                        }
                    }
                    GourpAdapter.notifyDataSetChanged();
                }

            }
            break;
            case "SetGpsGroupReq": {
                SetGpsGroupRes setGpsGroupRes = (SetGpsGroupRes) response;
                // A successful move reloads the groups so counts and memberships match the server.
                if (setGpsGroupRes != null && setGpsGroupRes.isSuccess()) {
                    HttpGet(new GetClientGroupReq(type, clientId));
                }
            }
            break;
            case "GetGpsPositionListReq": {
                GetGpsPositionListRes mGetGpsPositionListRes = (GetGpsPositionListRes) response;
                // A details reply ends any paging session, so the next left or right press saves a
                // fresh return point.
                isTemp=false;
                tmpegps=null;
                if (mGetGpsPositionListRes != null) {
                    // The new item from the reply lacks the marker and the geocoded address, so
                    // both are carried over from the previous gps before it is replaced.
                    Marker marker = this.gps.getMarker();
                    String addr = this.gps.getAddr();
                    // Only the first item is used, so the reply must hold at least one.
                    gps = mGetGpsPositionListRes.get(0);
                    if(isJiZhanLoc) {
                        gps.setLat(jiZhanLat);
                        gps.setLng(jiZhanLng);
                    }
                    if (!TextUtils.isEmpty(addr))
                        gps.setAddr(addr);
                    if (null != marker) {
                        gps.setMarker(marker);
                        if (isSousuo) {
                            newMarker = marker;
                        }
                        // Recentres on the device itself without the north offset used by
                        // movePointGps, keeping the zoom from before, then opens its window
                        // through getInfoWindow.
                        mMapView.getMap().moveCamera(CameraUpdateFactory.newLatLngZoom(getGaoDeLoc(gps.getLat(), gps.getLng()), before));
                        marker.showInfoWindow();
                    }
                }
            } break;
            /**非动态刷新加载获取指令数据*/
            case "GetGpsBasePosListReq": {
                 // Two modes chosen by isRefreshMap. Refresh mode updates markers already in
                 // currentMarkers. Add mode creates markers and focuses on the last one.
                 GetGpsBasePosListRes mGetGpsBasePosListRes = (GetGpsBasePosListRes) response;
                isTemp=false;
                tmpegps=null;
                MyLogUtil.e(TAG,"刷新/添加前currentMarkers.size():"+currentMarkers.size());
                if (mGetGpsBasePosListRes != null) {
                    if (isRefreshMap) {
                        MyLogUtil.e(TAG,"refresh map");
                        // The list is rebuilt from this reply at the end of the case, so after a
                        // refresh paging follows the reply's order.
                        mGpsViewBaseDtoList.clear();
                        /**刷新车辆 只更新marker 只留必要的BaseView*/
                        for (int i = 0; i < mGetGpsBasePosListRes.size(); i++) {
                            //将收到的GpsBaseDto对象假定视为新对象，为修改更新currentMarker上数据
                            GpsViewBaseDto gvb = mGetGpsBasePosListRes.get(i);
                            // Devices without a marker in currentMarkers are logged and skipped,
                            // so a refresh never adds markers.
                            int gpsId = mGetGpsBasePosListRes.get(i).getGpsId();
                            if (currentMarkers.containsKey(gpsId)) {

                                /**获取到保存的Marker上数据Bundle*/
                                Bundle bundleCache = (Bundle) currentMarkers.get(gpsId).getObject();
                                /**获取到缓存的GpsPositionItem对象*/
                                GpsPositionItem gpsItem = (GpsPositionItem) bundleCache.get("gps");
                                /**获取到缓存GpsPositionObj对应的GpsBaseDto对象*/
                                GpsViewBaseDto gpsViewBaseDto= getGpsViewBaseDto(gpsItem);
                                // The cached values come from the marker's own bundle, written
                                // when the marker was last placed or updated.
                                if(gpsViewBaseDto!=null) {
                                    if (isJiZhanLoc) {
                                        gpsViewBaseDto.setLat(jiZhanLat);
                                        gpsViewBaseDto.setLng(jiZhanLng);
                                    }
                                    /**点具备显示条件*/
                                    if (gpsViewBaseDto.getStatus() == 1 || gpsViewBaseDto.getStatus() != gvb.getStatus() || (!isJiZhanLoc && gps != null && gps.getLat()==jiZhanLat)) {
                                        // Stores the new data in the bundle, so the next
                                        // comparison uses this reply's status.
                                        bundleCache.putSerializable("gps", getGpsPositionItem(gvb));
                                        currentMarkers.get(gpsId).setIcon(getMarkerBitmapDesc(gvb));
                                        currentMarkers.get(gpsId).setPosition(getGaoDeLoc(gvb.getLat(), gvb.getLng()));
                                        /**假如正当前点聚焦的是你，更新信息下的gps指针*/
                                        if (gps != null && gvb.getGpsId() == gps.getGpsId()) {
                                            gps.setLat(gvb.getLat());
                                            gps.setLng(gvb.getLng());
                                        }
                                    }
                                }
                            } else {
                                MyLogUtil.e(TAG, "onResponseSuccess GetGpsBasePosListReq:gpsViewBaseDto is null");
                            }
                        }
                        // Refreshing details after every poll keeps the focused card current and
                        // reopens it.
                        if(gps!=null) {
                            String gpsId = String.valueOf(gps.getGpsId());
                            HttpGet(new GetGpsPositionListReq(gpsId));
                        }
                        MyLogUtil.e(TAG,"刷新后currentMarkers.size():"+currentMarkers.size());
                    } else {/**第一次加载地图*/
                        /**return来的基础数据 用于逐个添加Marker*/
                        for (int i = 0; i < mGetGpsBasePosListRes.size(); i++) {
                            // Each item gets a marker at its converted server position and a
                            // bundle with its data. Any JiZhan override below affects only the
                            // stored item, not the marker already placed.
                            GpsViewBaseDto gvb2 = mGetGpsBasePosListRes.get(i);
                            MarkerOptions options = new MarkerOptions().position(getGaoDeLoc(gvb2.getLat(), gvb2.getLng())).title("").icon(getMarkerBitmapDesc(gvb2));
                            Marker marker = (Marker) mMapView.getMap().addMarker(options);
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("gps",getGpsPositionItem(gvb2));
                            marker.setObject(bundle);
                            if(isJiZhanLoc){
                                gvb2.setLat(jiZhanLat);
                                gvb2.setLng(jiZhanLng);
                            }
                            /**假如正当前点聚焦的是你，更新信息下的gps指针*/
                            if (gps != null && gvb2.getGpsId() == gps.getGpsId()) {
                                gps.setLat(gvb2.getLat());
                                gps.setLng(gvb2.getLng());
                            }
                            /**已加载map上的Markers*/
                            if(currentMarkers.containsKey(gvb2.getGpsId())) {
                                // An id that is already on the map has its old marker removed
                                // first, so reselecting a device does not stack markers.
                                currentMarkers.get(gvb2.getGpsId()).remove();
                                currentMarkers.remove(gvb2.getGpsId());
                            }
                            currentMarkers.put(gvb2.getGpsId(), marker);
                            gvb2.setMarker(marker);
                            newMarker = marker;
                            // The last item becomes the focused device, so with three items the
                            // third one gets the card.
                            if (i == (mGetGpsBasePosListRes.size() - 1)) {
                                gps = getGpsPositionItem(gvb2);
                            }
                        }
                        if(mGetGpsBasePosListRes.size()>0) {
                            // Zooms to 13 on the last item. movePointGps then reads that zoom:
                            // 21/13 ≈ 1.62, for an offset of about 0.00032 degrees, and opens its
                            // card after geocoding.
                            mMapView.getMap().moveCamera(CameraUpdateFactory.newLatLngZoom(getGaoDeLoc(mGetGpsBasePosListRes.get(mGetGpsBasePosListRes.size() - 1).getLat(), mGetGpsBasePosListRes.get(mGetGpsBasePosListRes.size() - 1).getLng()), 13));
                            movePointGps();
                            isRefreshMap = false;
                        }
                    }
                    // Add mode appends without clearing, so devices added one by one all stay
                    // available to paging.
                    mGpsViewBaseDtoList.addAll(mGetGpsBasePosListRes);//GpsViewBaseDto集合

                }
            }
            break;
            case "SetGpsKeyPointReq":
                SetGpsKeyPointRes setGpsKeyPointRes = (SetGpsKeyPointRes) response;
                if (setGpsKeyPointRes != null && setGpsKeyPointRes.isSuccess()) {
                    // Marking a key point changes how groups are listed, so they are reloaded.
                    HttpGet(new GetClientGroupReq(type, clientId));
                }
                break;
            case "GetGpsTrackReq":
                GetGpsTrackRes getGpsTrackRes = (GetGpsTrackRes) response;
                // Track replies count only while the trace layout is visible and carry a device
                // code, so a reply arriving after tracing stopped is ignored.
                if (getGpsTrackRes != null && mTraceLayout.getVisibility() == View.VISIBLE && !TextUtils.isEmpty(getGpsTrackRes.getGprsCode())) {
                    if (lastTrackTime != getGpsTrackRes.getLastgpstime()) {
                        // The map is cleared and rebuilt for each new point: vehicle marker, red
                        // line from the user, and the green path, so old lines do not pile up.
                        mMapView.getMap().clear();
                        LatLng latLng = getGaoDeLoc(getGpsTrackRes.getLat(), getGpsTrackRes.getLng());
                        traceLatLng = latLng;
                        System.out.println("追踪更新数据:"+latLng.latitude+","+latLng.longitude);
                        trackPoint.add(latLng);
                        BitmapDescriptor bitmapDescriptor = getMarkerBitmapDesc(getGpsViewBaseDto(gps));//获取标记图标
                        if(null!=trackMarker)
                            trackMarker.remove();
                        MarkerOptions options = new MarkerOptions().position(latLng).title("").icon(bitmapDescriptor);
                        trackMarker = (Marker) mMapView.getMap().addMarker(options);
                        List<LatLng> points = new ArrayList<LatLng>();
                        // Without a location fix the line list stays empty and addLine draws
                        // nothing.
                        if (null != myLatlng) {
                            points.add(myLatlng);
                            points.add(latLng);
                        }
                        addLine(mMapView, new ArrayList<Polyline>(), points, Color.RED, false);
                        String strMyLat = "";
                        String strMyLng = "";

                        if (null != myLatlng) {
                            strMyLat = "" + myLatlng.latitude;
                            strMyLng = "" + myLatlng.longitude;//你的定位
                        }

                        String strLat = "";
                        String strLng = "";

                        strLat = "" + latLng.latitude;//车辆位置
                        strLng = "" + latLng.longitude;

                        DecimalFormat format = new DecimalFormat("#.00");
                        // MapDistance takes string coordinates. With no fix the distance shows as
                        // 0.
                        double distance = null != myLatlng ? MapDistance.getDistance(strMyLat, strMyLng, strLat,
                            strLng) : 0;
                        String str = "  "+format.format(distance)+"  ";
                        mTraceTv.setText(Html.fromHtml("<font color='#333333'>人车相距</font><font color='#00B38A'>"+str+"</font><font color='#333333'>公里</font>"));

                        // The path needs two points. It is drawn 10 px wide in 0xff34ab1c green,
                        // on top of the red line.
                        if (trackPoint.size() > 1) {
                            PolylineOptions polyline = new PolylineOptions().width(10).color(0xff34ab1c).addAll(trackPoint);//绘制轨迹
                            mMapView.getMap().addPolyline(polyline);
                        }


                        // Follows the vehicle at the zoom captured when focus last moved.
                        mMapView.getMap().moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, before));
                        hideAllInfoWindows();

                        // Copies name, direction and code from gps, and the newest time, position,
                        // status text and speed from the reply, into trace.
                        trace = new GpsPositionItem();
                        trace.setGpsName(TextUtils.isEmpty(gps.getGpsName()) ? "" : gps.getGpsName());
                        trace.setDirect(gps.getDirect());
                        trace.setGprsCode(gps.getGprsCode());
                        trace.setLastgpstime(getGpsTrackRes.getLastgpstime());
                        trace.setLat(getGpsTrackRes.getLat());
                        trace.setLng(getGpsTrackRes.getLng());
                        trace.setStatusDes(getGpsTrackRes.getStatusDes());
                        trace.setSpeed(getGpsTrackRes.getSpeed());
                        trace.setAddr(gps.getAddr());
                        setMarkerType(trackMarker, MARKER_TRRACE);

                        trackMarker.showInfoWindow();
                        // Stored last, so the next tick asks only for points after this one.
                        lastTrackTime = getGpsTrackRes.getLastgpstime();
                    }
                }
                break;
          case  "GetClientUnBindGpsReq":
                // Unbound mode: markers are labelled by device code, and sub-client node clicks
                // reload this list instead of the groups.
                isFromKuCun  =  true;
                mPullToRefreshListView.onPullUpRefreshComplete();
                mPullToRefreshListView.onPullDownRefreshComplete();
                GetClientUnBindGpsRes getClientUnBindGpsRes = (GetClientUnBindGpsRes) response;
                // Pages hold up to 20 items. A full page leaves hasMore true; a shorter one ends
                // paging. page, or searchPage during a search, is bumped after each non-empty page,
                // so it always names the next page to fetch. Example: 45 items load as 20, 20 and
                // 5, leaving page at 4 and hasMore false.
                if(getClientUnBindGpsRes.size()>0){
                    hasMore = true;
                    if((isSearch ? searchPage : page)<=1){
                        mGpsInTreeDtos.clear();
                    }
                    if(isSearch){
                        searchPage++;
                    }else{
                        page++;
                    }
                    mGpsInTreeDtos.addAll(getClientUnBindGpsRes);
                    mKuCunAdapter.notifyDataSetChanged();
                    tv_no_result.setVisibility(View.INVISIBLE);
                    if(getClientUnBindGpsRes.size()<20){
                        hasMore = false;
                    }
                }else{
                    // An empty first page clears stale rows. An empty later page only ends paging.
                    if((isSearch ? searchPage : page) == 1){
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
     * Resets selection ids, the marker index, the map's overlays and the paging list together, so
     * all four stay in agreement.
     */
    private void cleanMapGpses() {
        GpsPositionList.clear();
        currentMarkers.clear();
        mMapView.getMap().clear();
        mGpsViewBaseDtoList.clear();
    }

    /**
     * Every marker and camera target goes through this conversion. Data objects keep the server
     * coordinates, and each use converts them again.
     */
    private LatLng getGaoDeLoc(double lat, double lng) {
        double[] lagp = Dummy.genGDLocation(lat, lng, 100, getContext());
        LatLng latLng = new LatLng(lagp[0], lagp[1]);
        return latLng;
    }

    /**
     * Renders the marker layout into a new bitmap on every call. Status picks the icon: status 1
     * takes the first entry of Dummy.CARS_RES_IDS, status 2 the second, and higher values wrap by
     * the array length. Status 7 always uses the blue icon.
     */
    private BitmapDescriptor getMarkerBitmapDesc(GpsViewBaseDto gpsItem) {
        View view = View.inflate(getActivity(), R.layout.pop_car_marker, null);
        ImageView imageView = (ImageView) view.findViewById(R.id.car_image);
        TextView textView = (TextView) view.findViewById(R.id.car_info_text);
        int resourceId = Dummy.CARS_RES_IDS[(gpsItem.getStatus() - 1) % Dummy.CARS_RES_IDS.length];
        imageView.setImageResource(resourceId);

        //休眠车使用蓝色车图标
        if (gpsItem.getStatus()==7){
            imageView.setImageResource(R.drawable.blue_car_1);
        }

        // Labels appear only when the preference allows. In trace mode the label is hidden and not
        // measured, so its measured width adds no padding.
        if (preferencesUtility.getShowMrarkText()) {
            if (isTraceMode) {
                textView.setVisibility(View.GONE);
            } else {
                textView.setVisibility(View.VISIBLE);
                textView.measure(0, 0);
            }
            // The label is "customer | name(vehicleType)". Unbound devices, and devices with no
            // customer name, show their device code instead.
            if(!isFromKuCun)
                textView.setText("" + gpsItem.getCustomerName() + " | " + gpsItem.getGpsName() + "(" + gpsItem.getVehicleType() + ")");
            else
                textView.setText("" + gpsItem.getGprsCode());
            if(!isFromKuCun) {
                if (TextUtils.isEmpty(gpsItem.getCustomerName()))
                    textView.setText("" + gpsItem.getGprsCode());
            }
            textView.setBackgroundResource(Dummy.getCarMarkerTextBg3(gpsItem.getTs()));
            textView.setTextColor(Dummy.getCarMarkerTextColor1(gpsItem.getTs()));
            ViewUtil.getViewWidth(view);
            // Extra left padding equal to the label width is added to the rendered view.
            view.setPadding(view.getPaddingLeft() + textView.getMeasuredWidth() ,
                view.getPaddingTop(),
                view.getPaddingRight(),
                view.getPaddingBottom());
        } else {
            textView.setVisibility(View.GONE);
        }
        // Rotates only the car icon by the heading in degrees. The label stays level.
        imageView.setRotation(gpsItem.getDirect());
        return BitmapDescriptorFactory.fromView(view);
    }

    /**
     * 编辑分组里的子项
     */
    private boolean editChild(final GpsInTreeDto mChild) {
        // Long-press menu for a device row. Option one opens the customer's detail screen, option
        // two marks the device as a key point, and option three moves it to another group. The
        // last two lead to a group reload: one on reply, one through isChange on the next resume.
        editGroupMenuOneDialog = new EditGroupMenuOneDialog(getActivity(), R.style.MoreDialog);
        editGroupMenuOneDialog.show();
        editGroupMenuOneDialog.setMenuOneClickListenerInterface(new EditGroupMenuOneDialog.MenuOneClickListenerInterface() {

            @Override
            public void menuOne() {
                BasVehicle vh = new BasVehicle();
                vh.setId(mChild.getCustomerId());
                vh.setCustomerName(mChild.getCustomerName());
                Bundle bundle = new Bundle();
                bundle.putSerializable("vehicle", vh);
                bundle.putInt("Id", clientId);
                CommonUtils.launchActivity(getActivity(), CustomerDetailActivity.class, bundle);
                editGroupMenuOneDialog.dismiss();
            }

            @Override
            public void menuTwo() {
                HttpGet(new SetGpsKeyPointReq(mChild.getId(), 1));
                editGroupMenuOneDialog.dismiss();
            }

            @Override
            public void menuThree() {
                editGroupMenuOneDialog.dismiss();
                editListGroupMenuDialog = new EditListGroupMenuDialog(getActivity(), R.style.MoreDialog, mGroupItems);
                editListGroupMenuDialog.show();
                editListGroupMenuDialog.setMoveGroupCallBack(new EditListGroupMenuDialog.MoveGroupCallBack() {
                    @Override
                    public void MoveGroup(GroupDto groupId) {
                        HttpGet(new SetGpsGroupReq(groupId.getId(), mChild.getId()));
                        isChange = true;
                    }
                });
            }
        });
        // Returning false reports the long click as not consumed.
        return false;
    }

    /** 打开左侧菜单   */
    private void OpenMenuPopupwindow() {
        // Opening the menu ends search mode, so later details replies no longer repoint newMarker.
        isSousuo = false;
        isPopLeftMenuShowing = true;
        if (popLeftMenu == null) {
            initMenuPopupwindow();
        }
        ColorDrawable dw = new ColorDrawable(0xFFFFFFFF);

        /* 如果不设置PopupWindow的背景，无论是点击外部区域还是Back键都无法dismiss弹框 */
        popLeftMenu.setBackgroundDrawable(dw);
        // Dims the activity while the menu is open. The dismiss listener restores full alpha.
        backgroundAlpha(0.5f);
        LayoutInflater lif = LayoutInflater.from(getActivity());
        View view = lif.inflate(R.layout.layout_main_tab, null);
        // Opens on the left edge, just below the status bar.
        popLeftMenu.showAtLocation(view, Gravity.LEFT, 0, ScreenUtil.getStatusBarHeight(getActivity()));
    }

    /*** 左侧菜单 显示在屏幕左边*/
    private PopupWindow popLeftMenu;

    boolean isRefresh = false;

    private void initMenuPopupwindow() {
        // The menu is built once. Later calls find popLeftMenu set and do nothing.
        if (popLeftMenu == null) {
            LayoutInflater lif = LayoutInflater.from(getActivity());
            View view = lif.inflate(R.layout.pop_monitor, null);
            popLeftMenu = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
            arrowDirImg = (ImageView) view.findViewById(R.id.arrowDirImg);
            tvSubNameTv = (TextView) view.findViewById(R.id.tvSubNameTv);
            lvSubClient = (PullToRefreshListView) view.findViewById(R.id.listview);
            // Height is the screen height minus the status bar, so the menu fills the space under
            // it.
            popLeftMenu.setHeight(ScreenUtil.getScreenHeightInPx(getActivity()) - ScreenUtil.getStatusBarHeight(getActivity()));
            view.findViewById(R.id.ivRefreshImg).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    isRefresh = true;
                    // A manual refresh reloads the whole sub-client tree.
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
            // The tree has no paging. Pull-up just stops the spinner, and pull-down reloads like
            // the refresh button.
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
            /***********************************左侧菜单列表************************************/
            GourpAdapter = new GroupAdapter();
            // Three tabs share one panel. The all and offline tabs show the group list with
            // different type values, and the unbound tab shows the paged list using the current
            // search text.
            final TextView allTv = (TextView) view.findViewById(R.id.allTv);
            final TextView LiXianTv = (TextView) view.findViewById(R.id.LiXianTv);
            final TextView kuCunTv = (TextView) view.findViewById(R.id.kuCunTv);
            final EditText EdKuCunSearch = (EditText) view.findViewById(R.id.ed_kucun_search);
            final View allTvMarkLine = view.findViewById(R.id.allTv_markline);
            final View LiXianMarkLine = view.findViewById(R.id.LiXianTv_markline);
            final View kuCunTvMarkLine = view.findViewById(R.id.kuCunTv_markline);
            tv_no_result = (LinearLayout) view.findViewById(R.id.tv_no_result);
            mPullToRefreshListView = (PullToRefreshListView)view.findViewById(R.id.kucun_listView);
            mLinearLayoutKuCun = (LinearLayout)view.findViewById(R.id.kucun_search_layout);
            groupepdListView = (ExpandableListView) view.findViewById(R.id.groupepdListView);
            groupepdListView.setAdapter(GourpAdapter); // 生成ListView
            // Group rows carry tag -1 under this id, and child rows carry their child position, so
            // only a group header opens the group editor.
            groupepdListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {
                    // 长按分组项时弹出分组编辑框
                    if (view.getTag(R.id.team_singlechat_id_close) != null
                            && (int) view.getTag(R.id.team_singlechat_id_close) == -1) {

                        new EditGroupDialog(getActivity(), R.style.MoreDialog, clientId).show();
                    }
                    return false;
                }
            });
            allTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    type = lasttype;
                    HttpGet(new GetClientGroupReq(type, clientId));
                    allTv.setTextColor(getResources().getColor(R.color.main_color));
                    LiXianTv.setTextColor(getResources().getColor(R.color.main_text_color));
                    kuCunTv.setTextColor(getResources().getColor(R.color.main_text_color));
                    allTvMarkLine.setVisibility(View.VISIBLE);
                    LiXianMarkLine.setVisibility(View.INVISIBLE);
                    kuCunTvMarkLine.setVisibility(View.INVISIBLE);
                    mLinearLayoutKuCun.setVisibility(View.GONE);
                    mPullToRefreshListView.setVisibility(View.INVISIBLE);
                    groupepdListView.setVisibility(View.VISIBLE);
                }
            });
            LiXianTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Type 10 requests the offline view of the groups and also switches
                    // KuCunAdapter to its offline icons.
                    type = 10;
                    HttpGet(new GetClientGroupReq(type, clientId));
                    allTv.setTextColor(getResources().getColor(R.color.main_text_color));
                    LiXianTv.setTextColor(getResources().getColor(R.color.main_color));
                    kuCunTv.setTextColor(getResources().getColor(R.color.main_text_color));
                    allTvMarkLine.setVisibility(View.INVISIBLE);
                    LiXianMarkLine.setVisibility(View.VISIBLE);
                    kuCunTvMarkLine.setVisibility(View.INVISIBLE);
                    mLinearLayoutKuCun.setVisibility(View.GONE);
                    mPullToRefreshListView.setVisibility(View.INVISIBLE);
                    groupepdListView.setVisibility(View.VISIBLE);
                }
            });
            kuCunTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Both counters reset so the first reply clears old rows.
                    page =1;
                    searchPage = 1;
                    HttpGet(new GetClientUnBindGpsReq(clientId,EdKuCunSearch.getText().toString().trim(),page));
                    allTv.setTextColor(getResources().getColor(R.color.main_text_color));
                    LiXianTv.setTextColor(getResources().getColor(R.color.main_text_color));
                    kuCunTv.setTextColor(getResources().getColor(R.color.main_color));
                    allTvMarkLine.setVisibility(View.INVISIBLE);
                    LiXianMarkLine.setVisibility(View.INVISIBLE);
                    kuCunTvMarkLine.setVisibility(View.VISIBLE);

                    mLinearLayoutKuCun.setVisibility(View.GONE);
                    mPullToRefreshListView.setVisibility(View.VISIBLE);
                    groupepdListView.setVisibility(View.INVISIBLE);
                }
            });
            // The tree is requested as soon as the menu exists. Its reply chains into the group
            // request for the chosen or root client.
            HttpGet(new GetClientListReq());

            popLeftMenu.setAnimationStyle(R.style.AnimationLeftFade);
            popLeftMenu.setAnimationStyle(R.style.AnimationLeftFade);
            popLeftMenu.setOnDismissListener(new popupDismissListener());
            mKuCunAdapter = new KuCunAdapter(getContext(),mGpsInTreeDtos,R.layout.item_edit_group_default_item);
            mPullToRefreshListView.getRefreshableView().setAdapter(mKuCunAdapter);
            // The unbound list only loads further pages; pull-down is disabled.
            mPullToRefreshListView.setPullLoadEnabled(true);
            mPullToRefreshListView.setPullRefreshEnabled(false);
            mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
                @Override
                public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                }

                @Override
                public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

                    // Pull-up fetches the page or searchPage counter, whichever the mode uses.
                    // Once hasMore is false it only stops the spinner.
                    if(hasMore){
                        HttpGet(new GetClientUnBindGpsReq(clientId,EdKuCunSearch.getText().toString().trim(),isSearch ? searchPage : page));
                    }else{
                        mPullToRefreshListView.setHasMoreData(hasMore);
                        mPullToRefreshListView.onPullUpRefreshComplete();
                    }
                }
            });

            EdKuCunSearch.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    // Any text change enters search mode, including deleting text.
                    isSearch = true;
                    final String keyword = EdKuCunSearch.getText().toString().trim();
                    // Each keystroke sends its own page-1 request through HttpClient with a
                    // private listener, so these replies bypass the fragment's onResponseSuccess.
                    HttpClient.getInstance(getActivity()).get(new GetClientUnBindGpsReq(clientId,EdKuCunSearch.getText().toString().trim(),1), new HttpResponseListener() {
                        @Override
                        public void onResponseSuccess(BaseResponse baseResponse, String method) {
                            // Drops replies for older text. If "a" is answered after "ab" was
                            // typed, the "a" result is ignored.
                            if (!keyword.equals(EdKuCunSearch.getText().toString().trim())) {
                                return;
                            }
                            if(!TextUtils.isEmpty(EdKuCunSearch.getText().toString().trim())){
                                GetClientUnBindGpsRes getClientUnBindGpsRes = (GetClientUnBindGpsRes) baseResponse;
                                if(getClientUnBindGpsRes!=null) {

                                    if(getClientUnBindGpsRes.size()>0){
                                        // Page 1 of the search is now shown, so the next pull-up
                                        // asks for page 2.
                                        searchPage = 2;
                                        mGpsInTreeDtos.clear();
                                        mGpsInTreeDtos.addAll(getClientUnBindGpsRes);
                                        mKuCunAdapter.notifyDataSetChanged();
                                        tv_no_result.setVisibility(View.INVISIBLE);
                                        if(getClientUnBindGpsRes.size()<20){
                                            hasMore = false;
                                        }else{
                                            hasMore = true;
                                        }
                                    }else{
                                        // No match: the list empties and the no-result view is
                                        // shown.
                                        hasMore = false;
                                        searchPage = 1;
                                        mGpsInTreeDtos.clear();
                                        mKuCunAdapter.notifyDataSetChanged();
                                        tv_no_result.setVisibility(View.VISIBLE);
                                    }
                                }
                                mPullToRefreshListView.setHasMoreData(hasMore);
                            }else{
                                tv_no_result.setVisibility(View.INVISIBLE);
                                // Clearing the box reloads the plain list once per search. Page 1
                                // is requested again and page is reset to 1; its response goes
                                // through the fragment's handler, which rebuilds the list, and
                                // pull-up then loads further pages in order.
                                if(isSearch){
                                    isSearch = false;
                                    searchPage = 1;
                                    MonitorGaoDeFragment.this.page = 1;
                                    mGpsInTreeDtos.clear();
                                    mKuCunAdapter.notifyDataSetChanged();
                                    HttpGet(new GetClientUnBindGpsReq(clientId,null,MonitorGaoDeFragment.this.page));
                                }
                            }
                        }

                        @Override
                        public void onResponseFail(String method, int statusCode) {

                        }
                    });
                 }
                @Override
                public void afterTextChanged(Editable editable) {
                }
            });
        }
    }


    /**
     * 监听popoupwindow的关闭事件
     *
     */
    class popupDismissListener implements PopupWindow.OnDismissListener {

        /**
         * Closing the menu clears the open flag. A click that the vehicle card deferred while the
         * menu covered it is replayed, and full window alpha is restored.
         */
        @Override
        public void onDismiss() {
            isPopLeftMenuShowing = false;
            if (popupView != null && popupView.isWaitForClick()) {
                popupView.simulateClick();
            }
            backgroundAlpha(1f);
        }
    }

    /**
     * @Description: 左侧菜单 分组列表的适配器
     */
    class GroupAdapter extends BaseExpandableListAdapter {

        /**
         * Reads mGroupItems directly, so callers must call notifyDataSetChanged after changing it.
         */
        @Override
        public int getGroupCount() {
            return mGroupItems.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            // The child count comes from the group's device total. getChild indexes the group's
            // device list, so that list must hold at least that many entries once loaded.
            return mGroupItems.get(groupPosition).getGpsNum();
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return mGroupItems.get(groupPosition).getGpsInTreeDtoList().get(childPosition);
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        /**
         * Rows are recycled, so all listeners are set again on every bind. A group whose device
         * list is still null requests it here and hides the row content until the reply arrives.
         */
        @Override
        public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            ChildViewHoler holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_edit_group_default_item, parent, false);
                holder = new ChildViewHoler();
                holder.itemLayout = (LinearLayout) convertView.findViewById(R.id.item_layout);
                holder.carImg = (ImageView) convertView.findViewById(R.id.carImg);
                holder.carType = (TextView) convertView.findViewById(R.id.carType);
                holder.carUser = (TextView) convertView.findViewById(R.id.carUser);
                holder.carNum = (TextView) convertView.findViewById(R.id.carNum);
                holder.user_checkbox = (CheckBox) convertView.findViewById(R.id.user_checkbox);
                holder.linearDefaultItem = (LinearLayout) convertView.findViewById(R.id.linearDefaultItem);
                convertView.setTag(holder);
            } else
                holder = (ChildViewHoler) convertView.getTag();
            holder.itemLayout.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    return editChild((GpsInTreeDto) getChild(groupPosition, childPosition));
                }
            });
            final ChildViewHoler p = holder;
            // Toggles the checkbox with pressed set around the change, so the checkbox listener
            // treats it as a user action.
            holder.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    boolean check = p.user_checkbox.isChecked();
                    p.user_checkbox.setPressed(true);
                    p.user_checkbox.setChecked(!check);
                    p.user_checkbox.setPressed(false);
                }
            });
            if (mGroupItems.get(groupPosition).getGpsInTreeDtoList() != null) {
                GpsInTreeDto gpsInTreeDto = mGroupItems.get(groupPosition).getGpsInTreeDtoList().get(childPosition);
                int statusDrawable = gpsInTreeDto.getStatus();
                holder.carType.setText(statusDrawable == 1 ? "行驶" + gpsInTreeDto.getSpeed() + "km/h" : statusDrawable == 2 ? "停车" : (statusDrawable == 3 ? "报警" : statusDrawable == 4 ? "离线" : statusDrawable == 5 ? "参考定位" : statusDrawable == 6 ? "基站定位" : statusDrawable == 7 ? "休眠" : statusDrawable == 8 ? "无线异常" : "WiFi定位"));
                holder.carImg.setImageResource(statusDrawable == 1 ? R.drawable.green_car_1 : statusDrawable == 2 ? R.drawable.red_car_1 : statusDrawable == 3 ? R.drawable.yellow_car_1 : statusDrawable == 4 ? R.drawable.black_car_1 : statusDrawable == 5 ? R.drawable.location_gray_car_1 : statusDrawable == 6 ? R.drawable.purple_car_1 : statusDrawable == 7 ? R.drawable.blue_car_1 : statusDrawable == 8 ? R.drawable.wireless_gray_car_1 : R.drawable.wifi_car_1);
                holder.carUser.setText("" + mGroupItems.get(groupPosition).getGpsInTreeDtoList().get(childPosition).getCustomerName());
                holder.carNum.setText("" + mGroupItems.get(groupPosition).getGpsInTreeDtoList().get(childPosition).getGpsName());
                if (mGroupItems.get(groupPosition).getGpsInTreeDtoList().get(childPosition).getType() == 1) {
                    holder.carUser.setTextColor(getResources().getColor(R.color.original_green));
                    holder.carNum.setTextColor(getResources().getColor(R.color.original_green));
                } else if (mGroupItems.get(groupPosition).getGpsInTreeDtoList().get(childPosition).getType() == 2) {
                    holder.carUser.setTextColor(getResources().getColor(R.color.main_text_color));
                    holder.carNum.setTextColor(getResources().getColor(R.color.main_text_color));
                } else if (mGroupItems.get(groupPosition).getGpsInTreeDtoList().get(childPosition).getType() == 3) {
                    holder.carUser.setTextColor(getResources().getColor(R.color.main_color));
                    holder.carNum.setTextColor(getResources().getColor(R.color.main_color));
                }
                // Setting the checked state during binding fires the listener left from the
                // previous bind. That listener returns early because the box is not pressed.
                holder.user_checkbox.setChecked(mGroupItems.get(groupPosition).getGpsInTreeDtoList().get(childPosition).isSel());
                holder.user_checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (buttonView.isPressed()) {

                            mGroupItems.get(groupPosition).getGpsInTreeDtoList().get(childPosition).setSel(isChecked);
                        } else {
                            return;
                        }

                        int gpsId = mGroupItems.get(groupPosition).getGpsInTreeDtoList().get(childPosition).getId();
                        // A newly checked device adds its id, requests its base position in add
                        // mode, and restarts polling. At the 300 cap it shows a toast and unchecks
                        // itself.
                        if (isChecked == true) {
                            if (!GpsPositionList.contains(gpsId)) {
                                if (GpsPositionList.size() < MaxMarkersNum) {
                                    GpsPositionList.add(gpsId);
                                    isRefreshMap = false;
                                    HttpGet(new GetGpsBasePosListReq(String.valueOf(gpsId)));
                                    mHandlerRotate.removeCallbacksAndMessages(null);
                                    mHandlerRotate.postDelayed(mRunnableRotate, preferencesUtility.getRefreahTime() * 1000);
                                } else {
                                    Toast.makeText(getActivity(), "已达到设备最大显示数量", Toast.LENGTH_SHORT).show();
                                    mGroupItems.get(groupPosition).getGpsInTreeDtoList().get(childPosition).setSel(false);
                                    notifyDataSetChanged();
                                    return;
                                }

                            }
                        } else {
                            if (GpsPositionList.contains(gpsId)) {
                                // Removes by position through indexOf. Passing the int id directly
                                // would call List.remove(int) and remove by index.
                                GpsPositionList.remove(GpsPositionList.indexOf(gpsId));
                            }
                            if (currentMarkers.containsKey(gpsId)) {
                                currentMarkers.get(gpsId).remove();
                                currentMarkers.remove(gpsId);
                            }
                        }

                        if (mGroupItems.get(groupPosition).getGpsInTreeDtoList() != null) {
                            // Counts selected devices from the start until the first unselected
                            // one. The group counts as fully selected only when all are selected
                            // and the list is not empty; [sel, sel, unsel] gives 2 of 3, so it is
                            // not.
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
                                mGroupItems.get(groupPosition).setAllSel(false);
                            }
                        }

                        notifyDataSetChanged();

                        // With nothing selected, focus and overlays are dropped and location
                        // restarts to recentre on the user.
                        if (GpsPositionList == null || GpsPositionList.size() == 0) {
                            gps = null;
                            mapGps.clear();
                            mGpsViewBaseDtoList.clear();
                            mHandlerRotate.removeCallbacksAndMessages(null);
                            mMapView.getMap().clear();
                            currentMarkers.clear();
                            MyLogUtil.e(TAG,"currentMarkers.clear() in line 2983");
                            startLoc();
                        }
                    }
                });
                // Tags group and child positions. The long-click handler checks the close tag for
                // -1 to tell group headers from children.
                convertView.setTag(R.id.team_singlechat_id_send, groupPosition);
                convertView.setTag(R.id.team_singlechat_id_close, childPosition);
                holder.linearDefaultItem.setVisibility(View.VISIBLE);
            } else {
                HttpGet(new GetGroupGpsListReq(clientId, mGroupItems.get(groupPosition).getId(), type));
                holder.linearDefaultItem.setVisibility(View.GONE);
            }
            return convertView;
        }

        @Override
        public Object getGroup(int groupPosition) {
            return mGroupItems.get(groupPosition);
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            GroupViewHolder holder;

            if (convertView == null) {
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_edit_group_default, parent, false);
                holder = new GroupViewHolder();
                holder.tvGroupName = (TextView) convertView.findViewById(R.id.groupName);
                holder.editGroupDirectionImg = (ImageView) convertView.findViewById(R.id.editGroupDirectionImg);
                holder.group_checkbox = (CheckBox) convertView.findViewById(R.id.group_checkbox);
                convertView.setTag(holder);
            } else
                holder = (GroupViewHolder) convertView.getTag();
            holder.tvGroupName.setText(mGroupItems.get(groupPosition).getName() + "(总数" + mGroupItems.get(groupPosition).getGpsNum() + ")");
            final GroupViewHolder finalHolder = holder;
            holder.group_checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // allSel is recorded even for changes made during binding. Only a pressed
                    // change goes on to alter the selection.
                    mGroupItems.get(groupPosition).setAllSel(isChecked);

                    if (finalHolder.group_checkbox.isPressed()) {
                    } else {
                        return;
                    }
                    if (mGroupItems.get(groupPosition).getGpsInTreeDtoList() != null) {
                        List<Integer> listGpsId = new ArrayList<Integer>();
                        for (int i = 0; i < mGroupItems.get(groupPosition).getGpsInTreeDtoList().size(); i++) {
                            mGroupItems.get(groupPosition).getGpsInTreeDtoList().get(i).setSel(isChecked);
                            int gpsId = mGroupItems.get(groupPosition).getGpsInTreeDtoList().get(i).getId();
                            if (mGroupItems.get(groupPosition).getGpsInTreeDtoList().get(i).isSel() == true) {
                                if (!GpsPositionList.contains(gpsId)) {
                                    // Adding stops at the 300 cap: the device that hit it is
                                    // unselected and the loop ends.
                                    if (GpsPositionList.size() < MaxMarkersNum) {
                                        listGpsId.add(gpsId);
                                        GpsPositionList.add(gpsId);
                                    } else {
                                        mGroupItems.get(groupPosition).getGpsInTreeDtoList().get(i).setSel(false);
                                        /**当前已达到最大跟踪数量不添加了*/
                                        onGroupExpanded(groupPosition);
                                        break;
                                    }
                                }
                            } else {
                                if (GpsPositionList.contains(gpsId)) {
                                    GpsPositionList.remove(GpsPositionList.indexOf(gpsId));
                                }
                                if (currentMarkers.containsKey(gpsId)) {
                                    currentMarkers.get(gpsId).remove();
                                    currentMarkers.remove(gpsId);
                                    MyLogUtil.e(TAG,"currentMarkers.remove() in line 2773");
                                }
                            }
                        }
                        notifyDataSetChanged();
                        GpsUnBindPositionList.clear();
                        StringBuffer stringBuffer = new StringBuffer();
                        if (listGpsId.size() > 0) {
                            mHandlerRotate.removeCallbacksAndMessages(null);
                            for (int i = 0; i < listGpsId.size(); i++) {
                                if (i == listGpsId.size() - 1) {
                                    stringBuffer.append("" + listGpsId.get(i));
                                } else {
                                    stringBuffer.append(listGpsId.get(i) + ",");
                                }
                            }
                            // Add mode for the new ids. isSelectAll tells the next sub-client node
                            // click to skip one group reload.
                            isRefreshMap = false;
                            isSelectAll = true;
                            HttpGet(new GetGpsBasePosListReq(stringBuffer.toString()));
                            listGpsId.clear();
                            mHandlerRotate.postDelayed(mRunnableRotate, preferencesUtility.getRefreahTime() * 1000);

                        } else {
                            if (GpsPositionList == null || GpsPositionList.size() == 0) {
                                gps = null;
                                mapGps.clear();
                                mGpsViewBaseDtoList.clear();
                                mHandlerRotate.removeCallbacksAndMessages(null);
                                mMapView.getMap().clear();
                                currentMarkers.clear();
                                MyLogUtil.e(TAG,"currentMarkers.clear() in line 2804");
                                startLoc();
                            }
                        }
                    } else {
                        // When the devices are not loaded yet, the group is marked fully selected.
                        // The GetGroupGpsListReq reply then selects them, because it checks
                        // isAllSel.
                        if (isChecked) {
                            mGroupItems.get(groupPosition).setAllSel(true);
                            HttpGet(new GetGroupGpsListReq(clientId, mGroupItems.get(groupPosition).getId(), type));
                            buttonView.setChecked(true);
                        }
                    }
                }
            });
            int count = 0;
            if (mGroupItems.get(groupPosition).getGpsInTreeDtoList() != null) {
                for (int i = 0; i < mGroupItems.get(groupPosition).getGpsInTreeDtoList().size(); i++) {
                    if (mGroupItems.get(groupPosition).getGpsInTreeDtoList().get(i).isSel()) {
                        count++;
                    } else {
                        break;
                    }
                }

                if (count == mGroupItems.get(groupPosition).getGpsInTreeDtoList().size() && mGroupItems.get(groupPosition).getGpsInTreeDtoList().size() != 0) {
                    holder.group_checkbox.setChecked(true);
                } else {
                    holder.group_checkbox.setChecked(false);
                }
            }
            // The box's final state is isAllSel, set after the child count above.
            holder.group_checkbox.setChecked(mGroupItems.get(groupPosition).isAllSel());
            if (isExpanded) {
                holder.editGroupDirectionImg.setImageResource(R.drawable.arrow_black_up);
            } else
                holder.editGroupDirectionImg.setImageResource(R.drawable.arrow_black_down);
            // 绑定数据
            convertView.setTag(R.id.team_singlechat_id_send, groupPosition);
            // 标记为分组项
            convertView.setTag(R.id.team_singlechat_id_close, -1);
            return convertView;

        }

        @Override
        public boolean hasStableIds() {
            // Ids are plain positions. They stay stable only while mGroupItems and each group's
            // list keep their order.
            return true;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }
    }

    /**
     * @Description: 左侧菜单 分组列表的Item 的holder
     */
    static class ChildViewHoler {
        ImageView carImg;// 车辆图标
        TextView carType;// 车辆状态
        TextView carNum;// 车牌号
        TextView carUser;// 车主名字
        CheckBox user_checkbox;
        LinearLayout linearDefaultItem;// 子项内容布局
        LinearLayout itemLayout;
    }

    static class GroupViewHolder {
        ImageView editGroupDirectionImg;//编辑分组List中的展开/收起图片
        TextView tvGroupName;//编辑分组List中的组名
        CheckBox group_checkbox;//组下的多选框
    }

    /**
     * @Description: 左侧菜单 分组列表的 的适配器
     */
    class GuanZhuAdapter extends BaseAdapter {

        /**
         * Adapter over ClientGpsItem rows. Any checkbox change, either way, re-requests base
         * positions for every id in GpsPositionList, or clears the map when the list is empty.
         */
        private Context context;// 上下文

        List<ClientGpsItem> Items;// 条目数据

        public GuanZhuAdapter(Context context, List<ClientGpsItem> eventItems) {
            this.context = context;
            this.Items = eventItems;
        }

        @Override
        public int getCount() {
            return Items.size();
        }

        @Override
        public ClientGpsItem getItem(int position) {
            return Items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @SuppressWarnings("deprecation")
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final ClientGpsItem item = Items.get(position);
            final ViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_edit_group_default_item, parent, false);
                holder = new ViewHolder();
                holder.carImg = (ImageView) convertView.findViewById(R.id.carImg);
                holder.carUser = (TextView) convertView.findViewById(R.id.carUser);
                holder.carNum = (TextView) convertView.findViewById(R.id.carNum);
                holder.carType = (TextView) convertView.findViewById(R.id.carType);
                holder.user_checkbox = (CheckBox) convertView.findViewById(R.id.user_checkbox);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.carUser.setText("" + item.getCustomerName());
            holder.carNum.setText("" + item.getGpsName());

            int cartype = item.getStatus();
            // Picks the status icon with the same wraparound index as getMarkerBitmapDesc, then
            // decodes it at half size through createDrawable.
            int id = Dummy.CARS_RES_IDS[(item.getStatus() - 1) % Dummy.CARS_RES_IDS.length];

            holder.carImg.setImageDrawable(createDrawable(id));

            holder.carType.setText(
                    cartype == 1 ? "行驶" + item.getSpeed() + "km/h" : cartype == 2 ? "停车" : (cartype == 3 ? "警报" : cartype == 4 ? "离线" : cartype == 5 ? "参考定位" : cartype == 6 ? "基站定位" : cartype == 7 ? "休眠" : cartype == 8 ? "无线异常" : "WiFi定位"));

            holder.user_checkbox.setChecked(item.isGuanZhuSel());
            holder.user_checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    StringBuffer stringBuffer = new StringBuffer();
                    if (GpsPositionList.size() > 0) {
                        for (int i = 0; i < GpsPositionList.size(); i++) {
                            if (i == GpsPositionList.size() - 1) {
                                stringBuffer.append("" + GpsPositionList.get(i));
                            } else {
                                stringBuffer.append(GpsPositionList.get(i) + ",");
                            }
                        }
                        HttpGet(new GetGpsBasePosListReq(stringBuffer.toString()));
                    } else {
                        mMapView.getMap().clear();
                    }
                }
            });
            return convertView;
        }

        /**
         * @Description: 左侧菜单 分组列表的 Item 的Holder
         */
        public final class ViewHolder {
            ImageView carImg;// 车头像图片
            TextView carNum;// 车牌号
            TextView carType;// 车行驶状态
            TextView carUser;// 车主名字
            CheckBox user_checkbox;
        }
    }

    /** 信息窗口类型：追踪 */
    public static final int MARKER_TRRACE = 1;
    /** 信息窗口类型：车辆信息 */
    public static final int MARKER_CARINFO = 2;
    public static final String ROUTE_PLAN_NODE = "routePlanNode";

    /**
     * @Description: 轨迹追踪Task
     */
    class TrackTask extends TimerTask {
        /**
         * Runs on the Timer's background thread, so it only posts a message and lets handler do
         * the network and map work.
         */
        @Override
        public void run() {
            handler.sendMessage(Message.obtain());
        }
    }

    /**
     * Opens the command screen for the focused device with its name, id, model and the "order"
     * type. Does nothing without a focused device.
     */
    private void OnClickPopButton() {
        if (gps != null) {
            Bundle bundle = new Bundle();
            bundle.putString("gpsname", "" + gps.getGpsName());
            bundle.putInt("gpsid", gps.getGpsId());
            bundle.putInt("gpsmode", gps.getModel());
            bundle.putString("type", "order");

            GpsInfoUtil.launchGpsEditActivityMonitor(getActivity(), bundle, gps.getModel());
        }
    }

    /**
     * Decodes a raw resource with inSampleSize 2, which halves width and height: a 96×96 image
     * becomes 48×48. The stream is closed whether or not decoding succeeded.
     */
    private Drawable createDrawable(int drawableId) {
        BitmapFactory.Options bitmapOpts = new BitmapFactory.Options();
        bitmapOpts.inJustDecodeBounds = false;
        bitmapOpts.inSampleSize = 2;

        InputStream is = getActivity().getResources().openRawResource(drawableId);
        Bitmap src = BitmapFactory.decodeStream(is, null, bitmapOpts);

        try {
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
            MyLogUtil.e(TAG,"in method createDrawable,IOException");
        }

        return new BitmapDrawable(getActivity().getResources(), src);
    }

    /**
     * Flattens the sub-client tree depth first. Each child takes the caller's id as parent and
     * ++subCount as its own id, and is appended before its children. With root 1 holding A (which
     * holds A1) and B, A gets 2, A1 gets 3 with parent 2, and B gets 4 with parent 1. Every node's
     * child list must be non-null.
     */
    void ErgodicSubClient(int parentId, List<SubClient> subClients) {
        /* 递归展开下级机构 */
        if (subClients.size() > 0) {
            for (int i = 0; i < subClients.size(); i++) {
                subClients.get(i).setParentId(parentId);
                subClients.get(i).set_id(++subCount);
                mSubClientDatas.add(subClients.get(i));
                ErgodicSubClient(subCount, subClients.get(i).getSubClient());
            }
        }
    }

    /**
     * Focuses on gps the way a marker click does: register a one-shot camera listener, move north
     * of the device by the zoom-scaled offset, then geocode, tag its marker as a vehicle card, and
     * request details, whose reply opens the card. gps must already carry its marker.
     */
    void movePointGps() {
        if (gps != null) {
            mMapView.getMap().setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
                @Override
                public void onCameraChangeFinish(CameraPosition cameraPosition) {
                    if (gpsMoveStatus == 0) {
                        mMapView.getMap().setOnCameraChangeListener(null);
                        if (gps != null) {
                            double[] lagp = Dummy.genGDLocation(gps.getLat(), gps.getLng(), 100, getContext());
                            LatLonPoint latLonPoint = new LatLonPoint(lagp[0], lagp[1]);
                            RegeocodeQuery regeocodeQuery = new RegeocodeQuery(latLonPoint, 200, "autonavi");
                            geoCoder.getFromLocationAsyn(regeocodeQuery);
                            geoCoder.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
                                @Override
                                public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

                                }

                                @Override
                                public void onRegeocodeSearched(RegeocodeResult result, int code) {
                                    if (code == AMapException.CODE_AMAP_SUCCESS && result != null && result.getRegeocodeAddress() != null) {
                                        StreetNumber streetNumber = result.getRegeocodeAddress().getStreetNumber();
                                        String addr = result.getRegeocodeAddress().getFormatAddress() + streetNumber.getDirection() + (int) streetNumber.getDistance() + "米";
                                        gps.setAddr(addr);
                                    }
                                    setMarkerType(gps.getMarker(), MonitorGaoDeFragment.MARKER_CARINFO);
                                    HttpGet(new GetGpsPositionListReq(String.valueOf(gps.getGpsId())));
                                }
                            });
                        }
                    }
                }

                @Override
                public void onCameraChange(CameraPosition cameraPosition) {}
            });
            // Falls back to zoom 15 when the map has no camera position yet. For example, zoom 15
            // gives level 1.4 and a 0.00028 degree offset.
            before =  mMapView.getMap().getCameraPosition()!=null? mMapView.getMap().getCameraPosition().zoom:15;
            level = 21f / before;
            gpsMoveStatus = 0;
            LatLng traceLatLng1 = getGaoDeLoc(gps.getLat(),gps.getLng());
            double offset=level*0.0002;
            traceLatLng1=new LatLng(traceLatLng1.latitude+offset,traceLatLng1.longitude);
            mMapView.getMap().moveCamera(CameraUpdateFactory.newLatLngZoom(traceLatLng1,before));
        }
    }

    /**
     * Reuses the marker's existing bundle, so its "gps" entry survives and only "markerType"
     * changes.
     */
    private void setMarkerType(Marker marker, int markerType) {
        Bundle bundle;
        if(marker.getObject()==null)
            bundle = new Bundle();
        else
            bundle = (Bundle) marker.getObject();
        bundle.putInt("markerType", markerType);
        marker.setObject(bundle);
    }

    /**
     * Builds the navigation chooser on first use and shows it only when it is not already showing.
     */
    private void startNavigate() {
        if (this.popupWindow == null)
            this.initPopupWindowView();
        if (!this.popupWindow.isShowing()) {
            popupWindow.showAtLocation(toolbar, Gravity.BOTTOM, 0, -toolbar.getMeasuredHeight());
        }
    }
    /**
     * 初始化导航选择popupWindow
     */
    public void initPopupWindowView() {
        // A full-screen chooser. Options 1 to 3 start navigation in the matching app, while the
        // cancel entry or a tap on the background dismisses it.
        View customView = getActivity().getLayoutInflater().inflate(R.layout.popup_tail, null, false);
        // 创建PopupWindow实例
        popupWindow = new PopupWindow(customView);
            popupWindow.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
            popupWindow.setHeight(LinearLayout.LayoutParams.MATCH_PARENT);
        // 点击其他地方消失
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);

        // 功能控件
        TextView gaode = (TextView) customView.findViewById(R.id.popup_tail_1);
        TextView baidu = (TextView) customView.findViewById(R.id.popup_tail_2);
        TextView qq = (TextView) customView.findViewById(R.id.popup_tail_3);
        TextView cancel = (TextView) customView.findViewById(R.id.popup_tail_4);

        LinearLayout root = (LinearLayout) customView.findViewById(R.id.popup_tail_root);

        // 响应点击
        gaode.setOnClickListener(v -> startMap(1));
        baidu.setOnClickListener(v -> startMap(2));
        qq.setOnClickListener(v -> startMap(3));
        cancel.setOnClickListener(v -> popupWindow.dismiss());
        root.setOnClickListener(v -> popupWindow.dismiss());

    }

    // 地图方法: 1:高德 2:百度 3:腾讯
    void startMap(int what) {
        // Navigates to newMarker's position with the focused device's address as the name. Each
        // option first checks that the app's package is installed; if not, it shows a toast and
        // returns with the chooser still open.
        Intent intent = new Intent();
        String  addr=gps.getAddr();
        switch (what) {
            case 1:
                if (!NavigateToUtils.isInstalled("com.autonavi.minimap", getActivity())) {
                    Toast.makeText(getActivity(), "请先安装高德地图客户端", Toast.LENGTH_SHORT).show();
                    return;
                }
                Intent autoNaviIntent = new Intent("android.intent.action.VIEW",
                        Uri.parse("amapuri://route?" +
                                "sourceApplication=" + "kuailv" +
                                "&dlat=" + newMarker.getPosition().latitude +
                                "&dlon=" + newMarker.getPosition().longitude +
                                "&dname=" + addr +
                                "&dev=" + 0 + "&m=0&t=0"));
                autoNaviIntent.setPackage("com.autonavi.minimap");
                startActivity(autoNaviIntent);
                break;
            case 2:
                if (!NavigateToUtils.isInstalled("com.baidu.BaiduMap", getActivity())) {
                    Toast.makeText(getActivity(), "请先安装百度地图客户端", Toast.LENGTH_SHORT).show();
                    return;
                }
                // This URI states gcj02 as the coordinate type of the destination.
                intent.setData(Uri.parse("baidumap://map/direction?" +
                        "destination=latlng:" + newMarker.getPosition().latitude + "," + newMarker.getPosition().longitude + "|name:" + addr +
                        "&mode=driving&" +
                        "coord_type=gcj02&" +
                        "src=" + getActivity().getPackageName()));
                startActivity(intent); //启动调用
                break;
            case 3:
                if (!NavigateToUtils.isInstalled("com.tencent.map", getActivity())) {
                    Toast.makeText(getActivity(), "请先安装腾讯地图客户端", Toast.LENGTH_SHORT).show();
                    return;
                }
                intent=new Intent("android.intent.action.VIEW",
                        Uri.parse("qqmap://map/routeplan?" +
                                "type=drive&tocoord="
                                + newMarker.getPosition().latitude
                                + "," + newMarker.getPosition().longitude +
                                "&to=" + addr));
                startActivity(intent);
                break;
            default:
                Toast.makeText(getActivity(), "错误的选项", Toast.LENGTH_SHORT).show();
                break;
        }
        // Dismisses the chooser after launching.
        if(popupWindow!=null)
            popupWindow.dismiss();
    }

    /**
     * Replaces the map with search results. Markers, currentMarkers, GpsPositionList and
     * mGpsViewBaseDtoList are rebuilt together, so polling and paging cover exactly these devices.
     * It focuses on the first result and so needs a non-empty list.
     */
    private void showSearchResult(List<GpsPositionItem> gpsList){
        mMapView.getMap().clear();
        mGpsViewBaseDtoList.clear();
        currentMarkers.clear();
        GpsPositionList.clear();
        for (int i = 0; i < gpsList.size(); i++) {
            LatLng latLng = getGaoDeLoc(gpsList.get(i).getLat(), gpsList.get(i).getLng());
            BitmapDescriptor bitmapDescriptor = getMarkerBitmapDesc(getGpsViewBaseDto(gpsList.get(i)));
            MarkerOptions options = new MarkerOptions().position(latLng).title("").icon(bitmapDescriptor);
            Marker marker = (Marker) mMapView.getMap().addMarker(options);
            currentMarkers.put(gpsList.get(i).getGpsId(), marker);
            newMarker = marker;
            gpsList.get(i).setMarker(marker);
            Bundle bundle = new Bundle();
            bundle.putSerializable("gps", gpsList.get(i));
            marker.setObject(bundle);

            GpsViewBaseDto gvb = new GpsViewBaseDto();
            gvb.setDirect(gpsList.get(i).getDirect());
            gvb.setGpsId(gpsList.get(i).getGpsId());
            gvb.setGprsCode(gpsList.get(i).getGprsCode());
            gvb.setGpsName(gpsList.get(i).getGpsName());
            gvb.setLat(gpsList.get(i).getLat());
            gvb.setLng(gpsList.get(i).getLng());
            gvb.setStatus(gpsList.get(i).getStatus());
            gvb.setVehicleType(gpsList.get(i).getVehicleType());
            gvb.setCustomerName(gpsList.get(i).getCustomerName());
            gvb.setTs(gpsList.get(i).getTraceStatus());
            gvb.setType(gpsList.get(i).getGpsType());
            gvb.setMarker(marker);
            mGpsViewBaseDtoList.add(gvb);
            GpsPositionList.add(gpsList.get(i).getGpsId());
        }
        gps=gpsList.get(0);movePointGps();
    }

    /**
     * With continuous set and an existing polyline, the points are appended to the last line.
     * Otherwise a new 5 px line in the given colour is added. The caller's points list is emptied
     * afterwards, and an empty list draws nothing.
     */
    private void addLine(MapView mapView, List<Polyline> mPolyLines, List<LatLng> points, int color, boolean continuous) {
        if (points.size() == 0)
            return;
        if (continuous == true && mPolyLines.size() != 0) {
            Polyline mPolyline = mPolyLines.get(mPolyLines.size() - 1);
            List<LatLng> mOldPoints = new ArrayList<LatLng>();
            mOldPoints.addAll(mPolyline.getPoints());
            List<LatLng> mPoints = new ArrayList<LatLng>();
            mPoints.addAll(mOldPoints);
            mPoints.addAll(points);
            mPolyline.setPoints(mPoints);
        } else {
            Polyline mPolyline = mapView.getMap().addPolyline(new PolylineOptions().addAll(points).width(5).color(color));
            mPolyLines.add(mPolyline);
        }
        points.clear();
    }

    /**
     * Copies the shared fields into a new item, including the marker when present. A null input
     * returns an item with default values.
     */
    private GpsPositionItem getGpsPositionItem(GpsViewBaseDto gpsViewBaseDto) {
        GpsPositionItem gpsItem = new GpsPositionItem();
        if (gpsViewBaseDto != null) {
            gpsItem.setGpsId(gpsViewBaseDto.getGpsId());
            gpsItem.setGprsCode(gpsViewBaseDto.getGprsCode());
            gpsItem.setLat(gpsViewBaseDto.getLat());
            gpsItem.setLng(gpsViewBaseDto.getLng());
            gpsItem.setDirect(gpsViewBaseDto.getDirect());
            gpsItem.setStatus(gpsViewBaseDto.getStatus());
            gpsItem.setGpsName(gpsViewBaseDto.getGpsName());
            gpsItem.setCustomerName(gpsViewBaseDto.getCustomerName());
            gpsItem.setVehicleType(gpsViewBaseDto.getVehicleType());
            gpsItem.setTraceStatus(gpsViewBaseDto.getTs());

            if(gpsViewBaseDto.getMarker() != null){
                gpsItem.setMarker(gpsViewBaseDto.getMarker());
            }
        }
        return gpsItem;
    }

    /**
     * The reverse of getGpsPositionItem, used to feed getMarkerBitmapDesc from position items. A
     * null input returns a dto with default values.
     */
    private GpsViewBaseDto getGpsViewBaseDto(GpsPositionItem gpsItem) {
        GpsViewBaseDto gvb = new GpsViewBaseDto();
        if (gpsItem != null) {
            gvb.setGpsId(gpsItem.getGpsId());
            gvb.setGprsCode(gpsItem.getGprsCode());
            gvb.setGpsName(gpsItem.getGpsName());
            gvb.setLat(gpsItem.getLat());
            gvb.setLng(gpsItem.getLng());
            gvb.setDirect(gpsItem.getDirect());
            gvb.setStatus(gpsItem.getStatus());
            gvb.setVehicleType(gpsItem.getVehicleType());
            gvb.setCustomerName(gpsItem.getCustomerName());
            gvb.setTs(gpsItem.getTraceStatus());
            gvb.setType(gpsItem.getGpsType());
            if(gpsItem.getMarker() !=null){
                Marker marker = gpsItem.getMarker();
                gvb.setMarker(marker);
            }
        }
        return gvb;
    }

    /**
     * Rows for unbound devices. Each row shows the device code, green for type 1, with a status
     * icon and text. In the offline tab, offline devices get the offline icon and label. Its
     * checkbox adds or removes map markers under the same rules as group child rows.
     */
    class KuCunAdapter extends CommonAdapter<GpsInTreeDto> {
        public KuCunAdapter(Context context, List<GpsInTreeDto> datas, int layoutId) {
            super(context, datas, layoutId);
        }

        @Override
        public void convert(com.sydevio.carmanager.utils.common.ViewHolder item, final GpsInTreeDto gpsInTreeDto, final int position) {
            int id = Dummy.CARS_RES_IDS[(gpsInTreeDto.getStatus() - 1) % Dummy.CARS_RES_IDS.length];
            item.setImageResource(R.id.carImg,id);
            if(gpsInTreeDto.getStatus()==7){
                item.setImageResource(R.id.carImg,R.drawable.blue_car_1);
            }
            item.setText(R.id.carUser,gpsInTreeDto.getGprsCode());
            item.setTextColor(R.id.carUser,gpsInTreeDto.getType()==1?getResources().getColor(R.color.app_green):Color.BLACK);
            item.setVisible(R.id.tv_shuxian,false);
            item.setVisible(R.id.carNum,false);
            int cartype = gpsInTreeDto.getStatus();
            item.setText(R.id.carType,cartype == 1 ? "行驶" + gpsInTreeDto.getSpeed() + "km/h" : cartype == 2 ? "停车" : (cartype == 3 ? "报警" : cartype == 4 ? "离线" : cartype == 5 ? "参考定位" : cartype == 6 ? "基站定位" : cartype == 7 ? "休眠" : cartype == 8 ? "无线异常" : "WiFi定位"));
            // In the offline tab, devices flagged offline get the black icon for type 1 and the
            // blue icon otherwise, plus the offline label.
            if(type==10){
                if(gpsInTreeDto.getOffline()==1){
                    item.setImageDrawable(R.id.carImg,createDrawable(gpsInTreeDto.getType()==1?R.mipmap.black_car_1:R.drawable.blue_car_1));
                    item.setText(R.id.carType,"离线");
                }
            }
            final CheckBox user_checkbox = (CheckBox) item.getView(R.id.user_checkbox);
            item.getView(R.id.linearDefaultItem).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    boolean check = user_checkbox.isChecked();
                    user_checkbox.setPressed(true);
                    user_checkbox.setChecked(!check);
                    user_checkbox.setPressed(false);
                }
            });
            user_checkbox.setChecked(mGpsInTreeDtos.get(position).isSel());
            user_checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                    // Only presses count. Binding calls setChecked first, and the previous
                    // listener then sees an unpressed box and returns.
                    if(!compoundButton.isPressed()){
                        return;
                    }
                    mGpsInTreeDtos.get(position).setSel(isChecked);
                    int gpsId = mGpsInTreeDtos.get(position).getId();
                    if (isChecked == true) {
                        if (!GpsPositionList.contains(gpsId)) {
                            if (GpsPositionList.size() < MaxMarkersNum) {
                                GpsPositionList.add(gpsId);
                                isRefreshMap = false;
                                HttpGet(new GetGpsBasePosListReq(String.valueOf(gpsId)));
                                mHandlerRotate.removeCallbacksAndMessages(null);
                                mHandlerRotate.postDelayed(mRunnableRotate, preferencesUtility.getRefreahTime() * 1000);
                            } else {
                                Toast.makeText(getActivity(), "已达到设备最大显示数量", Toast.LENGTH_SHORT).show();
                                mGpsInTreeDtos.get(position).setSel(false);
                                notifyDataSetChanged();
                                return;
                            }

                        }
                    } else {
                        if (GpsPositionList.contains(gpsId)) {
                            // Removes by index through indexOf, avoiding List.remove(int) for an
                            // int id.
                            GpsPositionList.remove(GpsPositionList.indexOf(gpsId));
                        }
                        if (currentMarkers.containsKey(gpsId)) {
                            currentMarkers.get(gpsId).remove();
                            currentMarkers.remove(gpsId);
                            MyLogUtil.e(TAG,"currentMarkers.remove() in line 3263");
                        }
                    }
                    notifyDataSetChanged();
                    if (GpsPositionList == null || GpsPositionList.size() == 0) {
                        gps = null;
                        mapGps.clear();
                        mGpsViewBaseDtoList.clear();
                        mHandlerRotate.removeCallbacksAndMessages(null);
                        mMapView.getMap().clear();
                        currentMarkers.clear();
                        startLoc();
                    }
                }
            });
        }
    }

}
