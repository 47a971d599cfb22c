package com.sydevio.carmanager.fragment.monitor;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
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

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.geocoder.StreetNumber;
import com.baidu.platform.comapi.util.UiThreadUtil;
import com.sydevio.carmanager.Dummy;
import com.sydevio.carmanager.R;
import com.sydevio.carmanager.activity.BasicNaviActivity;
import com.sydevio.carmanager.activity.CustomerDetailActivity;
import com.sydevio.carmanager.activity.MessageActivity;
import com.sydevio.carmanager.activity.MoreFunctionActivity;
import com.sydevio.carmanager.activity.StreetScapeActivity;
import com.sydevio.carmanager.activity.TrackActivity;
import com.sydevio.carmanager.activity.VehicleSearchActivity;
import com.sydevio.carmanager.activity.account.PermissionActivity;
import com.sydevio.carmanager.adapter.SubClientTreeAdapter;
import com.sydevio.carmanager.location.AbsLocGaoDeFragment;
import com.sydevio.carmanager.server.HttpClient;
import com.sydevio.carmanager.server.account.Req.CloseDoorReq;
import com.sydevio.carmanager.server.account.Req.OpenDoorReq;
import com.sydevio.carmanager.server.account.Req.ResultDoorReq;
import com.sydevio.carmanager.server.account.Req.VersionContentReq;
import com.sydevio.carmanager.server.account.Res.OpenCloseDoorRes;
import com.sydevio.carmanager.server.account.Res.VersionContentRes;
import com.sydevio.carmanager.server.account.bean.OpenCloseDoorDto;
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
import com.sydevio.carmanager.utils.SPUtils;
import com.sydevio.carmanager.utils.ScreenUtil;
import com.sydevio.carmanager.utils.SystemUtil;
import com.sydevio.carmanager.utils.Toaster;
import com.sydevio.carmanager.utils.ViewUtil;
import com.sydevio.carmanager.utils.common.CommonAdapter;
import com.sydevio.carmanager.utils.common.ViewHolder;
import com.sydevio.carmanager.view.ConfirmDialog;
import com.sydevio.carmanager.view.ConfirmRemarkDialog;
import com.sydevio.carmanager.view.EditGroupDialog;
import com.sydevio.carmanager.view.EditGroupMenuOneDialog;
import com.sydevio.carmanager.view.EditListGroupMenuDialog;
import com.sydevio.carmanager.view.LockResultDialog;
import com.sydevio.carmanager.view.ShareLocationPopupWindow;
import com.sydevio.carmanager.view.TracePopupWindow;
import com.sydevio.carmanager.view.account.CarInfoPopupWindow;
import com.sydevio.carmanager.view.progress.ProgressWheelDialog;
import com.sydevio.carmanager.view.pullrefresh.PullToRefreshBase;
import com.sydevio.carmanager.view.pullrefresh.PullToRefreshListView;

import java.io.IOException;
import java.io.InputStream;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 监控使用高德地图
 */
public class MonitorNewFragment extends AbsLocGaoDeFragment implements AMap.InfoWindowAdapter {

    /**
     * Values stored under the "markerType" key of a marker's Bundle by setMarkerType.
     * getInfoWindow reads the key to choose between the car-info bubble and the trace bubble, and
     * hideAllInfoWindows hides only markers marked MARKER_CARINFO.
     */
    public static final int MARKER_CARINFO = 2;
    public static final int MARKER_TRRACE = 1;
    public static final String TAG = MonitorNewFragment.class.getSimpleName();
    private static final Log log = LogFactory.getLog(MonitorNewFragment.class);
    /**
     * Static, so isPopShowing() can be read without an instance; OpenMenuPopupwindow sets it to
     * true and popupDismissListener sets it back to false when the left menu closes.
     */
    private static boolean isPopLeftMenuShowing;

    private RadioButton mMapTypeNormalRdoBtn;
    private RadioButton mMapTrafficEnabledRdoBtn;
    private RadioButton mMapTypeSatelliteRdoBtn;
    private Button mLocBtn;
    private Button mNavBtn;
    private Button mLeftBtn;
    private Button mRightBtn;
    private Button mTraceStreetBtn;
    private Button mTraceTrafficBtn;
    private Button mTraceNavBtn;
    private Button mTraceSatellBtn;
    /**
     * Remembers the traffic choice made with the main radio buttons, so leaving trace mode can
     * restore it after the trace toggle buttons have changed the map.
     */
    private boolean isShowTraffic;
    /**
     * Map type chosen with the main radio buttons, read back from the map after each change;
     * restored when trace mode ends and used to preset the trace satellite button.
     */
    private int mMapType;
    private MapView mMapView;
    private RadioGroup mMapRg;
    private LinearLayout mTraceLayout;
    private LinearLayout mRightTraceLayout;
    private LinearLayout mBottomLayout;
    private ImageView mTraceIv;
    private TextView mTraceTv;
    /**
     * The user's own position in map coordinates, taken from onReceiveLoc. It is null until the
     * first fix, and while it is null the distance texts show 0 and no red user-to-vehicle line is
     * drawn.
     */
    private LatLng myLatlng;
    private CarInfoPopupWindow popupView;
    private View mRootView;
    private ExpandableListView groupepdListView;
    /**
     * Public static flag; while it is true, onResume reloads the groups with type 0 and then
     * clears it. Moving a device to another group sets it again, so the next resume shows the new
     * grouping.
     */
    public static boolean isChange = true;
    // 弹出框root
    private PopupWindow popLeftMenu;
    private SubClientTreeAdapter subClientAdapter;
    private ImageView arrowDirImg;
    private TextView tvSubNameTv;
    private PullToRefreshListView lvSubClient;
    private GroupAdapter GourpAdapter;

    private List<ClientGroupItem> groupItems = new ArrayList<>();

    /**
     * Backs GroupAdapter. Each group's device list stays null until a GetGroupGpsListReq reply
     * attaches it, and GetClientGroupReq replies replace the whole list.
     */
    private List<GroupDto> mGroupItems = new ArrayList<>();
    /**
     * The client tree flattened in depth-first order for SubClientTreeAdapter; element 0 is the
     * root client with _id 1, and ErgodicSubClient appends the descendants.
     */
    private List<SubClient> mSubClientDatas = new ArrayList<>();
    private LinearLayout mLinearLayoutKuCun;
    private PullToRefreshListView mPullToRefreshListView;
    private KuCunAdapter mKuCunAdapter;
    private LinearLayout tv_no_result;
    /**
     * Rows of the unbound-device list shown under the kuCun tab. Rows arrive 20 to a page, and a
     * page that is not the first is appended.
     */
    private List<GpsInTreeDto> mGpsInTreeDtos = new ArrayList<>();

    /**
     * Upper bound on the size of GpsPositionList. Every selection path in the group, child and
     * kuCun handlers checks it before adding an id.
     */
    private int MaxMarkersNum = 300;    //设备数限制
    /**
     * Maps a gpsId to the marker drawn for it. Refresh replies use it to move markers in place,
     * unticking uses it to remove a single marker, and cleanMapGpses empties it.
     */
    private Map<Integer, Marker> currentMarkers = new HashMap<Integer,Marker>();
    /**
     * Trace path in map coordinates. Starting a trace clears it, and each track reply with a new
     * timestamp appends one point; once two points exist the whole path is drawn again as a
     * polyline.
     */
    List<LatLng> trackPoint = new ArrayList<LatLng>();

    /**
     * The marker added last or tapped last. onTraceClick needs it to be set and turns it into the
     * trace marker by giving it MARKER_TRRACE.
     */
    private Marker newMarker; //当前的位置markers

    /**
     * Set by the refresh icon and by pull-down on the client tree; while it is true, a
     * GetClientListReq reply leaves the header text as it is.
     */
    boolean isRefresh = false;
    /**
     * Next page of the unfiltered kuCun list to request. It rises only when a reply has rows, and
     * the tab switch, a cleared search and a client click reset it to 1.
     */
    int page = 1;
    /**
     * True while the kuCun search box has driven the list; it makes pull-up and reply handling use
     * searchPage instead of page.
     */
    boolean isSearch = false;
    /**
     * Reset to 0 before each camera move. The one-shot camera listeners act only while it is 0.
     */
    private int gpsMoveStatus = 0;
    /**
     * Marker options kept at the user's latest fix; created lazily on the first fix.
     */
    private MarkerOptions myLocMarker;
    private View tv_have_msg;
    private PreferencesUtility preferencesUtility;
    /**
     * Created once in onCreateView and used to run TrackTask every 10 seconds during a trace;
     * cancelled in onDestroy.
     */
    private Timer timer;

    List<Integer> GpsUnBindPositionList = new ArrayList<Integer>();

    /**
     * The current trace poll. It is cancelled before a new one is scheduled, so only one runs at a
     * time, and cancelled again when trace mode is left.
     */
    private TrackTask timeTask;
    /**
     * Becomes false once the trace bubble has been built. The left and right stepping buttons work
     * only while it is true, and the trace close button sets it back.
     */
    private boolean isTracePopupWindowHide = true;
    /**
     * While true, getMarkerBitmapDesc hides the label beside the car icon, so the trace marker
     * shows only the car image.
     */
    private boolean isTraceMode = false;
    /**
     * Latest traced position in map coordinates; the navigation and street-view buttons use it as
     * their destination.
     */
    private LatLng traceLatLng;
    /**
     * One GeocodeSearch shared by every reverse-geocode. Each caller sets its own listener right
     * after calling getFromLocationAsyn, so the listener set most recently handles the next
     * result.
     */
    private GeocodeSearch geoCoder;
    /**
     * before holds the zoom level read before a recentring move and is reused by later camera
     * moves so the zoom does not jump; level = 21 / before scales the northward offset that
     * movePointGps and the marker click apply.
     */
    private float before, level;
    Marker trackMarker;
    /**
     * While true, positions from replies are replaced with jiZhanLat/jiZhanLng and the left/right
     * buttons do nothing; mRunnableRotate redraws all markers once and then sets it back to false.
     */
    private boolean isJiZhanLoc;
    /**
     * Makes the first location fix centre the map at zoom 15; after that it is false, so later
     * fixes do not move the camera.
     */
    private boolean isCenterMode = true;
    /**
     * Set when a group checkbox selects devices. The next client-node click consumes it instead of
     * reloading groups, so that click does not wipe the markers just requested.
     */
    private boolean isSelectAll;
    /**
     * isTemp marks that tmpegps holds the vehicle shown before left/right stepping began, so the
     * nav button can return to it; position replies clear both.
     */
    private boolean isTemp;
    /**
     * True after a kuCun reply and false after group replies. It decides whether a client-node
     * click reloads unbound devices or groups, and whether marker labels show the gprs code or the
     * customer text.
     */
    boolean isFromKuCun = false;
    /**
     * Id of the selected sub-client, sent with group and unbound-device requests. It is 0 until
     * the first client-list reply picks the root client.
     */
    private int clientId = 0;
    private int client = 0;
    private boolean isSousuo = false;
    /**
     * Filter sent with GetClientGroupReq and GetGroupGpsListReq. The LiXian tab sets it to 10,
     * which KuCunAdapter also checks to draw offline icons, and the all tab copies lasttype back
     * into it.
     */
    private int type = 0;
    private int lasttype = 0;
    /**
     * Whether a pull-up on the kuCun list should ask for another page; a reply with fewer than 20
     * rows or no rows sets it to false.
     */
    private boolean hasMore = false;
    /**
     * The selected vehicle. The info bubbles, trace start, door commands, detail screens and share
     * actions all read it, and marker taps, stepping and position replies replace it.
     */
    private GpsPositionItem gps;
    private GpsPositionItem tmpegps;
    private List<GpsPositionItem> mapGps = new ArrayList<GpsPositionItem>();
    /**
     * Snapshot of the traced vehicle, rebuilt from each applied track reply together with the
     * name, direction and address of gps.
     */
    private GpsPositionItem trace;
    private int searchPage = 1;
    /**
     * Index into mGpsViewBaseDtoList used by the left and right buttons; both directions wrap
     * around.
     */
    private int currentIndex = 0; //记录当前定位点下标

    /**
     * Formats lastTrackTime for the periodic track request using the default time zone.
     */
    private SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    Toolbar toolbar;



    /**
     * Epoch milliseconds of the last applied track fix; 0 at trace start. A reply carrying the
     * same value is ignored, and the value is sent with each periodic request.
     */
    private long lastTrackTime = 0;                 //行驶轨迹监控
    /**
     * Non-cancelable progress dialog shown while a door command's result is being polled.
     */
    private ProgressWheelDialog wheelDialog;


    private double jiZhanLng;
    private double jiZhanLat;
    /**
     * The two location permissions requested with request code 200; requestCameraPermission needs
     * both of them granted to start location.
     */
    private String[] blePermission = {
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,};
    private ConfirmDialog confirmDialog;
    /**
     * Chosen by the confirm dialogs; toUseApi sends OpenDoorReq when it is true and CloseDoorReq
     * when it is false.
     */
    private Boolean isOpen = true;
    /**
     * Counts pending answers to ResultDoorReq; it is reset to 0 when a command is accepted, and
     * the 21st pending answer ends polling.
     */
    private int resultNum = 0;
    /**
     * Id returned by an accepted open or close command and sent with every ResultDoorReq poll.
     */
    private int instructId = 0;
    /**
     * Set when PermissionActivity is launched, so the following onResume refetches the vehicle's
     * details once.
     */
    private Boolean isLockStatus = false ;
    /**
     * A new Timer is created for each poll, and its one task cancels it after firing.
     */
    private Timer progressTimer = new Timer();
    private ConfirmRemarkDialog confirmRemarkDialog;
    /**
     * Tells LockResultDialog whether the result it shows belongs to an open command or a close
     * command.
     */
    private Boolean isOpenDoor=false;
    private LockResultDialog lockResultDialog;

