/*
 * Hosts Baidu turn-by-turn route guidance and, every five minutes, fetches the latest position of
 * the GPS device named by the "gpsid" extra, using it as the navigation destination. A background
 * loop posts MSG_SHOW to `handler`, which sends GetGpsBasePosListReq. onResponseSuccess wraps the
 * reply in a RESPONSE message back to `handler`, which sets or moves endNode. Each lifecycle
 * callback is forwarded to the route guide manager. A separate main-looper handler, `hd`, shows
 * the custom logo layer.
 */
package com.sydevio.carmanager.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.baidu.mapapi.utils.DistanceUtil;
import com.baidu.navisdk.adapter.BNRouteGuideManager;
import com.baidu.navisdk.adapter.BNRoutePlanNode;
import com.baidu.navisdk.adapter.BaiduNaviManagerFactory;
import com.baidu.navisdk.adapter.IBNRouteGuideManager;
import com.sydevio.carmanager.Dummy;
import com.sydevio.carmanager.R;
import com.sydevio.carmanager.fragment.MonitorFragment;
import com.sydevio.carmanager.server.HttpClient;
import com.sydevio.carmanager.server.base.BaseResponse;
import com.sydevio.carmanager.server.base.HttpResponseListener;
import com.sydevio.carmanager.server.monitor.Req.GetGpsBasePosListReq;
import com.sydevio.carmanager.server.monitor.Res.GetGpsBasePosListRes;

import java.util.ArrayList;
import java.util.List;

public class BNGuideActivity extends Activity implements HttpResponseListener {

	/**
	 * Start node from the "routePlanNode" extra; it is read only to place the logo item in
	 * addCustomizedLayerItems.
	 */
	private BNRoutePlanNode mBNRoutePlanNode = null;
	/**
	 * Destination; the first non-empty position response replaces whatever the intent supplied.
	 */
	private BNRoutePlanNode endNode = null;
	/**
	 * True until the first non-empty response, which sets endNode without touching the running
	 * navigation; later responses reset it only after a move.
	 */
	private boolean isFirst = true;
	private int gpsId;
	/**
	 * Loop condition for the polling thread; onDestroy or an exception inside the loop clears it.
	 */
	private boolean flag;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Kept in MonitorFragment's static list until onDestroy removes it.
		MonitorFragment.activityList.add(this);
		// hd must exist before onResume posts to it.
		createHandler();
        // The manager builds the guidance view; if it returns null, no content view is set.
        View view = BaiduNaviManagerFactory.getRouteGuideManager().onCreate(this, mOnNavigationListener);
        if (view != null) {
            setContentView(view);
        }

        Intent intent = getIntent();
        if (null != intent) {
			// Defaults to 0 when the extra is absent, and is sent as the request's string
			// argument.
			gpsId = intent.getIntExtra("gpsid", 0);
            Bundle bundle = intent.getExtras();
        	if (bundle != null) {	
        		mBNRoutePlanNode = (BNRoutePlanNode) bundle.getSerializable("routePlanNode");
        		endNode = (BNRoutePlanNode) bundle.getSerializable("endNode");
        	}
        }
		flag = true;
		// Sends the first poll at once and then sleeps; flag is only re-checked after each sleep,
		// so the thread can outlive onDestroy by up to one interval.
		new Thread(new Runnable() {
			@Override
			public void run() {
				while (flag) {
					try {
						Message message = new Message();
						message.what = MSG_SHOW;
						handler.sendMessage(message);
						Thread.sleep(300000);          //5分钟发一次消息
					} catch (Exception e) {
						e.printStackTrace();
						flag = false;
						Toast.makeText(BNGuideActivity.this, "刷新数据失败", Toast.LENGTH_SHORT).show();
					}
				}
			}
		}).start();

        routeGuideEvent();
    }

    private void routeGuideEvent() {
        BaiduNaviManagerFactory.getRouteGuideManager().setRouteGuideEventListener(new IBNRouteGuideManager.IRouteGuideEventListener() {
            @Override
            public void onCommonEventCall(int whatEvent, int arg1, int arg2, Bundle bundle) {
            }
        });
    }

    /**
     * Ending guidance closes the activity; action type 0 makes the manager quit navigation without
     * asking.
     */
    private IBNRouteGuideManager.OnNavigationListener mOnNavigationListener = new IBNRouteGuideManager.OnNavigationListener() {

        @Override
        public void onNaviGuideEnd() {
            finish();
        }

        @Override
        public void notifyOtherAction(int actionType, int arg1, int arg2, Object obj) {
            if (actionType == 0) {
                BaiduNaviManagerFactory.getRouteGuideManager().forceQuitNaviWithoutDialog();
            }
        }
    };

    @Override
    protected void onStart() {
        super.onStart();
        BaiduNaviManagerFactory.getRouteGuideManager().onStart();
    }

	/**
	 * Created while the activity is constructed, so it runs on that thread. MSG_SHOW starts a
	 * request; RESPONSE updates the destination.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case MSG_SHOW:
					// The id is turned into text, e.g. 42 becomes "42"; this activity receives the
					// callback.
					HttpClient.getInstance(BNGuideActivity.this).get(new GetGpsBasePosListReq("" + gpsId),
							BNGuideActivity.this);
					break;

				case RESPONSE:
					GetGpsBasePosListRes getGpsBasePosListRes = (GetGpsBasePosListRes) msg.obj;
					// A null or empty reply leaves the destination unchanged.
					if (getGpsBasePosListRes == null || getGpsBasePosListRes.size() <= 0) {
						return;
					}
					if (isFirst) {
						isFirst = false;
						// The node takes longitude before latitude, while the distance check below
						// passes latitude first.
						endNode = new BNRoutePlanNode(getGpsBasePosListRes.get(0).getLng(),
                                getGpsBasePosListRes.get(0).getLat(),
                                "终点", null, 3);
					} else {
						// Only a move of 20 or more (DistanceUtil measures in metres) resets the
						// route: a new point 25 m away resets it, one 10 m away is ignored.
						if (DistanceUtil.getDistance(Dummy.getBaiduPosition(endNode.getLatitude(), endNode.getLongitude()),
								Dummy.getBaiduPosition(getGpsBasePosListRes.get(0).getLat(), getGpsBasePosListRes.get(0).getLng())) >= 20) {
							endNode = new BNRoutePlanNode(getGpsBasePosListRes.get(0).getLng(),
                                    getGpsBasePosListRes.get(0).getLat(),
									"终点", null, 3);
                            BNRouteGuideManager.getInstance().resetEndNodeInNavi(endNode);
						}
					}
					break;
			}
		}
	};
	@Override
	public void onResponseSuccess(BaseResponse response, String target) {
		switch (target){
			// The reply is handed to `handler` as a message rather than handled here; other
			// targets are ignored.
			case "GetGpsBasePosListReq":
				Message message = new Message();
				message.what = RESPONSE;
				message.obj = response;
				handler.sendMessage(message);
				break;
		}
	}

	@Override
	public void onResponseFail(String target, int errorCode) {

	}

    @Override
    protected void onResume() {
        super.onResume();
        BaiduNaviManagerFactory.getRouteGuideManager().onResume();
        // This MSG_SHOW goes to hd, which adds the logo layer, not to `handler`, where the same
        // value starts a poll.
        if (hd != null) {
            hd.sendEmptyMessageAtTime(MSG_SHOW, 2000);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        BaiduNaviManagerFactory.getRouteGuideManager().onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        BaiduNaviManagerFactory.getRouteGuideManager().onDestroy(false);
        MonitorFragment.activityList.remove(this);
		flag = false;
    }

    @Override
    protected void onStop() {
        super.onStop();
        BaiduNaviManagerFactory.getRouteGuideManager().onStop();
    }

    @Override
    public void onBackPressed() {
        // super is not called, so the manager decides whether back leaves guidance.
        BaiduNaviManagerFactory.getRouteGuideManager().onBackPressed(false);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        BaiduNaviManagerFactory.getRouteGuideManager().onConfigurationChanged(newConfig);
    }

    /**
     * Each value is shared by two names (REQUEST and MSG_SHOW are both 1; RESPONSE and MSG_HIDE
     * are both 2). What a value means depends on which handler receives it.
     */
    private static final int REQUEST = 1;
    private static final int MSG_SHOW = 1;
    private static final int RESPONSE = 2;
    private static final int MSG_HIDE = 2;
    private static final int MSG_RESET_NODE = 3;

    /**
     * 添加自定义图层覆盖物
     */
    private void addCustomizedLayerItems() {
        List<BNRouteGuideManager.CustomizedLayerItem> items = new ArrayList<>();

        // An item is set only when a start node exists, but the layer is shown either way.
        if (null != mBNRoutePlanNode ) {
            BNRouteGuideManager.CustomizedLayerItem item1 = new BNRouteGuideManager.CustomizedLayerItem(
                    mBNRoutePlanNode.getLongitude(),
                    mBNRoutePlanNode.getLatitude(),
                    mBNRoutePlanNode.getCoordinateType(),
                    getResources().getDrawable(R.drawable.ic_logo),
                    1);
            items.add(item1);
			BNRouteGuideManager.getInstance().setCustomizedLayerItems(items);
        }

        BNRouteGuideManager.getInstance().showCustomizedLayer(true);
    }

	private Handler hd = null;

	private void createHandler() {
		// Builds hd only once, on the main looper.
		if (hd == null) {
			hd = new Handler(this.getMainLooper()) {
				public void handleMessage(android.os.Message msg) {
					if (msg.what == MSG_SHOW) {
						addCustomizedLayerItems();
					} else if (msg.what == MSG_HIDE) {
						BNRouteGuideManager.getInstance().showCustomizedLayer(false);
					} else if (msg.what == MSG_RESET_NODE) {
						// Moves the destination to a fixed node, regardless of the polled
						// position.
						BNRouteGuideManager.getInstance().resetEndNodeInNavi(
								new BNRoutePlanNode(116.21142, 40.85087, "百度大厦11", null, 0));
					}
				};
			};
		}
	}

}