    /**
     * Created on the thread that builds the fragment, so TrackTask, which runs on the Timer
     * thread, sends an empty message here and the track request is issued from this handler's
     * thread. The request carries lastTrackTime formatted as yyyy-MM-dd HH:mm:ss.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            HttpPostNoJson(new GetGpsTrackReq(gps.getGprsCode(), format.format(new Date(lastTrackTime))));
        }
    };

    /**
     * Registered in onCreateView for the "com.tusong.msg" action and unregistered in onDestroy;
     * each broadcast shows the new-message marker on the toolbar.
     */
    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            tv_have_msg.setVisibility(View.VISIBLE);
        }
    };

    /**
     * Location callback from the superclass. It ignores missing coordinates and fixes that arrive
     * before the map view exists. Note that LatLng takes latitude first, the reverse of this
     * method's parameter order.
     */
    @Override
    protected void onReceiveLoc(Double longitude, Double latitude) {
        if (longitude==null || latitude==null) return;
        if (mMapView == null){
            return;
        }
        myLatlng=new LatLng(latitude,longitude);
        if(isCenterMode) {
            mMapView.getMap().moveCamera(CameraUpdateFactory.newLatLngZoom(myLatlng,
                    15.0F));
            isCenterMode = false;
        }
        if (myLocMarker == null) {
            myLocMarker = new MarkerOptions();
        }
        myLocMarker.position(myLatlng);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Needed so this fragment receives onOptionsItemSelected for the toolbar's navigation
        // icon, which opens the left menu.
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home item is the toolbar navigation icon set in setupView; the click still goes on
        // to super so its default handling is kept.
        switch (item.getItemId()) {
            //home返回键
            case android.R.id.home:
                OpenMenuPopupwindow();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Opens the left menu: builds it if needed, gives it an opaque white background (-1 is
     * 0xFFFFFFFF), dims the activity window to alpha 0.5 until the dismiss listener restores 1,
     * and shows it at the left edge just below the status bar.
     */
    private void OpenMenuPopupwindow() {
        isSousuo = false;
        isPopLeftMenuShowing = true;
        if (popLeftMenu == null) {
            initMenuPopupwindow();
        }
        ColorDrawable dw = new ColorDrawable(-1);
        popLeftMenu.setBackgroundDrawable(dw);
        backgroundAlpha(0.5f);
        // 设置好参数之后再show
        View rootView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_main_tab, null);
        popLeftMenu.showAtLocation(
                rootView,
                Gravity.LEFT, 0, ScreenUtil.getStatusBarHeight(getActivity()));

    }

    // 设置屏幕的背景透明度
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = bgAlpha; // 0.0-1.0
        getActivity().getWindow().setAttributes(lp);
    }

    public static boolean isPopShowing() {
        return isPopLeftMenuShowing;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // Builds the left menu as soon as the activity exists, so its client-list and version
        // requests go out before the user ever opens the menu.
        super.onActivityCreated(savedInstanceState);
        initMenuPopupwindow();
    }

    /**
     * The null check makes this run once. It builds the popup, wires the client tree, the three
     * tabs (all, LiXian with type 10, kuCun for unbound devices), the group list and the kuCun
     * search, and sends GetClientListReq and VersionContentReq.
     */
    private void initMenuPopupwindow() {
        if (popLeftMenu == null) {
            View popView = LayoutInflater.from(getActivity()).inflate(R.layout.pop_monitor, null);
            // The focusable flag lets the popup take focus, so back presses and outside touches go
            // to it.
            popLeftMenu = new PopupWindow(popView, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.MATCH_PARENT, true);

            arrowDirImg = (ImageView) popView.findViewById(R.id.arrowDirImg);
            tvSubNameTv = (TextView) popView.findViewById(R.id.tvSubNameTv);
            lvSubClient = (PullToRefreshListView) popView.findViewById(R.id.listview);

            // Screen height minus the status bar, which matches the y offset used by
            // showAtLocation, so the menu fills the rest of the screen.
            popLeftMenu.setHeight(ScreenUtil.getScreenHeightInPx(getActivity()) - ScreenUtil.getStatusBarHeight(getActivity()));
            // Both the refresh icon and pull-down set isRefresh before reloading, so the reply
            // rebuilds the tree but keeps the header text.
            popView.findViewById(R.id.ivRefreshImg).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    isRefresh = true;
                    HttpGet(new GetClientListReq());
                }
            });
            // Collapses or expands the client tree, and swaps the arrow image to match.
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
            TextView allTv = (TextView) popView.findViewById(R.id.allTv);
            final TextView LiXianTv = (TextView) popView.findViewById(R.id.LiXianTv);
            final TextView kuCunTv = (TextView) popView.findViewById(R.id.kuCunTv);
            final EditText EdKuCunSearch = (EditText) popView.findViewById(R.id.ed_kucun_search);
            final View allTvMarkLine = popView.findViewById(R.id.allTv_markline);
            final View LiXianMarkLine = popView.findViewById(R.id.LiXianTv_markline);
            final View kuCunTvMarkLine = popView.findViewById(R.id.kuCunTv_markline);
            tv_no_result = popView.findViewById(R.id.tv_no_result); //搜索不到结果
            mPullToRefreshListView = popView.findViewById(R.id.kucun_listView);
            mLinearLayoutKuCun = popView.findViewById(R.id.kucun_search_layout);
            groupepdListView = (ExpandableListView) popView.findViewById(R.id.groupepdListView);
            groupepdListView.setAdapter(GourpAdapter);
            // Group headers carry the tag -1 under team_singlechat_id_close and child rows carry
            // their child position, so only a long press on a header opens EditGroupDialog for
            // clientId. Returning false leaves the event unconsumed.
            groupepdListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                    if (view.getTag(R.id.team_singlechat_id_close) != null) {
                        //判断是是父节点还是自己点
                        if (((int) view.getTag(R.id.team_singlechat_id_close)) == -1) {
                            //跳出编辑弹框
                            EditGroupDialog editGroupDialog = new EditGroupDialog(getActivity(), R.style.MoreDialog,clientId);
                            editGroupDialog.show();
                        }
                        return false;
                    }
                    return false;
                }
            });

            allTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Restores the filter kept in lasttype and reloads the groups; the
                    // GetClientGroupReq reply clears the map and selection first.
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
                    // Type 10 selects this tab's filter; the reload clears the map and the
                    // selection like any group load.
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
                    //掉后台接口，将拿到的值赋给设备节点数据.
                    page=1;
                    searchPage=1;
                    HttpGet(new GetClientUnBindGpsReq(clientId, EdKuCunSearch.getText().toString().trim(), page));
                    allTv.setTextColor(getResources().getColor(R.color.main_text_color));
                    LiXianTv.setTextColor(getResources().getColor(R.color.main_text_color));
                    kuCunTv.setTextColor(getResources().getColor(R.color.main_color));
                    allTvMarkLine.setVisibility(View.INVISIBLE);
                    LiXianMarkLine.setVisibility(View.INVISIBLE);
                    kuCunTvMarkLine.setVisibility(View.VISIBLE);
                    mLinearLayoutKuCun.setVisibility(View.VISIBLE);
                    mPullToRefreshListView.setVisibility(View.VISIBLE);
                    groupepdListView.setVisibility(View.INVISIBLE);
                }
            });
            // Sent once per popup build, because this whole block runs only when popLeftMenu is
            // still null.
            HttpGet(new GetClientListReq());
            HttpGet(new VersionContentReq());
            popLeftMenu.setAnimationStyle(R.style.AnimationLeftFade);
            popLeftMenu.setAnimationStyle(R.style.AnimationLeftFade);
            // Restores the window alpha and clears isPopLeftMenuShowing however the menu is
            // closed.
            popLeftMenu.setOnDismissListener(new popupDismissListener());
            mKuCunAdapter = new KuCunAdapter(getContext(), mGpsInTreeDtos, R.layout.item_edit_group_default_item);
            mPullToRefreshListView.getRefreshableView().setAdapter(mKuCunAdapter);

            // The unbound list grows only by pull-up paging; pull-down is switched off.
            mPullToRefreshListView.setPullLoadEnabled(true);
            mPullToRefreshListView.setPullRefreshEnabled(false);
            mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
                @Override
                public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                }

                @Override
                public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                    // Asks for the next page of whichever list is shown, searchPage during a
                    // search and page otherwise. With nothing more to load it only stops the
                    // spinner.
                    if (hasMore ) {
                        HttpGet(new GetClientUnBindGpsReq(clientId, EdKuCunSearch.getText().toString().trim(), isSearch ? searchPage : page));
                    } else {
                        mPullToRefreshListView.setHasMoreData(hasMore);
                        mPullToRefreshListView.onPullUpRefreshComplete();
                    }
                }
            });


            //设置监听 对EditText
            EdKuCunSearch.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Any edit marks the list as search-driven; an empty text is handled in the
                    // reply, which resets the flag and reloads the full list.
                    isSearch = true;

                    // The keyword is captured per keystroke and compared in the reply, so a reply
                    // that arrives after the text has changed is dropped. Example: the reply for
                    // "A" landing after "AB" was typed is ignored, and only the reply for "AB"
                    // applies.
                    final String keyword = EdKuCunSearch.getText().toString().trim();
                    // Sent through HttpClient with its own listener, so this reply bypasses
                    // onResponseSuccess; it always asks for page 1 of the filtered list.
                    HttpClient.getInstance(getActivity()).get(new GetClientUnBindGpsReq(clientId, EdKuCunSearch.getText().toString().trim(), 1), new HttpResponseListener() {
                        @Override
                        public void onResponseSuccess(BaseResponse result, String requestName) {
                            if (!keyword.equals(EdKuCunSearch.getText().toString().trim())) {
                                return;
                            }

                            // With a keyword, a non-empty page replaces the list and sets
                            // searchPage to 2 for the next pull-up. Twenty rows leave hasMore
                            // true; seven rows set it to false, because a short page is taken as
                            // the last.
                            if (!TextUtils.isEmpty(EdKuCunSearch.getText().toString().trim())) {
                                GetClientUnBindGpsRes res = (GetClientUnBindGpsRes) result;
                                if (res != null) {
                                    if (res.size() > 0) {
                                        searchPage = 2;
                                        mGpsInTreeDtos.clear();
                                        mGpsInTreeDtos.addAll(res);
                                        mKuCunAdapter.notifyDataSetChanged();
                                        tv_no_result.setVisibility(View.INVISIBLE);
                                        hasMore = true;
                                        if (res.size() < 20) {
                                            hasMore = false;
                                        }
                                    } else {
                                        // No match: the list is emptied, the no-result view is
                                        // shown and paging stops.
                                        hasMore = false;
                                        searchPage = 1;
                                        mGpsInTreeDtos.clear();
                                        mKuCunAdapter.notifyDataSetChanged();
                                        tv_no_result.setVisibility(View.VISIBLE);
                                    }

                                }
                                mPullToRefreshListView.setHasMoreData(hasMore);
                            } else {
                                tv_no_result.setVisibility(View.INVISIBLE);
                                // After a search is cleared, the unfiltered list is rebuilt from
                                // page 1, with page reset to 1; pull-up then loads further pages
                                // in order.
                                if (isSearch) {
                                    isSearch = false;
                                    searchPage = 1;
                                    page = 1;
                                    mGpsInTreeDtos.clear();
                                    mKuCunAdapter.notifyDataSetChanged();
                                    HttpGet(new GetClientUnBindGpsReq(clientId, null, page));

                                }
                            }
                        }

                        @Override
                        public void onResponseFail(String requestName, int respCode) {

                        }
                    });

                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view is cached, so a recreated view reuses the same map, listeners, timer and
        // receiver; only the first call inflates and sets them up.
        if (null != mRootView) {
            return mRootView;
        }
        mRootView = inflater.inflate(R.layout.fragment_monitor_gaode, container, false);

        setupView(mRootView);
        // The MapView lifecycle calls are forwarded from this fragment, starting with onCreate and
        // the saved state, before the map is used.
        mMapView.onCreate(savedInstanceState);
        setupListener();
        timer = new Timer();

        // Runs the periodic position refresh (mRunnableRotate) on the main thread.
        mHandlerRotate = new Handler(Looper.getMainLooper());
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.tusong.msg");
        getActivity().registerReceiver(receiver, filter);
        preferencesUtility = PreferencesUtility.getInstance(getActivity());
        // The GeocodeSearch constructor declares AMapException; it is rethrown unchecked, so a
        // failure here stops view creation.
        try {
            geoCoder = new GeocodeSearch(getActivity());
        } catch (AMapException e) {
            throw new RuntimeException(e);
        }
        return mRootView;
    }

    /**
     * Ends both spinners on the client tree; called on success and on failure of the client list
     * and on pull-up.
     */
    public void stopLoadAndRefresh() {
        if (lvSubClient != null) {
            lvSubClient.onPullUpRefreshComplete();
            lvSubClient.onPullDownRefreshComplete();
        }
    }

    /**
     * Failures only stop spinners or log; the kuCun spinner must be completed so the list can be
     * pulled again.
     */
    @Override
    public void onResponseFail(String requestName, int respCode) {
        super.onResponseFail(requestName, respCode);
        switch (requestName) {
            case "GetClientListReq":
                stopLoadAndRefresh();
                break;
            case "GetClientGroupReq":
                android.util.Log.e("TAG", "GetClientGroupReq: "+respCode );
                break;
            case "GetClientGroupGpsReq":
                android.util.Log.e("TAG", "GetClientGroupGpsReq: "+respCode );
                break;
            case "GetClientUnBindGpsReq":
                mPullToRefreshListView.onPullUpRefreshComplete();
                break;
        }
    }

    @Override
    public void onResponseSuccess(BaseResponse result, String requestName) {
        switch (requestName) {
            //二级代理菜单
            case "GetClientListReq":
                // Rebuilds the client tree from the reply: the root client first, then its
                // descendants.
                stopLoadAndRefresh();
                GetClientListRes res = (GetClientListRes) result;
                if (res != null) {
                    // The header reads "name(gpsNum/subGpsNum)"; a refresh keeps the header as it
                    // is, including a client name chosen in the tree.
                    if (!isRefresh) {
                        tvSubNameTv.setText("" + res.getName() + "(" + res.getGpsNum() + "/" + res.getSubGpsNum() + ")");
                    }
                    mSubClientDatas.clear();
                    // subCount is reset because the root takes _id 1, so ErgodicSubClient numbers
                    // the descendants from 2 in depth-first order.
                    subCount = 1;
                    SubClient _id = new SubClient(1, 0, "" + res.getName(), res.getId());
                    _id.setGpsNum(res.getGpsNum());
                    _id.setSubGpsNum(res.getSubGpsNum());
                    mSubClientDatas.add(_id);
                    ErgodicSubClient(subCount, res.getSubClient());

                    try {
                        // A new adapter is built for each reply. If the constructor throws
                        // IllegalAccessException, the failure is logged and whatever
                        // subClientAdapter held before is set on the list.
                        subClientAdapter = new SubClientTreeAdapter(lvSubClient.getRefreshableView(), getActivity(), mSubClientDatas, 1);
                        subClientAdapter.setShowGpsNumAndSubGpsNum(true);
                        subClientAdapter.setOnChickNodeListener(new SubClientTreeAdapter.onChickNodeListener() {
                            @Override
                            public void onChickNode(String name, int id) {
                                tvSubNameTv.setText(name + "");
                                clientId = id;
                                if (!isFromKuCun) {  // 在不是点击库存发起的情况下，需要重新去获取
                                    if(isSelectAll){
                                        isSelectAll = false;
                                    }else {
                                        HttpGet(new GetClientGroupReq(type, clientId));
                                    }
                                }else {
                                    page=1;
                                    searchPage=1;
                                    HttpGet(new GetClientUnBindGpsReq(clientId, null, page));
                                }

                            }

                            @Override
                            public boolean onTouch(float xInView, float xInScreen) {
                                return false;
                            }
                        });

                    } catch (IllegalAccessException e) {
                        MyLogUtil.d(TAG,"In line 1225:init subClientAdapter failure");
                        e.printStackTrace();
                    }
                    lvSubClient.getRefreshableView().setAdapter(subClientAdapter);

                    // The root is always added, so this runs for every reply. If no client has
                    // been chosen yet (clientId 0) the root's id is used, otherwise the chosen
                    // client is kept, and its groups are loaded.
                    if (mSubClientDatas.size() > 0) {
                        int mType = type;
                        int cId = clientId;
                        if (cId == 0) cId = mSubClientDatas.get(0).getId();
                        clientId = cId;
                        HttpGet(new GetClientGroupReq(mType, cId));
                    }
                }
                break;
            case "GetClientGroupGpsReq":
                isFromKuCun = false;
                GetClientGroupGpsRes groupGpsRes = (GetClientGroupGpsRes) result;
                if (null != groupGpsRes) {
                    // Copies the reply into groupItems and refreshes GroupAdapter.
                    groupItems.clear();
                    groupItems.addAll(groupGpsRes);
                    GourpAdapter.notifyDataSetChanged();
                }
                break;
            case "ResultDoorReq":
                OpenCloseDoorRes resultDoor = (OpenCloseDoorRes) result;

                // Data values 2 and 3 keep polling: another ResultDoorReq goes out after 2000 ms.
                // Any other value, or the 21st pending answer, closes the progress dialog and
                // shows LockResultDialog with the code and message. Example: resultNum starts at
                // 0, so pending answers 1 to 20 re-poll and the 21st ends polling, about 40
                // seconds plus network time.
                if (resultDoor.getData() == 2 || resultDoor.getData() == 3) {
                    if (++resultNum > 20) {
                        if (wheelDialog != null) {
                            wheelDialog.dismiss();
                        }
                        if (progressTimer != null) {
                            progressTimer.cancel();
                        }
                        lockResultDialog = new LockResultDialog(getContext(), 0, isOpenDoor, resultDoor.getData(), resultDoor.getMsg());
                        lockResultDialog.show();
                    } else {
                        // A new Timer each time, because a cancelled java.util.Timer cannot
                        // schedule again. The task cancels its own timer and then calls HttpGet
                        // through UiThreadUtil.runOnUiThread rather than from the timer thread.
                        progressTimer = new Timer();
                        progressTimer.schedule(new TimerTask() {
                            @Override
                            public void run() {
                                if (progressTimer != null) {
                                    progressTimer.cancel();
                                }
                                UiThreadUtil.runOnUiThread(() -> HttpGet(new ResultDoorReq(instructId)));
                            }
                        }, 2000L);
                    }
                } else {
                    if (wheelDialog != null) {
                        wheelDialog.dismiss();
                    }
                    if (progressTimer != null) {
                        progressTimer.cancel();
                    }
                    lockResultDialog = new LockResultDialog(getContext(), 0, isOpenDoor, resultDoor.getData(), resultDoor.getMsg());
                    lockResultDialog.show();
                }
                break;
            case "SetGpsGroupReq":
                SetGpsGroupRes gpsGroupResul = (SetGpsGroupRes) result;
                if (gpsGroupResul != null) {
                    // After a device is moved to another group, the groups are reloaded so the
                    // move shows in the list.
                    if (gpsGroupResul.isSuccess()) {
                        int mType = type;
                        int cId = clientId;
                        HttpGet(new GetClientGroupReq(mType, cId));
                    }
                }
                break;
            case "GetClientGroupReq":
                // cleanMapGpses runs first, so switching client, tab or filter drops every marker
                // and selected id before the new groups appear; isFromKuCun goes false so later
                // node clicks reload groups.
                cleanMapGpses();
                isFromKuCun = false;
                GetClientGroupRes clientGroupRes = (GetClientGroupRes) result;
                if (null != clientGroupRes) {
                    mGroupItems.clear();
                    mGroupItems.addAll(clientGroupRes);
                    GourpAdapter.notifyDataSetChanged();
                }
                break;
            case "OpenDoorReq":
                // Accepted: the instruction id is stored, the poll counter is reset, a modal
                // progress dialog is shown and result polling starts. Rejected: LockResultDialog
                // is shown with code 0 and an empty message.
                isOpenDoor = true;
                OpenCloseDoorRes saveRes = (OpenCloseDoorRes) result;
                if (saveRes.isSuccess()) {
                    resultNum = 0;
                    instructId = saveRes.getData();
                    wheelDialog = new ProgressWheelDialog(getActivity(), R.style.CustomDialog);
                    wheelDialog.setCancelable(false);
                    wheelDialog.setCanceledOnTouchOutside(false);
                    wheelDialog.show();
                    HttpGet(new ResultDoorReq(saveRes.getData()));
                } else {
                    lockResultDialog = new LockResultDialog(getContext(), 0, isOpenDoor, 0, "");
                    lockResultDialog.show();
                }
                break;
            case "CloseDoorReq":
                // Same flow as OpenDoorReq, except isOpenDoor is false, so the result dialog
                // describes a close command.
                isOpenDoor = false;
                OpenCloseDoorRes closeRes = (OpenCloseDoorRes) result;
                if (closeRes.isSuccess()) {
                    resultNum = 0;
                    instructId = closeRes.getData();
                    wheelDialog = new ProgressWheelDialog(getActivity(), R.style.CustomDialog);
                    wheelDialog.setCancelable(false);
                    wheelDialog.setCanceledOnTouchOutside(false);
                    wheelDialog.show();
                    HttpGet(new ResultDoorReq(closeRes.getData()));
                } else {
                    lockResultDialog = new LockResultDialog(getContext(), 0, isOpenDoor, 0, "");
                    lockResultDialog.show();
                }
                break;
            case "GetGroupGpsListReq":
                // The device list is attached to the group whose id matches the first row's group
                // id. If that group was ticked before its list existed, every row is marked
                // selected and its id added, up to MaxMarkersNum; the row that hits the cap is
                // unticked and the loop stops.
                GetGroupGpsListRes gpsListRes = (GetGroupGpsListRes) result;

                StringBuffer indexId = new StringBuffer();
                if (null != gpsListRes && gpsListRes.size() > 0) {
                    for (int i = 0; i < mGroupItems.size(); i++) {
                        if (mGroupItems.get(i).getId() == gpsListRes.get(0).getGroupId()) {
                            // Cancels the pending refresh so the cycle restarts after the new
                            // positions have been requested.
                            mHandlerRotate.removeCallbacksAndMessages(null);
                            // 设置选中所有,第一次保证GpsPositionList 为空，所以这里全选
                            if (mGroupItems.get(i).isAllSel()) {
                                for (int j = 0; j < gpsListRes.size(); j++) {
                                    gpsListRes.get(j).setSel(true);
                                    if (!GpsPositionList.contains(gpsListRes.get(j).getId())) {
                                        if (GpsPositionList.size() >= MaxMarkersNum) {
                                            gpsListRes.get(j).setSel(false);
                                            break;
                                        }
                                        GpsPositionList.add(gpsListRes.get(j).getId());
                                        indexId.append(gpsListRes.get(j).getId() + ",");
                                    }
                                }
                            }
                            mGroupItems.get(i).setGpsInTreeDtoList(gpsListRes);
                            // Newly added ids are joined with a trailing comma that is cut off:
                            // ids 5 and 9 give "5,9," and then "5,9". isRefreshMap false makes the
                            // reply draw new markers.
                            String request2Json = indexId.toString();
                            if (!TextUtils.isEmpty(request2Json)) {
                                request2Json = request2Json.substring(0, request2Json.length() - 1);
                                isRefreshMap = false;
                                HttpGet(new GetGpsBasePosListReq(request2Json));
                                mHandlerRotate.postDelayed(mRunnableRotate, preferencesUtility.getRefreahTime() * 1000);
                            }
                            break;
                        }
                    }
                    GourpAdapter.notifyDataSetChanged();
                }


                break;
            case "GetGpsPositionListReq":
                // Full details for one vehicle replace gps. The old marker and the address from
                // the reverse geocode are carried over, because the reply item lacks them; then
                // the camera recentres at the saved zoom and the bubble opens, built from the new
                // gps.
                GetGpsPositionListRes gpsPositionListRes = (GetGpsPositionListRes) result;
                isTemp = false;
                tmpegps = null;
                if (null != gpsPositionListRes) {

                    // Relies on gps being set; each sender of this request sets or reads gps
                    // first.
                    Marker oldMarker = gps.getMarker();
                    String addr = gps.getAddr();
                    gps = gpsPositionListRes.get(0);
                    if (isJiZhanLoc) {
                        gps.setLat(jiZhanLat);
                        gps.setLng(jiZhanLng);
                    }
                    if (!TextUtils.isEmpty(addr)) {
                        gps.setAddr(addr);
                    }

                    if (oldMarker != null) {
                        gps.setMarker(oldMarker);
                        mMapView.getMap().moveCamera(CameraUpdateFactory.newLatLngZoom(getGaoDeLoc(gps.getLat(), gps.getLng()), before));
                        oldMarker.showInfoWindow();
                    }
                }
                break;

            case "GetGpsBasePosListReq":
                // Handles both modes of the position list: refresh (isRefreshMap true) moves
                // existing markers, add (false) creates markers. isTemp and tmpegps are cleared
                // first, so the nav button no longer returns to the vehicle saved before stepping.
                GetGpsBasePosListRes gpsBasePosListRes = (GetGpsBasePosListRes) result;
                isTemp = false;
                tmpegps = null;
                MyLogUtil.e(TAG, "刷新/添加前currentMarkers.size():" + currentMarkers.size());
                if (null != gpsBasePosListRes) {
                    if (isRefreshMap) {
                        MyLogUtil.e(TAG, "refresh map");
                        // In refresh mode the stepping list is rebuilt from this reply; ids with
                        // no marker on the map are skipped.
                        mGpsViewBaseDtoList.clear();
                        for (int i = 0; i < gpsBasePosListRes.size(); i++) {
                            GpsViewBaseDto tempGpsView = gpsBasePosListRes.get(i);
                            int gpsId = gpsBasePosListRes.get(i).getGpsId();
                            if (!currentMarkers.containsKey(gpsId)) {
                                MyLogUtil.e(TAG,"onResponseSuccess GetGpsBasePosListReq:gpsViewBaseDto is null");
                                continue;
                            }
                            // The marker's Bundle holds the item stored at the previous update; it
                            // is compared with the new row to decide whether the marker needs
                            // changing.
                            Bundle bundle = (Bundle) currentMarkers.get(gpsId).getObject();
                            GpsPositionItem gpsInBundle = (GpsPositionItem) bundle.get("gps");
                            GpsViewBaseDto gpsViewBaseDto=getGpsViewBaseDto(gpsInBundle);
                            if (gpsViewBaseDto == null) continue;
                            if (isJiZhanLoc) {
                                gpsViewBaseDto.setLat(jiZhanLat);
                                gpsViewBaseDto.setLng(jiZhanLng);
                            }
                            // A row is skipped when the stored status is not 1, the status has not
                            // changed and the last clause also holds; status-1 rows, and rows
                            // whose status changed, get a new icon, position and stored item.
                            if (gpsViewBaseDto.getStatus() != 1 && gpsViewBaseDto.getStatus() == tempGpsView.getStatus() && (isJiZhanLoc || gps.getLat() != jiZhanLat)) {
                                // 状态未变化时不更新该车辆的标记
                                continue;
                            }
                            bundle.putSerializable("gps", getGpsPositionItem(tempGpsView));
                            currentMarkers.get(gpsId).setIcon(getMarkerBitmapDesc(tempGpsView));
                            currentMarkers.get(gpsId).setPosition(getGaoDeLoc(tempGpsView.getLat(), tempGpsView.getLng()));
                            // When the refreshed row is the selected vehicle, gps follows it and
                            // updatePosition reverse-geocodes the new spot, which then refetches
                            // details and reopens the bubble.
                            if (gps != null && tempGpsView.getGpsId() == gps.getGpsId()) {
                                gps.setLat(tempGpsView.getLat());
                                gps.setLng(tempGpsView.getLng());
                                updatePosition(tempGpsView.getLat(), tempGpsView.getLng());
                            }

                        }
                    } else {
                        // Add mode: one new marker per row, with the item stored in its Bundle; an
                        // older marker for the same id is removed from the map and replaced in
                        // currentMarkers.
                        for (int i = 0; i < gpsBasePosListRes.size(); i++) {
                            GpsViewBaseDto gpsViewBaseDto=gpsBasePosListRes.get(i);
                            MarkerOptions markerOption = new MarkerOptions()
                                    .position(getGaoDeLoc(gpsViewBaseDto.getLat(), gpsViewBaseDto.getLng()))
                                    .title("")
                                    .icon(getMarkerBitmapDesc(gpsViewBaseDto));
                            Marker marker = mMapView.getMap().addMarker(markerOption);
                            Bundle bundle = new Bundle();

                            bundle.putSerializable("gps", getGpsPositionItem(gpsViewBaseDto));
                            marker.setObject(bundle);

                            // The override is applied after the marker has been created, so the
                            // marker shows the reported spot while the stored row gets
                            // jiZhanLat/jiZhanLng.
                            if (isJiZhanLoc) {
                                gpsViewBaseDto.setLat(jiZhanLat);
                                gpsViewBaseDto.setLng(jiZhanLng);
                            }

                            if (gps != null && gpsViewBaseDto.getGpsId() == gps.getGpsId()) {
                                gps.setLat(gpsViewBaseDto.getLat());
                                gps.setLng(gpsViewBaseDto.getLng());
                            }
                            if (currentMarkers.containsKey(gpsViewBaseDto.getGpsId())) {
                                currentMarkers.get(gpsViewBaseDto.getGpsId()).remove();
                                currentMarkers.remove(gpsViewBaseDto.getGpsId());
                            }
                            currentMarkers.put(gpsViewBaseDto.getGpsId(), marker);
                            gpsViewBaseDto.setMarker(marker);
                            newMarker = marker;
                            // The last row becomes gps. The camera first jumps there at zoom 13,
                            // then movePointGps recentres with an offset and starts the geocode,
                            // details and bubble chain.
                            if (i == gpsBasePosListRes.size() - 1) {
                                gps = getGpsPositionItem(gpsViewBaseDto);
                            }
                        }
                        if (gpsBasePosListRes.size() > 0) {
                            mMapView.getMap().moveCamera(CameraUpdateFactory.newLatLngZoom(getGaoDeLoc(gpsBasePosListRes.get(gpsBasePosListRes.size() - 1).getLat(), gpsBasePosListRes.get(gpsBasePosListRes.size() - 1).getLng()), 13.0F));
                            movePointGps();
                            isRefreshMap = false;
                        }
                    }
                    // In refresh mode the list was cleared above, so it mirrors this reply; in add
                    // mode the rows are appended, so stepping covers every batch added.
                    mGpsViewBaseDtoList.addAll(gpsBasePosListRes);
                }
                break;
            case "SetGpsKeyPointReq":
                SetGpsKeyPointRes keyPointRes = (SetGpsKeyPointRes) result;
                if (keyPointRes != null) {
                    // A successful key-point mark reloads the groups so the change shows in the
                    // list.
                    if (keyPointRes.isSuccess()) {
                        int mType = type;
                        int cId = clientId;
                        HttpGet(new GetClientGroupReq(mType, cId));
                    }
                }
                break;

            case "GetGpsTrackReq": // 获取轨迹实时定位
                GetGpsTrackRes trackRes = (GetGpsTrackRes) result;
                // Applied only while the trace layout is visible; a reply without a gprs code, or
                // with the same timestamp as the last one applied, leaves the map untouched.
                if (null != trackRes && mTraceLayout.getVisibility() == View.VISIBLE) {
                    if (TextUtils.isEmpty(trackRes.getGprsCode())) return;  //检测是否有效轨迹返回
                    if (lastTrackTime == trackRes.getLastgpstime()) return; //检查是否有定位刷新
                    // clear(true) removes every overlay, including the monitor markers, but keeps
                    // the user's location layer; the path, trace marker and red line are then
                    // drawn again from scratch.
                    mMapView.getMap().clear(true);
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    LatLng gaoDeLatLng = getGaoDeLoc(trackRes.getLat(), trackRes.getLng());
                    traceLatLng = gaoDeLatLng;
                    trackPoint.add(gaoDeLatLng);
                    // Without myLatlng the distance shows as 0. "#.00" keeps two decimals and drops a leading
                    // zero: 3.456 shows as "3.46" and 0.5 as ".50".
                    double result1 = 0;
                    if (myLatlng != null) {
                        result1 = MapDistance.getDistance("" + myLatlng.latitude, "" + myLatlng.longitude, "" + gaoDeLatLng.latitude, "" + gaoDeLatLng.longitude);
                    }
                    String distanceResult = "  " + new DecimalFormat("#.00").format(result1) + "  ";
                    mTraceTv.setText(Html.fromHtml(
                            "<font color='#333333'>人车相距</font>" +
                                    "<font color='#00B38A'>" + distanceResult + "</font>" +
                                    "<font color='#333333'>公里</font>"));
                    // The full path is drawn as one green polyline 10 wide once it has at least
                    // two points, so the first reply shows only the marker.
                    if (trackPoint.size() > 1) {
                        PolylineOptions ooPolyline = new PolylineOptions().width(10).color(0xff34ab1c).addAll(trackPoint);
                        mMapView.getMap().addPolyline(ooPolyline);
                    }
                    mMapView.getMap().moveCamera(CameraUpdateFactory.newLatLngZoom(gaoDeLatLng, before));
                    BitmapDescriptor markerIcon = getMarkerBitmapDesc(getGpsViewBaseDto(gps));
                    if (trackMarker != null) {
                        trackMarker.remove();
                    }
                    MarkerOptions markerOption = new MarkerOptions()
                            .position(gaoDeLatLng)
                            .title("")
                            .icon(markerIcon);
                    trackMarker = mMapView.getMap().addMarker(markerOption);

                    // The red user-to-vehicle line is drawn only when the user's position is
                    // known; with an empty list addLine returns without drawing.
                    List<LatLng> inlines = new ArrayList<>();
                    if (myLatlng != null) {
                        inlines.add(myLatlng);
                        inlines.add(gaoDeLatLng);
                    }
                    addLine(mMapView, new ArrayList<Polyline>(), inlines, Color.RED, false);
                    hideAllInfoWindows();
                    // Combines the reply's position, time, status and speed with the name,
                    // direction, code and address of gps.
                    trace = new GpsPositionItem();

                    trace.setGpsName(TextUtils.isEmpty(gps.getGpsName()) ? "" : gps.getGpsName());
                    trace.setDirect(gps.getDirect());
                    trace.setGprsCode(gps.getGprsCode());
                    trace.setLastgpstime(trackRes.getLastgpstime());
                    trace.setLat(trackRes.getLat());
                    trace.setLng(trackRes.getLng());
                    trace.setStatusDes(trackRes.getStatusDes());
                    trace.setSpeed(trackRes.getSpeed());
                    trace.setAddr(gps.getAddr());

                    // Marking the marker MARKER_TRRACE makes showInfoWindow build the trace bubble
                    // rather than the car-info bubble.
                    setMarkerType(trackMarker, MARKER_TRRACE);
                    trackMarker.showInfoWindow();

                    // Recorded last, so an early return above leaves it unchanged and the next
                    // periodic request repeats the same time.
                    lastTrackTime = trackRes.getLastgpstime();
                }

                break;
            case "GetClientUnBindGpsReq":
                // Marks kuCun mode, so later client clicks page unbound devices and marker labels
                // show gprs codes; both spinners are completed.
                isFromKuCun = true;
                mPullToRefreshListView.onPullUpRefreshComplete();
                mPullToRefreshListView.onPullDownRefreshComplete();
                GetClientUnBindGpsRes unBindGpsRes = (GetClientUnBindGpsRes) result;
                if (unBindGpsRes.size() > 0) {
                    hasMore = true;
                    // Page 1 or below replaces the list, and later pages append to it. page, or
                    // searchPage during a search, holds the next page to request,
                    // so it rises only on non-empty replies. A reply shorter than 20 rows is
                    // treated as the last page.
                    if ((isSearch ? searchPage : page) <= 1) {
                        mGpsInTreeDtos.clear();
                    }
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
                    // An empty first page empties the list but keeps the no-result view hidden;
                    // only the search path shows it.
                    if ((isSearch ? searchPage : page) == 1) {
                        mGpsInTreeDtos.clear();
                        mKuCunAdapter.notifyDataSetChanged();
                        tv_no_result.setVisibility(View.INVISIBLE);
                    }
                    hasMore = false;
                }
                mPullToRefreshListView.setHasMoreData(hasMore);
                break;
            case "VersionContentReq":
                VersionContentRes versionContent = (VersionContentRes) result;
                // Downloads only when the reply forces the update and its version code is higher
                // than the installed one.
                if (versionContent.getIfForceUpdate() == 1) {
                    if (versionContent.getAppVersionCode() > SystemUtil.getAppVersionCode(getContext())) {
                        SystemUtil.downLoadApk(getActivity(), versionContent);
                    }
                }

                break;
        }
    }

    /**
     * Reverse-geocodes lat/lng as given, without the genGDLocation conversion the other callers
     * apply, within 200 metres. The address is formatted address + direction + whole metres + "米",
     * for example "A" + "东" + 35 + "米"; it is stored in gps, and then the details are fetched,
     * whose reply reopens the bubble. A failed search leaves gps unchanged.
     */
    private void updatePosition(Double lat, Double lng) {
        RegeocodeQuery query = new RegeocodeQuery(new LatLonPoint(lat,
                lng), 200, GeocodeSearch.AMAP);
        geoCoder.getFromLocationAsyn(query);
        geoCoder.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
            @Override
            public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
                if (rCode != AMapException.CODE_AMAP_SUCCESS || result == null || result.getRegeocodeAddress() == null) {
                    return;
                }
                StreetNumber streetNumber = result.getRegeocodeAddress().getStreetNumber();
                String siteName = result.getRegeocodeAddress().getFormatAddress() + streetNumber.getDirection() + (int) streetNumber.getDistance() + "米";
                if (gps != null) {
                    gps.setAddr(siteName);
                    HttpGet(new GetGpsPositionListReq(String.valueOf(gps.getGpsId())));
                }
                MyLogUtil.e(TAG,"刷新后currentMarkers.size():"+currentMarkers.size());
            }

            @Override
            public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

            }
        });
    }

    /**
     * Shared counter for ErgodicSubClient's numbering; it holds the last _id handed out and is
     * reset to 1 before each tree build.
     */
    private static int subCount;

    //递归 ,整理 节点
    void ErgodicSubClient(int pid, List<SubClient> items) {
        if (items.size() > 0) {
            for (int i = 0; i < items.size(); i++) {
                items.get(i).setParentId(pid);
                items.get(i).set_id(++subCount);
                mSubClientDatas.add(items.get(i));
                ErgodicSubClient(subCount, items.get(i).getSubClient());
            }
        }
    }


    /**
     * Draws points as a new polyline 5 wide when add is false or the list is empty; otherwise it
     * appends them to the last polyline. It returns without drawing on an empty list and empties
     * the caller's points afterwards.
     */
    private void addLine(MapView mapView,
                         List<Polyline> polylines,
                         List<LatLng> points,
                         int color,
                         boolean add) {

        if (points.size() == 0) {
            return;
        }

        if (!add || polylines.size() == 0) {
            polylines.add(mapView.getMap().addPolyline((new PolylineOptions()).addAll(points).width(5).color(color)));
        } else {

            Polyline polyline = polylines.get(polylines.size() - 1);
            ArrayList<LatLng> polyPoints = new ArrayList<>();
            polyPoints.addAll(polyline.getPoints());
            polyPoints.addAll(points);
            polyline.setPoints(polyPoints);
        }

        points.clear();
    }



    /**
     * Renders pop_car_marker into a marker icon. Status 1 picks the first car icon and higher
     * statuses step through the array, wrapping around; status 7 is then forced to the blue car.
     * The image is rotated by the direction value.
     */
    private BitmapDescriptor getMarkerBitmapDesc(GpsViewBaseDto gps) {
        View view = View.inflate(getActivity(), R.layout.pop_car_marker, null);
        ImageView carImage = (ImageView) view.findViewById(R.id.car_image);
        TextView carInfoText = (TextView) view.findViewById(R.id.car_info_text);
        carImage.setImageResource(Dummy.CARS_RES_IDS[(gps.getStatus() - 1) % Dummy.CARS_RES_IDS.length]);
        if (gps.getStatus() == 7) {
            carImage.setImageResource(R.drawable.blue_car_1);
        }
        // Labels appear only when the preference is on, and are hidden in trace mode. In kuCun
        // mode the label is the gprs code; otherwise it is "customer | name(vehicleType)", or the
        // gprs code when the customer name is empty.
        if(preferencesUtility.getShowMrarkText()){
            if (isTraceMode) carInfoText.setVisibility(View.GONE);
            else {
                carInfoText.setVisibility(View.VISIBLE);
                carInfoText.measure(0, 0);
            }
            if (!isFromKuCun) {
                carInfoText.setText(gps.getCustomerName() + " | " + gps.getGpsName() + "(" + gps.getVehicleType() + ")");
                if (TextUtils.isEmpty(gps.getCustomerName())) {
                    carInfoText.setText(gps.getGprsCode() + "");
                }
            } else
                carInfoText.setText(gps.getGprsCode() + "");
            carInfoText.setBackgroundResource(Dummy.getCarMarkerTextBg3(gps.getTs()));
            carInfoText.setTextColor(Dummy.getCarMarkerTextColor1(gps.getTs()));

            // The left padding grows by the label's measured width, so the rendered view is wider
            // by that amount.
            ViewUtil.getViewWidth(view);
            view.setPadding(view.getPaddingLeft() + carInfoText.getMeasuredWidth(), view.getPaddingTop(), view.getPaddingRight(), view.getPaddingBottom());
        }else {
            carInfoText.setVisibility(View.GONE);
        }
        carImage.setRotation(gps.getDirect());
        return BitmapDescriptorFactory.fromView(view);
    }




    /**
     * Long-press menu for a device row: menuOne opens customer details, menuTwo marks the device
     * as a key point (the reply reloads groups), and menuThree moves it to a chosen group and sets
     * isChange. Returns false so the long click is not consumed.
     */
    private boolean editChild(GpsInTreeDto item) {
        editGroupMenuOneDialog = new EditGroupMenuOneDialog(getActivity(), R.style.MoreDialog);
        editGroupMenuOneDialog.show();
        editGroupMenuOneDialog.setMenuOneClickListenerInterface(new EditGroupMenuOneDialog.MenuOneClickListenerInterface() {
            @Override
            public void menuOne() {
                BasVehicle vehicle = new BasVehicle();
                vehicle.setId(item.getCustomerId());
                vehicle.setCustomerName(item.getCustomerName());
                Bundle bundle = new Bundle();
                bundle.putSerializable("vehicle", vehicle);
                bundle.putInt("Id",clientId);
                CommonUtils.launchActivity(getActivity(), CustomerDetailActivity.class, bundle);
                editGroupMenuOneDialog.dismiss();
            }

            @Override
            public void menuTwo() {
                HttpGet(new SetGpsKeyPointReq(item.getId(), 1));
                editGroupMenuOneDialog.dismiss();
            }

            @Override
            public void menuThree() {
                editGroupMenuOneDialog.dismiss();
                editListGroupMenuDialog = new EditListGroupMenuDialog(getActivity(), R.style.MoreDialog, mGroupItems);
                editListGroupMenuDialog.showDialog();
                editListGroupMenuDialog.setMoveGroupCallBack(new EditListGroupMenuDialog.MoveGroupCallBack() {
                    @Override
                    public void MoveGroup(GroupDto item2) {
                        HttpGet(new SetGpsGroupReq(item2.getId(), item.getId()));
                        isChange = true;
                    }
                });
            }
        });


        return false;
    }

    private EditGroupMenuOneDialog editGroupMenuOneDialog;

    private EditListGroupMenuDialog editListGroupMenuDialog;


    /**
     * Copies the position fields into a new item; a null input gives an empty item. Fields it does
     * not copy, such as the address, stay unset, which is why the details are fetched after
     * selection.
     */
    private GpsPositionItem getGpsPositionItem(GpsViewBaseDto gpsViewBaseDto) {
        GpsPositionItem gpsPositionItem = new GpsPositionItem();
        if (gpsViewBaseDto != null) {
            gpsPositionItem.setGpsId(gpsViewBaseDto.getGpsId());
            gpsPositionItem.setGprsCode(gpsViewBaseDto.getGprsCode());
            gpsPositionItem.setLat(gpsViewBaseDto.getLat());
            gpsPositionItem.setLng(gpsViewBaseDto.getLng());
            gpsPositionItem.setDirect(gpsViewBaseDto.getDirect());
            gpsPositionItem.setStatus(gpsViewBaseDto.getStatus());
            gpsPositionItem.setGpsName(gpsViewBaseDto.getGpsName());
            gpsPositionItem.setCustomerName(gpsViewBaseDto.getCustomerName());
            gpsPositionItem.setVehicleType(gpsViewBaseDto.getVehicleType());
            gpsPositionItem.setTraceStatus(gpsViewBaseDto.getTs());
            if (gpsViewBaseDto.getMarker() != null)
                gpsPositionItem.setMarker(gpsViewBaseDto.getMarker());
        }
        return gpsPositionItem;
    }
    /**
     * Reverse of getGpsPositionItem; gpsType goes to type, the trace status goes to ts, and the
     * marker is carried over when present.
     */
    private GpsViewBaseDto getGpsViewBaseDto(GpsPositionItem gpsPositionItem) {
        GpsViewBaseDto gpsViewBaseDto = new GpsViewBaseDto();
        if (gpsPositionItem != null) {
            gpsViewBaseDto.setGpsId(gpsPositionItem.getGpsId());
            gpsViewBaseDto.setGprsCode(gpsPositionItem.getGprsCode());
            gpsViewBaseDto.setGpsName(gpsPositionItem.getGpsName());
            gpsViewBaseDto.setLat(gpsPositionItem.getLat());
            gpsViewBaseDto.setLng(gpsPositionItem.getLng());
            gpsViewBaseDto.setDirect(gpsPositionItem.getDirect());
            gpsViewBaseDto.setStatus(gpsPositionItem.getStatus());
            gpsViewBaseDto.setVehicleType(gpsPositionItem.getVehicleType());
            gpsViewBaseDto.setCustomerName(gpsPositionItem.getCustomerName());
            gpsViewBaseDto.setTs(gpsPositionItem.getTraceStatus());
            gpsViewBaseDto.setType(gpsPositionItem.getGpsType());
            if (gpsPositionItem.getMarker() != null)
                gpsViewBaseDto.setMarker(gpsPositionItem.getMarker());
        }
        return gpsViewBaseDto;
    }

    /**
     * Called by the map when showInfoWindow runs. A marker typed MARKER_TRRACE gets a
     * TracePopupWindow and marks the trace bubble as shown; other markers get the car-info view.
     * Both bubbles show gps rather than the item stored on the marker.
     */
    @Override
    public View getInfoWindow(final Marker marker) {

        View infoWindow = showVehiclePop(marker);

        Bundle bundle = null;
        if (marker.getObject() != null)
            bundle = (Bundle) marker.getObject();
        if (bundle == null)
            return infoWindow;
        else {
            int markerType = bundle
                    .getInt("markerType", 0);

            if(markerType==MARKER_TRRACE){
                //初始化轨迹监控泡泡
                infoWindow=new TracePopupWindow(getActivity(), gps);
                isTracePopupWindowHide=false;
                return infoWindow;
            }else  if(markerType==MARKER_CARINFO){
                infoWindow = showVehiclePop(marker);
                return infoWindow;
            }
        }
        return infoWindow;
    }

    /**
     * Builds the car-info bubble for gps and wires its actions; popupView is replaced on every
     * call.
     */
    private View showVehiclePop(final Marker marker) {

        popupView  = new CarInfoPopupWindow(
                getActivity(),
                gps,
                new CarInfoPopupWindow.OnItemClickListener() {
                    @Override
                    public void onTraceClick() {
                        isTraceMode = true;
                        // 轨迹查询
                        if(gps==null){
                            Toast.makeText(getActivity(),"无法获取定位", Toast.LENGTH_SHORT).show();
                            return;
                        }else {
                            if(trackMarker!=null)
                                trackMarker.remove();
                            if (null == newMarker) return;

                            mHandlerRotate.removeCallbacksAndMessages(null);
                            Marker tempMarker = newMarker;
                            trackMarker = tempMarker;
                            LatLng gaoDeLatLng = getGaoDeLoc(
                                    gps.getLat(),
                                    gps.getLng());
                            traceLatLng = gaoDeLatLng;

                            trackPoint.add(gaoDeLatLng);

                            BitmapDescriptor descriptor = getMarkerBitmapDesc(getGpsViewBaseDto(gps));

                            MarkerOptions markerOption = new MarkerOptions()
                                    .position(gaoDeLatLng)
                                    .title("")
                                    .icon(descriptor);
                            gps.setMarker(mMapView.getMap().addMarker(markerOption));

                            List<LatLng> inlines = new ArrayList<>();
                            inlines.add(myLatlng);
                            inlines.add(gaoDeLatLng);
                            addLine(mMapView, new ArrayList<Polyline>(), inlines, Color.RED, false);

                            mTraceLayout.setVisibility(View.VISIBLE);
                            mRightTraceLayout.setVisibility(View.VISIBLE);
                            // 气泡设置 decides whether navigation and street view are offered.
                            mTraceNavBtn.setVisibility(preferencesUtility.getNavigation() ? View.VISIBLE : View.GONE);
                            mTraceStreetBtn.setVisibility(preferencesUtility.getStreetScape() ? View.VISIBLE : View.GONE);
                            mBottomLayout.setVisibility(View.GONE);
                            // The trace toggles start from the main map settings, and changing
                            // them later leaves those settings untouched.
                            mTraceTrafficBtn.setSelected(isShowTraffic);
                            mTraceSatellBtn.setSelected(mMapType == AMap.MAP_TYPE_SATELLITE);
                            double mDouble = 0;
                            if (myLatlng != null) {
                                mDouble = MapDistance.getDistance("" + myLatlng.latitude, "" + myLatlng.longitude, "" + gps.getLat(), "" + gps.getLng());
                            }
                            // "#.00" keeps two decimals and drops a leading zero: 3.456 shows as
                            // "3.46" and 0.5 as ".50"; without a user position the distance is 0.
                            String distanceResult = "  " + new DecimalFormat("#.00").format(mDouble) + "  ";

                            mTraceTv.setText(Html.fromHtml(
                                    "<font color='#333333'>人车相距</font>" +
                                            "<font color='#00B38A'>" + distanceResult + "</font>" +
                                            "<font color='#333333'>公里</font>"));

                            mMapRg.setVisibility(View.GONE);
                            hideAllInfoWindows();

                            //获取当前坐标位置逆地码
                            double[] bdll = Dummy.genGDLocation(
                                    gps.getLat(),
                                    gps.getLng(),
                                    100,
                                    getContext());
                            RegeocodeQuery query = new RegeocodeQuery(
                                    new LatLonPoint(
                                            bdll[0],
                                            bdll[1]),
                                    200,
                                    GeocodeSearch.AMAP);
                            geoCoder.getFromLocationAsyn(query);
                            geoCoder.setOnGeocodeSearchListener(
                                    new GeocodeSearch.OnGeocodeSearchListener() {
                                        @Override
                                        public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
                                            if (rCode == AMapException.CODE_AMAP_SUCCESS && result != null && result.getRegeocodeAddress() != null) {
                                                StreetNumber streetNumber = result.getRegeocodeAddress().getStreetNumber();
                                                String siteName = result.getRegeocodeAddress().getFormatAddress() + streetNumber.getDirection() + (int) streetNumber.getDistance() + "米";
                                                gps.setAddr(siteName);
                                            }
                                            setMarkerType(newMarker, MARKER_TRRACE);
                                            newMarker.showInfoWindow();
                                            lastTrackTime = 0;
                                            // The start point added above is dropped here, so the
                                            // drawn path begins with the first track reply.
                                            trackPoint.clear();
                                            HttpPostNoJson(new GetGpsTrackReq(gps.getGprsCode(), null));
                                            if (timeTask != null) {
                                                timeTask.cancel();
                                            }
                                            timeTask = new TrackTask();
                                            timer.schedule(timeTask, 1000, 10000);
                                        }

                                        @Override
                                        public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

                                        }
                                    });
                        }
                    }

                    @Override
                    public void onTrackClick() {
                        // 历史轨迹
                        if (gps != null) {
                            // Opens the history screen with the gprs code and
                            // "vehicleNo(customerName)".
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
                    public void onMoreClick() {
                        BasVehicle vehicle = new BasVehicle();
                        vehicle.setId(gps.getCustomerId());
                        vehicle.setCustomerName(gps.getCustomerName());
                        vehicle.setCustomerPhone(gps.getCustomerTel());
                        vehicle.setVehicleType(gps.getVehicleType());
                        vehicle.setVehicleNo(gps.getVehicleNo());
                        Bundle customerBundle = new Bundle();
                        customerBundle.putSerializable("vehicle", vehicle);
                        customerBundle.putInt("Id", gps.getClientId());
                        customerBundle.putInt("model", gps.getModel());
                        customerBundle.putInt("alarm",gps.getAlarmType());
                        customerBundle.putString("lbs",gps.getLbs());
                        customerBundle.putString("customerName",gps.getCustomerName());
                        customerBundle.putInt("installPosition", gps.getInstallPosition());
                        customerBundle.putString("reMark", gps.getReMark());

                        Bundle fenceBundle = new Bundle();
                        fenceBundle.putInt("GpsId", gps.getGpsId());
                        fenceBundle.putInt("GpsStatus", gps.getStatus());
                        fenceBundle.putDouble("GpsLongitude", gps.getLng());
                        fenceBundle.putDouble("GpsLatitude", gps.getLat());
                        fenceBundle.putInt("GpsDirect", gps.getDirect());

                        Bundle bundle = new Bundle();
                        bundle.putBundle("customerInfo", customerBundle);
                        bundle.putBundle("fenceInfo", fenceBundle);

                        Intent intent = new Intent(getContext(), MoreFunctionActivity.class);
                        intent.putExtras(bundle);
                        startActivityForResult(intent, 1);
                    }

                    @Override
                    public void onShareClick(int model) {
                        // Dims the window while the share popup is open and restores it on
                        // dismiss.
                        ShareLocationPopupWindow shareLocationPopupWindow = new ShareLocationPopupWindow(getActivity(),model);
                        shareLocationPopupWindow.showAtLocation(getActivity().getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                        ScreenUtil.backgroundAlpha(getActivity(), 0.5f);
                        shareLocationPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                            @Override
                            public void onDismiss() {
                                ScreenUtil.backgroundAlpha(getActivity(), 1f);
                            }
                        });
                    }

                    @Override
                    public void onCloseClick() {
                       marker.hideInfoWindow();
                    }

                    @Override
                    public void onPermissionClick() {
                        // Marks that permissions are being edited, so onResume refetches this
                        // vehicle's details on return.
                        isLockStatus =true;
                        Bundle bundle=new Bundle();
                        bundle.putInt("bindId",gps.getuKeyCarDriverVO().getBindId());
                        bundle.putInt("bindStatus",gps.getuKeyCarDriverVO().getBindStatus());
                        Intent intent = new Intent(getActivity(), PermissionActivity.class);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }

                    @Override
                    public void onServerUnlock() {
                        // Asks for confirmation plus a remark; confirming sets isOpen to true and
                        // sends the open command through toUseApi.
                        confirmRemarkDialog = new ConfirmRemarkDialog(getContext());
                        confirmRemarkDialog.setTitleText("确定开门吗？");
                        confirmRemarkDialog.setOnClickListenerInterface(new ConfirmRemarkDialog.ClickListenerInterface() {
                            @Override
                            public void doConfirm(String tag) {
                                // 执行开门操作
                                isOpen=true;
                                toUseApi(tag);
                                confirmRemarkDialog.dismiss();
                            }

                            @Override
                            public void doCancel() {
                                confirmRemarkDialog.dismiss();
                            }
                        });
                        confirmRemarkDialog.show();
                    }

                    @Override
                    public void onServerlock() {
                        // Same confirmation flow as unlocking, but isOpen is false, so toUseApi
                        // sends the close command.
                        confirmRemarkDialog = new ConfirmRemarkDialog(getContext());
                        confirmRemarkDialog.setTitleText("确定锁门吗？");
                        confirmRemarkDialog.setOnClickListenerInterface(new ConfirmRemarkDialog.ClickListenerInterface() {
                            @Override
                            public void doConfirm(String remark) {
                                // 执行锁门操作
                                isOpen=false;
                                toUseApi(remark);
                                confirmRemarkDialog.dismiss();
                            }

                            @Override
                            public void doCancel() {
                                confirmRemarkDialog.dismiss();
                            }
                        });
                        confirmRemarkDialog.show();
                    }
                }
        );

        return popupView ;
    }

    /**
     * Sends the door command for gps with its id as a string and the remark; the OpenDoorReq or
     * CloseDoorReq reply starts result polling.
     */
    private  void  toUseApi(String remark){
        if(isOpen){
            HttpPost(new OpenDoorReq(new OpenCloseDoorDto(gps.getGpsId()+"",remark)));
        }else {
            HttpPost(new CloseDoorReq(new OpenCloseDoorDto(gps.getGpsId()+"",remark)));
        }

    }

    /**
     * Runs on the Timer thread and only posts a message, so the track request is issued from
     * handler's thread.
     */
    class TrackTask extends TimerTask {

        @Override
        public void run() {
            handler.sendMessage(Message.obtain());
        }
    }

    /**
     * Opens the command screen for gps with its name, id, model and type "order".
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
     * Recentres on gps. A one-shot camera listener is installed first; when the move ends it
     * removes itself, reverse-geocodes gps, marks its marker MARKER_CARINFO and fetches details,
     * and that reply opens the bubble. Does nothing while gps is null.
     */
    void movePointGps() {
        if (gps != null) {
            mMapView.getMap().setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
                @Override
                public void onCameraChange(CameraPosition cameraPosition) {
                }

                @Override
                public void onCameraChangeFinish(CameraPosition cameraPosition) {
                    if (gpsMoveStatus == 0) {
                        mMapView.getMap().setOnCameraChangeListener(null);
                        if (gps != null) {
                            //获取当前坐标位置逆地码
                            double[] bdll = Dummy.genGDLocation(
                                    gps.getLat(),
                                    gps.getLng(),
                                    100,
                                    getContext());
                            RegeocodeQuery query = new RegeocodeQuery(
                                    new LatLonPoint(bdll[0],
                                            bdll[1]),
                                    200,
                                    GeocodeSearch.AMAP);
                            geoCoder.getFromLocationAsyn(query);
                            geoCoder.setOnGeocodeSearchListener(
                                    new GeocodeSearch.OnGeocodeSearchListener() {
                                        @Override
                                        public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
                                            if (rCode == AMapException.CODE_AMAP_SUCCESS && result != null && result.getRegeocodeAddress() != null) {
                                                StreetNumber streetNumber = result.getRegeocodeAddress().getStreetNumber();
                                                String siteName = result.getRegeocodeAddress().getFormatAddress() + streetNumber.getDirection() + (int) streetNumber.getDistance() + "米";
                                                gps.setAddr(siteName);
                                            }
                                            setMarkerType(gps.getMarker(), MARKER_CARINFO);
                                            HttpGet(new GetGpsPositionListReq(String.valueOf(gps.getGpsId())));
                                }
                                        @Override
                                        public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

                                        }
                                    });
                        }
                    }
                }
            });
            // The current zoom is kept in before, or 15 if the camera has no position.
            if(mMapView.getMap().getCameraPosition()!=null)
                before = mMapView.getMap().getCameraPosition().zoom;
            else
                before=15;
            level = 21.0F / before;
            gpsMoveStatus = 0;
            LatLng latlng = getGaoDeLoc(gps.getLat(), gps.getLng());
            // The centre moves north by 0.0002 * level degrees so the marker sits below the
            // bubble; zoom 15 gives level 1.4 and 0.00028 degrees, zoom 10.5 gives level 2 and
            // 0.0004.
            double a = latlng.latitude + 0.0002 * level;
            latlng = new LatLng(a, latlng.longitude);
            mMapView.getMap().moveCamera(CameraUpdateFactory.newLatLngZoom(latlng, before));
        }
    }

    /**
     * Reuses the marker's existing Bundle, so the stored "gps" entry survives; a new Bundle is
     * made only when the marker has none.
     */
    private void setMarkerType(Marker marker, int popType) {
        Bundle bundle = null;
        if(marker.getObject()==null){
            bundle = new Bundle();
        }else {
            bundle = (Bundle) marker.getObject();
        }

        bundle.putInt("markerType", popType);
        marker.setObject(bundle);
    }

    /**
     * Converts a reported position with Dummy.genGDLocation, passing 100 and the context, and
     * takes element 0 as latitude and element 1 as longitude.
     */
    private LatLng getGaoDeLoc(double lat, double lng) {
        // GPS 坐标转换为高德坐标
        double[] bdll = Dummy.genGDLocation(lat, lng, 100, getContext());
        LatLng Latlng = new LatLng(
                bdll[0],
                bdll[1]
        );
        return Latlng;
    }


    /**
     * Hides bubbles only for markers currently on screen and typed MARKER_CARINFO, so an open
     * trace bubble stays.
     */
    private void hideAllInfoWindows() {
        List<Marker> markers = mMapView.getMap().getMapScreenMarkers();
        for (final Marker marker : markers) {
            if(marker.getObject()==null) continue;
            Bundle bundle = (Bundle) marker.getObject();
            if(bundle==null) continue;
            int markerType =
                    bundle
                            .getInt("markerType", 0);
            if (markerType != MARKER_CARINFO)
                continue;

            marker.hideInfoWindow();
        }
    }

    private View.OnClickListener mOnClickListner = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.nav_btn:
                    // Returns to the vehicle saved before stepping began, if any, and recentres on
                    // it.
                    if(tmpegps!=null)
                        gps=tmpegps;
                    movePointGps();
                    break;
                case R.id.left_btn:
                    // Stepping is off while positions are overridden, and also while the trace
                    // bubble is up.
                    if (isJiZhanLoc) {
                        return;
                    }
                    // 上一个按钮，查看上一个设备的位置
                    if (isTracePopupWindowHide) {
                        hideAllInfoWindows();
                        // The vehicle shown before stepping is saved only on the first step, so
                        // the nav button can return to it.
                        if(!isTemp){
                            isTemp=true;
                            tmpegps=gps;
                        }
                        // Steps back and wraps: with 3 entries, index 2 goes to 1 and index 0 goes
                        // to 2. An empty list resets the index to 0.
                        if(currentIndex>0){
                            currentIndex--;
                            if( mGpsViewBaseDtoList.size()>currentIndex){
                                gps=getGpsPositionItem(mGpsViewBaseDtoList.get(currentIndex));
                                movePointGps();
                            }

                        }else {
                            if (mGpsViewBaseDtoList.size() > 0) {
                                currentIndex=mGpsViewBaseDtoList.size()-1;
                                gps = getGpsPositionItem(mGpsViewBaseDtoList.get(currentIndex));
                                movePointGps();
                            }else {
                                currentIndex=0;
                            }
                        }
                    }
                    break;
                case R.id.loc_btn:
                    mMapView.getMap().animateCamera(CameraUpdateFactory.changeLatLng(myLatlng));
                    break;
                case R.id.right_btn:
                    if (isJiZhanLoc) {
                        return;
                    }
                    if (isTracePopupWindowHide) {
                        hideAllInfoWindows();
                        if(!isTemp){
                            isTemp=true;
                            tmpegps=gps;
                        }
                        if (mGpsViewBaseDtoList.size() > 0) {
                            // Steps forward and wraps with modulo: with 3 entries, index 2 becomes
                            // 0.
                            currentIndex++;
                            currentIndex=currentIndex%mGpsViewBaseDtoList.size();
                            gps = getGpsPositionItem(mGpsViewBaseDtoList.get(currentIndex));
                            movePointGps();
                        }
                    }
                    break;
                case R.id.traceIv:
                    // Leaves trace mode: cancels the track poll, restores the layouts and the
                    // saved map type and traffic, clears the map, and redraws one marker per entry
                    // in mGpsViewBaseDtoList with its item stored in the marker's Bundle.
                    isTraceMode = false;

                    if (timeTask != null) {
                        timeTask.cancel();
                    }
                    mTraceLayout.setVisibility(View.GONE);
                    mRightTraceLayout.setVisibility(View.GONE);
                    mMapRg.setVisibility(View.VISIBLE);
                    mBottomLayout.setVisibility(View.VISIBLE);
                    mMapView.getMap()
                            .setMapType(mMapType);
                    mMapView.getMap()
                            .setTrafficEnabled(isShowTraffic);

                    isTracePopupWindowHide = true;
                    // 退出行驶轨迹 清除地图，重新添加
                    hideAllInfoWindows();
                    mMapView.getMap().clear(true);
                    for (int i = 0; i < mGpsViewBaseDtoList.size(); i++) {
                        LatLng gaoDeLatLng = getGaoDeLoc(
                                mGpsViewBaseDtoList.get(i).getLat(),
                                mGpsViewBaseDtoList.get(i).getLng());
                        BitmapDescriptor descriptor = getMarkerBitmapDesc(mGpsViewBaseDtoList.get(i));
                        double mDouble = 0;
                        if (myLatlng != null) {
                            mDouble = MapDistance.getDistance("" + myLatlng.latitude, "" + myLatlng.longitude, "" + gps.getLat(), "" + gps.getLng());
                        }
                        String distanceResult = "  " + new DecimalFormat("#.00").format(mDouble) + "  ";
                        mTraceTv.setText(Html.fromHtml(
                                "<font color='#333333'>人车相距</font>" +
                                        "<font color='#00B38A'>" + distanceResult + "</font>" +
                                        "<font color='#333333'>公里</font>"));
                        MarkerOptions markerOption = new MarkerOptions()
                                .position(gaoDeLatLng)
                                .title("")
                                .icon(descriptor);
                        Marker marker = mMapView.getMap().addMarker(markerOption);

                        mGpsViewBaseDtoList.get(i).setMarker(marker);

                        Bundle bundle = new Bundle();
                        bundle.putSerializable("gps", getGpsPositionItem(mGpsViewBaseDtoList.get(i)));
                        marker.setObject(bundle);
                    }
                    break;
                case R.id.trace_traffic_btn:
                    // Toggles traffic on the map only; isShowTraffic keeps the main setting for
                    // when trace mode ends.
                    mTraceTrafficBtn.setSelected(!mTraceTrafficBtn.isSelected());
                    mMapView.getMap()
                            .setTrafficEnabled(mTraceTrafficBtn.isSelected());
                    break;
                case R.id.trace_satellize_btn:
                    // Toggles between satellite and normal while tracing; mMapType is left
                    // unchanged.
                    mTraceSatellBtn.setSelected(!mTraceSatellBtn.isSelected());
                    if (mTraceSatellBtn.isSelected()) {
                        mMapView.getMap()
                                .setMapType(AMap.MAP_TYPE_SATELLITE);
                    } else {
                        mMapView.getMap()
                                .setMapType(AMap.MAP_TYPE_NORMAL);
                    }
                    break;
                case R.id.trace_navi_btn:
                    // Navigation needs the user's position; it routes from there to the last
                    // traced position.
                    if (null == myLatlng) {
                        Toaster.toast(getContext(), "请开启位置权限");
                        return;
                    }
                    LatLng traEndLatlng = traceLatLng;
                    Intent intent = new Intent(getActivity(), BasicNaviActivity.class);
                    Bundle navigation = new Bundle();
                    navigation.putDouble("sLgt", myLatlng.longitude);
                    navigation.putDouble("sLat", myLatlng.latitude);
                    navigation.putDouble("eLgt", traEndLatlng.longitude);
                    navigation.putDouble("eLat", traEndLatlng.latitude);
                    intent.putExtras(navigation);
                    intent.putExtra("gpsid", gps.getGpsId());
                    startActivity(intent);
                    break;
                case R.id.trace_street_btn:
                    // Opens street view at the last traced position, titled with the vehicle name.
                    if (null != gps) {
                        LatLng endPoint = traceLatLng;
                        Bundle bundle = new Bundle();
                        bundle.putDouble("latitude", endPoint.latitude);
                        bundle.putDouble("longitude", endPoint.longitude);
                        bundle.putString("gpsname", "" + gps.getGpsName());
                        CommonUtils.launchActivity(getActivity(), StreetScapeActivity.class, bundle);
                    }
                    break;
            }
        }
    };
    /**
     * Swaps the text colours of the two map-type buttons and records the resulting map type for
     * restoring after trace mode; the traffic button reads the state back from the map.
     */
    private CompoundButton.OnCheckedChangeListener mOnCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            switch (buttonView.getId()) {
                case R.id.map_type_normal_rdo_btn:
                    if(isChecked){
                        mMapTypeNormalRdoBtn.setTextColor(getResources().getColor(R.color.white));
                        mMapTypeSatelliteRdoBtn.setTextColor(getResources().getColor(R.color.main_text_color));
                    }else{
                        mMapTypeNormalRdoBtn.setTextColor(getResources().getColor(R.color.main_text_color));
                        mMapTypeSatelliteRdoBtn.setTextColor(getResources().getColor(R.color.white));
                    }
                    if (isChecked) {
                        mMapView.getMap().setMapType(AMap.MAP_TYPE_NORMAL);
                        mMapType = mMapView.getMap().getMapType();
                    }
                    break;
                case R.id.map_traffic_enabled_rdo_btn:
                    mMapView.getMap().setTrafficEnabled(isChecked);
                    isShowTraffic = mMapView.getMap().isTrafficEnabled();
                    break;
                case R.id.map_type_satellite_rdo_btn:
                    if(isChecked){
                        mMapTypeNormalRdoBtn.setTextColor(getResources().getColor(R.color.main_text_color));
                        mMapTypeSatelliteRdoBtn.setTextColor(getResources().getColor(R.color.white));
                    }else{
                        mMapTypeNormalRdoBtn.setTextColor(getResources().getColor(R.color.white));
                        mMapTypeSatelliteRdoBtn.setTextColor(getResources().getColor(R.color.main_text_color));
                    }
                    if (isChecked) {
                        mMapView.getMap().setMapType(AMap.MAP_TYPE_SATELLITE);
                        mMapType = mMapView.getMap().getMapType();
                    }
                    break;
            }
        }
    };
    /**
     * Makes the tapped marker newMarker, installs a one-shot camera listener and moves the camera
     * north of the marker. Returning true suppresses the map's own handling of the tap.
     */
    private AMap.OnMarkerClickListener mOnMarkerClickListener = new AMap.OnMarkerClickListener() {
        @Override
        public boolean onMarkerClick(Marker marker) {
            newMarker = marker;

            mMapView.getMap().setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
                @Override
                public void onCameraChange(CameraPosition cameraPosition) {

                }

                @Override
                public void onCameraChangeFinish(CameraPosition cameraPosition) {
                    if (gpsMoveStatus == 0) {
                        mMapView.getMap().setOnCameraChangeListener(null);
                        // After the move, the item stored in the tapped marker becomes gps and
                        // tmpegps and gets this marker. Then the address is looked up, the marker
                        // is typed MARKER_CARINFO and the details are fetched, which opens the
                        // bubble.
                        Bundle bundle = (Bundle) marker.getObject();
                        GpsPositionItem clicked = bundle != null ? (GpsPositionItem) bundle.getSerializable("gps") : null;

                        MyLogUtil.d(TAG,"Line 316,gps==null:"+(clicked==null));
                        if (clicked != null) {
                            gps = clicked;
                            tmpegps=gps;
                            // gps and tmpegps are the same object here, so both setMarker calls
                            // set the same field.
                            gps.setMarker(marker);   //使用当前点击的map坐标
                            tmpegps.setMarker(marker);

                            MyLogUtil.d(TAG,"Line 322,gps.getMarker==null:"+(gps.getMarker()==null));
                            //获取当前坐标位置逆地码
                            double[] dds=Dummy.genGDLocation(gps.getLat(),
                                    gps.getLng(),
                                    100,
                                    getContext());
                            RegeocodeQuery query = new RegeocodeQuery(
                                    new LatLonPoint(dds[0],
                                            dds[1]),
                                    200,
                                    GeocodeSearch.AMAP);
                            geoCoder.getFromLocationAsyn(query);
                            geoCoder.setOnGeocodeSearchListener(
                                    new GeocodeSearch.OnGeocodeSearchListener() {
                                        @Override
                                        public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
                                            if (rCode == AMapException.CODE_AMAP_SUCCESS && result != null && result.getRegeocodeAddress() != null) {
                                                StreetNumber streetNumber = result.getRegeocodeAddress().getStreetNumber();
                                                String siteName = result.getRegeocodeAddress().getFormatAddress() + streetNumber.getDirection() + (int) streetNumber.getDistance() + "米";
                                                gps.setAddr(siteName);
                                            }
                                            setMarkerType(marker, MARKER_CARINFO);
                                            HttpGet(new GetGpsPositionListReq(String.valueOf(gps.getGpsId())));
                                }
                                        @Override
                                        public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

                                        }
                                    });
                              }
                    }
                }
            });

            gpsMoveStatus = 0;
            // Same offset rule as movePointGps: zoom 15 moves the centre 0.00028 degrees north of
            // the marker.
            before = mMapView.getMap().getCameraPosition().zoom;
            level = 21.0F / before;
            double a = marker.getPosition().latitude + 0.0002 * level;
            double b = marker.getPosition().longitude;
            LatLng latlng = new LatLng(a, b);
            mMapView.getMap().moveCamera(CameraUpdateFactory.newLatLngZoom(latlng, before));
            return true;
        }
    };

    /**
     * All buttons share one click listener that switches on the view id; the trace traffic and
     * satellite buttons use clicks, not check changes.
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

    /**
     * Finds the views, makes the toolbar the action bar, configures the map (location icon,
     * transparent accuracy circle, marker taps, this fragment as the bubble adapter) and wires the
     * search and message buttons.
     */
    private void setupView(View view) {

        mMapRg = (RadioGroup) view.findViewById(R.id.mapRg);
        mTraceLayout = (LinearLayout) view.findViewById(R.id.traceLayout);
        mBottomLayout = (LinearLayout) view.findViewById(R.id.lay_bottom_btn);
        mRightTraceLayout = (LinearLayout) view.findViewById(R.id.traceRightLayout);
        tv_have_msg = view.findViewById(R.id.tv_have_msg);
        mTraceIv = (ImageView) view.findViewById(R.id.traceIv);
        mTraceTv = (TextView) view.findViewById(R.id.traceTv);
        // 标题栏
        toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        toolbar.setTitle("监控");
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.mipmap.group2_normal);

        mMapView = (MapView) view.findViewById(R.id.bmapView);
        AMap aMap = mMapView.getMap();// 初始化地图控制器对象
        MyLocationStyle msytle = new MyLocationStyle();
        msytle.myLocationType(5);
        msytle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.location_arrow_plus));
        // Color.alpha(0) is 0, a fully transparent colour, so the accuracy circle has no visible
        // border.
        msytle.strokeColor(Color.alpha(0));
        msytle.strokeWidth(1);
        msytle.radiusFillColor(Color.argb(0, 0, 0, 0));
        aMap.setMyLocationStyle(msytle);
        aMap.setMyLocationEnabled(true);
        aMap.setOnMarkerClickListener(mOnMarkerClickListener);
        aMap.setInfoWindowAdapter(this);//显示详情泡泡
        // A tap on empty map closes the car-info bubbles.
        aMap.setOnMapClickListener(new AMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                hideAllInfoWindows();
            }
        });


        // Requests or starts location before the remaining buttons are looked up.
        requestCameraPermission();

        mMapTypeNormalRdoBtn = (RadioButton) view.findViewById(R.id.map_type_normal_rdo_btn);
        mMapTrafficEnabledRdoBtn = (RadioButton) view.findViewById(R.id.map_traffic_enabled_rdo_btn);
        mMapTypeSatelliteRdoBtn = (RadioButton) view.findViewById(R.id.map_type_satellite_rdo_btn);
        mLocBtn = (Button) view.findViewById(R.id.loc_btn);
        mNavBtn = (Button) view.findViewById(R.id.nav_btn);
        mLeftBtn = (Button) view.findViewById(R.id.left_btn);
        mRightBtn = (Button) view.findViewById(R.id.right_btn);
        mTraceTrafficBtn = (Button) view.findViewById(R.id.trace_traffic_btn);
        mTraceSatellBtn = (Button) view.findViewById(R.id.trace_satellize_btn);
        mTraceNavBtn = (Button) view.findViewById(R.id.trace_navi_btn);
        mTraceStreetBtn = (Button) view.findViewById(R.id.trace_street_btn);


        View searchBtn = view.findViewById(R.id.rlyt_search_btn);
        searchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 17; a result of 18 carrying the "item" list goes to
                // showSearchResult.
                Intent intent = new Intent(getActivity(), VehicleSearchActivity.class);
                startActivityForResult(intent, 17);
            }
        });

        View msgBtn = view.findViewById(R.id.iv_msg_btn);
        msgBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), MessageActivity.class));
            }
        });

    }

    /**
     * Starts location when both permissions are granted. Otherwise the explanation dialog is shown
     * only the first time, because the "AllowLocation" flag is stored before it opens; later
     * launches without permission do nothing here.
     */
    private void requestCameraPermission() {
        if ((ContextCompat.checkSelfPermission(getContext(), blePermission[0])
                == PackageManager.PERMISSION_GRANTED) && (ContextCompat
                .checkSelfPermission(getContext(), blePermission[1])
                == PackageManager.PERMISSION_GRANTED)) {
            startLoc();
        } else if(!SPUtils.getBoolean(getContext(),"AllowLocation")) {
            SPUtils.putBoolean(getContext(),"AllowLocation",true);
            showTipDialog();
        }
    }

    private void showTipDialog() {
        confirmDialog = new ConfirmDialog(getActivity());
        confirmDialog.setContentText("需要请求访问您的位置，设备信息。位置权限用于定位，设备权限用于推送消息.");
        confirmDialog.setOnClickListenerInterface(new ConfirmDialog.ClickListenerInterface() {
            @Override
            public void doConfirm() {
                requestPermissions(blePermission, 200);
                confirmDialog.dismiss();
            }

            @Override
            public void doCancel() {
                confirmDialog.dismiss();
            }
        });
        confirmDialog.show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 200) {
            // Only the first result, coarse location, is checked before location starts.
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startLoc();
            } else {
                Toast.makeText(getContext(), "未开启定位权限,请手动到设置去开启权限", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (null != data) {
            if (requestCode == 1 && resultCode == 101) {
                if (gps != null) {
                    gps.setInstallPosition(data.getIntExtra("positionId", -1));
                    gps.setReMark(data.getStringExtra("reMark"));

                    HttpGet(new GetGpsPositionListReq(String.valueOf(gps.getGpsId())));
                }
            } else if (requestCode == 17 && resultCode == 18) {
                showSearchResult((ArrayList<GpsPositionItem>) data.getSerializableExtra("item"));
            }
        }
    }

    /**
     * Replaces the map with the search results: one marker per item, with the item stored in the
     * marker's Bundle, and fresh stepping entries. Ids are added to GpsPositionList and
     * currentMarkers, so the periodic refresh keeps them updated. The first item becomes gps and
     * the camera recentres on it, so the list must not be empty.
     */
    private void showSearchResult(List<GpsPositionItem> gpsPositionList) {
        mMapView.getMap().clear(true);
        mGpsViewBaseDtoList.clear();
        for (int i = 0; i < gpsPositionList.size(); i++) {
            LatLng gaoDeLatLng = getGaoDeLoc(
                    gpsPositionList.get(i).getLat(),
                    gpsPositionList.get(i).getLng());

            BitmapDescriptor descriptor = getMarkerBitmapDesc(getGpsViewBaseDto(gpsPositionList.get(i)));

            MarkerOptions markerOption = new MarkerOptions()
                    .position(gaoDeLatLng)
                    .title("")
                    .icon(descriptor)
                    .setFlat(true);
            Marker marker = mMapView.getMap().addMarker(markerOption);
            newMarker = marker;
            gpsPositionList.get(i).setMarker(marker);
            Bundle bundle = new Bundle();
            bundle.putSerializable("gps", gpsPositionList.get(i));
            marker.setObject(bundle);


            GpsViewBaseDto gpsViewBaseDto = new GpsViewBaseDto();

            gpsViewBaseDto.setDirect(gpsPositionList.get(i).getDirect());
            gpsViewBaseDto.setGpsId(gpsPositionList.get(i).getGpsId());
            gpsViewBaseDto.setGprsCode(gpsPositionList.get(i).getGprsCode());
            gpsViewBaseDto.setGpsName(gpsPositionList.get(i).getGpsName());
            gpsViewBaseDto.setLat(gpsPositionList.get(i).getLat());
            gpsViewBaseDto.setLng(gpsPositionList.get(i).getLng());
            gpsViewBaseDto.setStatus(gpsPositionList.get(i).getStatus());
            gpsViewBaseDto.setVehicleType(gpsPositionList.get(i).getVehicleType());
            gpsViewBaseDto.setCustomerName(gpsPositionList.get(i).getCustomerName());
            gpsViewBaseDto.setTs(gpsPositionList.get(i).getTraceStatus());
            gpsViewBaseDto.setType(gpsPositionList.get(i).getGpsType());
            gpsViewBaseDto.setMarker(marker);
            mGpsViewBaseDtoList.add(gpsViewBaseDto);

            // GpsPositionList is not cleared here, so ids selected earlier stay in the refresh set
            // alongside the search results.
            GpsPositionList.add(gpsPositionList.get(i).getGpsId());
            if (currentMarkers.containsKey(gpsPositionList.get(i).getGpsId())) {
                currentMarkers.get(gpsPositionList.get(i).getGpsId()).remove();
                currentMarkers.remove(gpsPositionList.get(i).getGpsId());
            }

            currentMarkers.put(gpsPositionList.get(i).getGpsId(), marker);
        }
        gps = gpsPositionList.get(0);
        movePointGps();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Forwards the MapView lifecycle, then updates the message marker from the stored
        // preference.
        mMapView.onResume();
        if (preferencesUtility.getHaveMsg()) {
            tv_have_msg.setVisibility(View.VISIBLE);
        } else {
            tv_have_msg.setVisibility(View.INVISIBLE);
        }
        // isChange starts true, so the first resume loads the groups with type 0 for the current
        // client.
        if (isChange) {
            HttpGet(new GetClientGroupReq(0, clientId));
            isChange = false;
        }
        // Restarts the position refresh cycle that onPause stopped.
        if (!isJiZhanLoc)
            mHandlerRotate.postDelayed(mRunnableRotate, preferencesUtility.getRefreahTime() * 1000);
        if (isLockStatus) {
            isLockStatus = false;
            // Refetches the details of gps once after returning from PermissionActivity.
            HttpGet(new GetGpsPositionListReq(String.valueOf(gps.getGpsId())));
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        mMapView.onPause();
        // Stops the refresh cycle while the screen is hidden.
        mHandlerRotate.removeCallbacksAndMessages(null);
    }

    @Override
    public void onDestroy() {
        // Forwards map destruction, stops both timers and the queued messages, drops the map state
        // and unregisters the message receiver.
        super.onDestroy();
        mMapView.onDestroy();
        mHandlerRotate.removeCallbacksAndMessages(null);
        if (timer != null) {
            timer.cancel();
        }
        if (progressTimer != null) {
            progressTimer.cancel();
        }
        handler.removeCallbacksAndMessages(null);
        cleanMapGpses();
        getActivity().unregisterReceiver(receiver);
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Lets the MapView save its state into the same Bundle before the fragment saves its own.
        mMapView.onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    /**
     * One refresh tick. When positions are overridden, it first redraws every marker from
     * mGpsViewBaseDtoList. Then it requests all selected ids in refresh mode, so ids 3, 8 and 12
     * are sent as "3,8,12", clears the override, and reposts itself after getRefreahTime()
     * seconds.
     */
    private Runnable mRunnableRotate = new Runnable() {
        @Override
        public void run() {
            if(isJiZhanLoc) {
                mMapView.getMap().clear(true);
                if (null == mGpsViewBaseDtoList) {
                    return;
                }
                for (int i = 0; i < mGpsViewBaseDtoList.size(); i++) {

                    LatLng gaoDeLatLng = getGaoDeLoc(
                            mGpsViewBaseDtoList.get(i).getLat(),
                            mGpsViewBaseDtoList.get(i).getLng());
                    BitmapDescriptor descriptor = getMarkerBitmapDesc(mGpsViewBaseDtoList.get(i));
                    MarkerOptions markerOption = new MarkerOptions()
                            .position(gaoDeLatLng)
                            .title("")
                            .icon(descriptor);

                    Marker marker = mMapView.getMap().addMarker(markerOption);

                    mGpsViewBaseDtoList.get(i).setMarker(marker);

                    Bundle bundle = new Bundle();
                    bundle.putSerializable("gps", getGpsPositionItem(mGpsViewBaseDtoList.get(i)));
                    marker.setObject(bundle);
                }
            }

            StringBuffer indexId = new StringBuffer();
            if (GpsPositionList.size() > 0) {
                for (int i = 0; i < GpsPositionList.size(); i++) {
                    if (i == GpsPositionList.size() - 1) {
                        indexId.append("" + GpsPositionList.get(i));
                    } else {
                        indexId.append(GpsPositionList.get(i) + ",");
                    }
                }
                isRefreshMap = true;
                isJiZhanLoc=false;
                HttpGet(new GetGpsBasePosListReq(indexId.toString()));
            }
            // 定时刷新车辆实时位置
            mHandlerRotate.postDelayed(mRunnableRotate, preferencesUtility.getRefreahTime() * 1000);
        }
    };
    // 监控显示
    private boolean isRefreshMap;
    /**
     * Ids chosen for display, in the order they were selected; every selection path caps it at
     * MaxMarkersNum, and it is joined with commas for GetGpsBasePosListReq.
     */
    private List<Integer> GpsPositionList = new ArrayList<>();
    /**
     * Latest positions of the displayed vehicles, used by left/right stepping and by the full
     * redraws.
     */
    private List<GpsViewBaseDto> mGpsViewBaseDtoList = new ArrayList<>();
    /**
     * Created on the main looper in onCreateView; it carries only the refresh cycle, so
     * removeCallbacksAndMessages(null) stops the cycle.
     */
    private Handler mHandlerRotate;         // Handler 消息

    /**
     * Forgets the selected ids, the marker map and the positions, and clears the map except for
     * the user's location layer.
     */
    private void cleanMapGpses() {
        GpsPositionList.clear();
        currentMarkers.clear();
        mMapView.getMap().clear(true);

        mGpsViewBaseDtoList.clear();
    }


    /**
     * Decodes a raw resource at half width and half height (inSampleSize 2), so a 64×64 image
     * becomes 32×32, and closes the stream before wrapping the bitmap.
     */
    private Drawable createDrawable(int resId) {
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inJustDecodeBounds = false;
        opt.inSampleSize = 2;
        InputStream ins = getActivity().getResources().openRawResource(resId);
        Bitmap bitmap = BitmapFactory.decodeStream(ins, null, opt);
        try {
            ins.close();
        } catch (IOException e) {
            e.printStackTrace();
            MyLogUtil.e(TAG,"in method createDrawable,IOException");
        }
        return new BitmapDrawable(getActivity().getResources(), bitmap);
    }

    @Override
    public View getInfoContents(Marker marker) {
        return null;
    }

    //=== ExpandableListView ===
    class GroupAdapter extends BaseExpandableListAdapter {

        @Override
        public int getGroupCount() {
            return mGroupItems.size();
        }

        /**
         * The count comes from the group's gpsNum, so child rows exist before the device list
         * arrives; getChildView requests the list while it is null.
         */
        @Override
        public int getChildrenCount(int groupPosition) {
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

        /**
         * Ids are plain positions within the group list.
         */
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
         * Binds a group header. A fresh checkbox listener is installed on each bind, then the box
         * is set: with a loaded list it is ticked only when every row is selected and the list is
         * not empty; without one, the stored all-selected flag is shown.
         */
        @Override
        public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            GroupViewHolder groupHolder;
            if (convertView == null) {
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_edit_group_default, parent, false);
                groupHolder = new GroupViewHolder();
                groupHolder.tvGroupName = (TextView) convertView.findViewById(R.id.groupName);
                groupHolder.editGroupDirectionImg = (ImageView) convertView.findViewById(R.id.editGroupDirectionImg);
                groupHolder.group_checkbox = convertView.findViewById(R.id.group_checkbox);
                convertView.setTag(groupHolder);
            } else {
                groupHolder = (GroupViewHolder) convertView.getTag();
            }
            groupHolder.tvGroupName.setText(mGroupItems.get(groupPosition).getName() + "(总数" + mGroupItems.get(groupPosition).getGpsNum() + ")");
            groupHolder.group_checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Records the state on every change, including programmatic ones; the rest
                    // runs only for a real press.
                    mGroupItems.get(groupPosition).setAllSel(isChecked);
                    if (buttonView.isPressed()) {
                        // With the list loaded, every row follows the box. Ticking adds ids up to
                        // MaxMarkersNum, and the row that hits the cap is unticked and the loop
                        // stops; unticking removes the ids and their markers.
                        if (mGroupItems.get(groupPosition).getGpsInTreeDtoList() != null) {
                            List<Integer> ids = new ArrayList<>();
                            //点击全选坐标
                            for (int i = 0; i < mGroupItems.get(groupPosition).getGpsInTreeDtoList().size(); i++) {
                                mGroupItems.get(groupPosition).getGpsInTreeDtoList().get(i).setSel(isChecked);
                                int id = mGroupItems.get(groupPosition).getGpsInTreeDtoList().get(i).getId();
                                if (mGroupItems.get(groupPosition).getGpsInTreeDtoList().get(i).isSel()) {
                                    //去掉重复的ID
                                    if (!GpsPositionList.contains(id)) {
                                        if (GpsPositionList.size() >= MaxMarkersNum) {
                                            mGroupItems.get(groupPosition).getGpsInTreeDtoList().get(i).setSel(false);
                                            onGroupExpanded(groupPosition);
                                            break;
                                        }
                                        ids.add(id);
                                        GpsPositionList.add(id);
                                    }
                                } else {
                                    //根据不选中的 ID去查找，GpsPositionList 中的IDindexOf，然后移除
                                    if (GpsPositionList.contains(id)) {
                                        GpsPositionList.remove(GpsPositionList.indexOf(id));
                                    }
                                    if (currentMarkers.containsKey(id)) {
                                        currentMarkers.get(id).remove();
                                        currentMarkers.remove(id);
                                        MyLogUtil.e(TAG, "currentMarkers.remove() in line 2773");
                                    }
                                }
                            }
                            notifyDataSetChanged();
                            GpsUnBindPositionList.clear();
                            StringBuffer indexId = new StringBuffer();
                            // Newly added ids are joined and requested in add mode, isSelectAll is
                            // set so the next client-node click does not reload the groups, and
                            // the refresh cycle restarts.
                            if (ids.size() > 0) {
                                mHandlerRotate.removeCallbacksAndMessages(null);
                                for (int i = 0; i < ids.size(); i++) {
                                    if (i == ids.size() - 1) {
                                        indexId.append("" + ids.get(i));
                                    } else {
                                        indexId.append(ids.get(i) + ",");
                                    }
                                }
                                isRefreshMap = false;
                                isSelectAll=true;
                                HttpGet(new GetGpsBasePosListReq(indexId.toString()));
                                ids.clear();
                                mHandlerRotate.postDelayed(mRunnableRotate, preferencesUtility.getRefreahTime() * 1000);
                            } else {
                                // If nothing was added and no ids remain, the selection, the
                                // positions, the refresh cycle and every marker are cleared.
                                if (null == GpsPositionList || GpsPositionList.size() == 0) {
                                    gps = null;
                                    mapGps.clear();
                                    mGpsViewBaseDtoList.clear();
                                    mHandlerRotate.removeCallbacksAndMessages(null);
                                    mMapView.getMap().clear(true);
                                    currentMarkers.clear();
                                    MyLogUtil.e(TAG, "currentMarkers.clear() in line 2804");

                                }
                            }

                        } else {
                            // Without a list, ticking marks the group all-selected and requests
                            // its devices; the GetGroupGpsListReq reply selects them.
                            if (isChecked) {
                                mGroupItems.get(groupPosition).setAllSel(true);
                                HttpGet(new GetGroupGpsListReq(clientId,
                                        mGroupItems.get(groupPosition).getId(),
                                        type));
                                buttonView.setChecked(true);
                            }

                        }
                    }
                }
            });
            if (mGroupItems.get(groupPosition).getGpsInTreeDtoList() != null) {
                int groupSel = 0;
                //判断是否全部满足选中，如果全部选中

                for (int i = 0; i < mGroupItems.get(groupPosition).getGpsInTreeDtoList().size(); i++) {
                    if (mGroupItems.get(groupPosition).getGpsInTreeDtoList().get(i).isSel()) {
                        groupSel += 1;
                    } else {
                        break;
                    }
                }
                if (groupSel == mGroupItems.get(groupPosition).getGpsInTreeDtoList().size() && mGroupItems.get(groupPosition).getGpsInTreeDtoList().size() != 0) {
                    groupHolder.group_checkbox.setChecked(true);
                } else {
                    groupHolder.group_checkbox.setChecked(false);
                }
            }
            // The listener is already installed, so the setChecked calls above write the group's
            // flag through it; this line therefore re-applies the value computed from the rows
            // when a list is loaded.
            groupHolder.group_checkbox.setChecked(mGroupItems.get(groupPosition).isAllSel());

            if (isExpanded) {
                groupHolder.editGroupDirectionImg.setImageResource(R.drawable.arrow_black_up);
            } else {
                groupHolder.editGroupDirectionImg.setImageResource(R.drawable.arrow_black_down);
            }
            // Tag -1 under team_singlechat_id_close marks a header for the long-click handler.
            convertView.setTag(R.id.team_singlechat_id_send, groupPosition);
            convertView.setTag(R.id.team_singlechat_id_close, -1);
            return convertView;
        }

        @Override
        public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            ChildViewHoler childViewHoler;
            if (convertView == null) {
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_edit_group_default_item, parent, false);
                childViewHoler = new ChildViewHoler();
                childViewHoler.itemLayout = (LinearLayout) convertView.findViewById(R.id.item_layout);
                childViewHoler.carImg = (ImageView) convertView.findViewById(R.id.carImg);
                childViewHoler.carType = (TextView) convertView.findViewById(R.id.carType);
                childViewHoler.carUser = (TextView) convertView.findViewById(R.id.carUser);
                childViewHoler.carNum = (TextView) convertView.findViewById(R.id.carNum);
                childViewHoler.user_checkbox = convertView.findViewById(R.id.user_checkbox);
                childViewHoler.linearDefaultItem = convertView.findViewById(R.id.linearDefaultItem);
                convertView.setTag(childViewHoler);
            } else {
                childViewHoler = (ChildViewHoler) convertView.getTag();
            }
            // Long-press on a device row opens the edit menu for that device.
            childViewHoler.itemLayout.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    return editChild((GpsInTreeDto) getChild(groupPosition, childPosition));
                }
            });
            final ChildViewHoler finalChildViewHoler = childViewHoler;
            // Setting pressed around setChecked lets the checkbox listener's isPressed() check
            // treat a row tap as a user action.
            childViewHoler.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    boolean checked = finalChildViewHoler.user_checkbox.isChecked();
                    finalChildViewHoler.user_checkbox.setPressed(true);
                    finalChildViewHoler.user_checkbox.setChecked(!checked);
                    finalChildViewHoler.user_checkbox.setPressed(false);
                }
            });
            // Until the group's devices are loaded, each child bind requests them and hides the
            // row's content.
            if (null != mGroupItems.get(groupPosition).getGpsInTreeDtoList()) {
                int status = mGroupItems.get(groupPosition).getGpsInTreeDtoList().get(childPosition).getStatus();
                // Status 1 shows the speed, for example 42 gives "行驶42km/h"; statuses 2 to 8 have
                // fixed texts, and any other value shows the WiFi text. The icon below follows the
                // same mapping.
                childViewHoler.carType.setText(
                        status == 1
                                ? "行驶" + mGroupItems.get(groupPosition).getGpsInTreeDtoList().get(childPosition).getSpeed() + "km/h"
                                : status == 2
                                ? "停车"
                                : status == 3
                                ? "报警"
                                : status == 4
                                ? "离线"
                                : status == 5
                                ? "参考定位"
                                : status == 6
                                ? "基站定位"
                                : status == 7 ? "休眠"
                                : status == 8
                                ? "无线异常"
                                : "WiFi定位");
                childViewHoler.carImg.setImageResource(status == 1
                        ? R.drawable.green_car_1
                        : status == 2
                        ? R.drawable.red_car_1
                        : status == 3
                        ? R.drawable.yellow_car_1
                        : status == 4
                        ? R.drawable.black_car_1
                        : status == 5
                        ? R.drawable.location_gray_car_1
                        : status == 6
                        ? R.drawable.purple_car_1
                        : status == 7
                        ? R.drawable.blue_car_1
                        : status == 8
                        ? R.drawable.wireless_gray_car_1
                        : R.drawable.wifi_car_1);
                childViewHoler.carUser.setText(mGroupItems.get(groupPosition).getGpsInTreeDtoList().get(childPosition).getCustomerName() + "");
                childViewHoler.carNum.setText(mGroupItems.get(groupPosition).getGpsInTreeDtoList().get(childPosition).getGpsName() + "");
                // Text colour by device type: 1 original green, 2 main text colour, 3 main colour.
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

                // 点击多选
                childViewHoler.user_checkbox.setChecked(mGroupItems.get(groupPosition).getGpsInTreeDtoList().get(childPosition).isSel());
                childViewHoler.user_checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        //定位是用户多选的才管，自动多选的不管
                        if (buttonView.isPressed()) {
                            mGroupItems.get(groupPosition).getGpsInTreeDtoList().get(childPosition).setSel(isChecked);
                            //获取当前点击坐标的ID或者是取消坐标的ID
                            int id = mGroupItems.get(groupPosition).getGpsInTreeDtoList().get(childPosition).getId();
                            // Ticking adds the id unless the cap is reached, in which case a toast
                            // appears and the row is unticked. Each new id is requested on its own
                            // in add mode, and the refresh cycle restarts.
                            if (isChecked) {
                                if (!GpsPositionList.contains(id)) {
                                    if (GpsPositionList.size() >= MaxMarkersNum) {
                                        Toast.makeText(getActivity(), "已达到设备最大显示数量", Toast.LENGTH_SHORT).show();
                                        mGroupItems.get(groupPosition).getGpsInTreeDtoList().get(childPosition).setSel(false);
                                        notifyDataSetChanged();
                                        return;
                                    }
                                    GpsPositionList.add(id);
                                    isRefreshMap = false;
                                    HttpGet(new GetGpsBasePosListReq(String.valueOf(id)));
                                    mHandlerRotate.removeCallbacksAndMessages(null);
                                    mHandlerRotate.postDelayed(mRunnableRotate, preferencesUtility.getRefreahTime() * 1000);
                                }
                            } else {
                                //根据不选中的 ID去查找，GpsPositionList 中的IDindexOf，然后移除
                                if (GpsPositionList.contains(id)) {
                                    GpsPositionList.remove(GpsPositionList.indexOf(id));
                                }

                                if (currentMarkers.containsKey(id)) {
                                    currentMarkers.get(id).remove();
                                    currentMarkers.remove(id);
                                }

                            }
                            //判断子类节点是否全部满足被选中  单独审核
                            if (mGroupItems.get(groupPosition).getGpsInTreeDtoList() != null) {
                                int groupSel = 0;
                                for (int i = 0; i < mGroupItems.get(groupPosition).getGpsInTreeDtoList().size(); i++) {
                                    if (mGroupItems.get(groupPosition).getGpsInTreeDtoList().get(i).isSel()) {
                                        groupSel += 1;
                                    } else {
                                        break;
                                    }
                                }
                                //group 是否全选，单独处理
                                if (groupSel == mGroupItems.get(groupPosition).getGpsInTreeDtoList().size() && mGroupItems.get(groupPosition).getGpsInTreeDtoList().size() != 0) {
                                    mGroupItems.get(groupPosition).setAllSel(true);
                                } else {
                                    mGroupItems.get(groupPosition).setAllSel(false);
                                }
                            }

                            notifyDataSetChanged();
                            // When the last id is removed, the selection, the positions, the
                            // refresh cycle and the map are all cleared.
                            if (null == GpsPositionList || GpsPositionList.size() == 0) {
                                gps = null;
                                mapGps.clear();
                                mGpsViewBaseDtoList.clear();
                                mHandlerRotate.removeCallbacksAndMessages(null);
                                mMapView.getMap().clear(true);

                                currentMarkers.clear();
                                MyLogUtil.e(TAG, "currentMarkers.clear() in line 2983");
                            }
                        }
                    }
                });
                // Tags the child position under team_singlechat_id_close, so the long-click
                // handler on the list skips child rows.
                convertView.setTag(R.id.team_singlechat_id_send, groupPosition);
                convertView.setTag(R.id.team_singlechat_id_close, childPosition);

                childViewHoler.linearDefaultItem.setVisibility(View.VISIBLE);
            } else {
                HttpGet(new GetGroupGpsListReq(clientId,
                        mGroupItems.get(groupPosition).getId(),
                        type));
                childViewHoler.linearDefaultItem.setVisibility(View.GONE);
            }
            return convertView;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }
    }

    /**
     * Caches a header's views in its tag for reuse by recycled views.
     */
    static class GroupViewHolder {
        TextView tvGroupName;
        ImageView editGroupDirectionImg;
        CheckBox group_checkbox;
    }

    /**
     * Caches a device row's views in its tag for reuse by recycled views.
     */
    static class ChildViewHoler {
        ImageView carImg;
        TextView carType, carUser, carNum;
        CheckBox user_checkbox;
        LinearLayout linearDefaultItem, itemLayout;
    }


    /**
     * Binds the unbound-device list: the gprs code as the label, the status icon and text, and a
     * checkbox that adds or removes the device on the map like the group child rows.
     */
    class KuCunAdapter extends CommonAdapter<GpsInTreeDto> {

        public KuCunAdapter(Context context, List<GpsInTreeDto> dates, int childItemrow) {
            super(context, dates, childItemrow);

        }

        @Override
        public void convert(ViewHolder holder, GpsInTreeDto mTreeDate, int position) {
            // Same icon rule as the map markers: status 1 gives the first icon, higher statuses
            // wrap through the array, and status 7 gives the blue car.
            holder.setImageResource(R.id.carImg, Dummy.CARS_RES_IDS[(mTreeDate.getStatus() - 1) % Dummy.CARS_RES_IDS.length]);
            if (mTreeDate.getStatus() == 7) {
                holder.setImageResource(R.id.carImg, R.drawable.blue_car_1);
            }
            holder.setText(R.id.carUser, mTreeDate.getGprsCode());
            // Type 1 codes are shown in green, all others in black.
            holder.setTextColor(R.id.carUser, mTreeDate.getType() == 1 ? getResources().getColor(R.color.app_green) : Color.BLACK);
            holder.setVisible(R.id.tv_shuxian, false);
            holder.setVisible(R.id.carNum, false);
            int status = mTreeDate.getStatus();
            holder.setText(R.id.carType,
                    status == 1
                            ? "行驶" + mTreeDate.getSpeed() + "km/h"
                            : status == 2
                            ? "停车"
                            : status == 3
                            ? "报警"
                            : status == 4
                            ? "离线"
                            : status == 5
                            ? "参考定位"
                            : status == 6
                            ? "基站定位"
                            : status == 7 ? "休眠"
                            : status == 8
                            ? "无线异常"
                            : "WiFi定位");
            // In the LiXian tab (type 10), rows flagged offline get a half-size icon from
            // createDrawable and the offline text.
            if (type == 10 && mTreeDate.getOffline() == 1) {
                holder.setImageDrawable(R.id.carImg, createDrawable(mTreeDate.getType() == 1 ? R.mipmap.black_car_1 : R.drawable.blue_car_1));
                holder.setText(R.id.carType, "离线");
            }
            final CheckBox user_checkbox = (CheckBox) holder.getView(R.id.user_checkbox);
            LinearLayout linearLayout = (LinearLayout) holder.getView(R.id.linearDefaultItem);

            linearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    boolean checked = user_checkbox.isChecked();
                    user_checkbox.setPressed(true);
                    user_checkbox.setChecked(!checked);
                    user_checkbox.setPressed(false);
                }
            });
            // Set before the new listener is attached; the isPressed() check makes a listener left
            // from a previous bind ignore it.
            user_checkbox.setChecked(mGpsInTreeDtos.get(position).isSel());
            user_checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Same selection rules as the group child rows, applied to mGpsInTreeDtos:
                    // capped adds request one position each in add mode, and removals drop the id
                    // and its marker.
                    if (buttonView.isPressed()) {
                        mGpsInTreeDtos.get(position).setSel(isChecked);
                        int id = mGpsInTreeDtos.get(position).getId();
                        if (isChecked) {
                            if (!GpsPositionList.contains(id)) {
                                if (GpsPositionList.size() >= MaxMarkersNum) {
                                    Toast.makeText(getActivity(), "已达到设备最大显示数量", Toast.LENGTH_SHORT).show();
                                    mGpsInTreeDtos.get(position).setSel(false);
                                    notifyDataSetChanged();
                                    return;
                                }
                                GpsPositionList.add(id);
                                isRefreshMap = false;
                                HttpGet(new GetGpsBasePosListReq(String.valueOf(id)));
                                mHandlerRotate.removeCallbacksAndMessages(null);
                                mHandlerRotate.postDelayed(mRunnableRotate, preferencesUtility.getRefreahTime() * 1000);
                            }
                        } else {
                            //根据不选中的 ID去查找，GpsPositionList 中的IDindexOf，然后移除
                            if (GpsPositionList.contains(id)) {
                                GpsPositionList.remove(GpsPositionList.indexOf(id));
                            }

                            if (currentMarkers.containsKey(id)) {
                                currentMarkers.get(id).remove();
                                currentMarkers.remove(id);          // 删除序列号
                                MyLogUtil.e(TAG, "currentMarkers.remove() in line 3263");
                            }

                        }
                        notifyDataSetChanged();

                        // Removing the last selected id clears gps, the positions, the refresh
                        // cycle and every marker.
                        if (null == GpsPositionList || GpsPositionList.size() == 0) {
                            gps = null;
                            mapGps.clear();
                            mGpsViewBaseDtoList.clear();       // 跟车列表清理
                            mHandlerRotate.removeCallbacksAndMessages(null);
                            mMapView.getMap().clear(true);
                            currentMarkers.clear();
                        }


                    }
                }
            });


        }

    }


    //监听popview
    class popupDismissListener implements PopupWindow.OnDismissListener {
        @Override
        public void onDismiss() {
            // Clears the static showing flag and brings the window back to full opacity.
            isPopLeftMenuShowing = false;
            backgroundAlpha(1f);
        }
    }
}
