/*
 * Shows a left-side popup with the client hierarchy for warnings and reports which client is
 * chosen. The constructor builds the view and requests GetWarningClientListReq at once, and a
 * pull-down repeats the request; this class is its own response listener. On success the tree is
 * flattened depth-first into numbered rows and given to a SubClientTreeAdapter. The root client is
 * reported immediately. Tapping a node reports that node and closes the popup. Showing the popup
 * dims the activity, and dismissing it restores the activity.
 */
package com.sydevio.carmanager.view;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.sydevio.carmanager.R;
import com.sydevio.carmanager.adapter.SubClientTreeAdapter;
import com.sydevio.carmanager.server.HttpClient;
import com.sydevio.carmanager.server.base.BaseResponse;
import com.sydevio.carmanager.server.base.HttpResponseListener;
import com.sydevio.carmanager.server.client.Req.GetWarningClientListReq;
import com.sydevio.carmanager.server.monitor.Res.GetClientListRes;
import com.sydevio.carmanager.server.monitor.bean.SubClient;
import com.sydevio.carmanager.utils.ScreenUtil;
import com.sydevio.carmanager.view.pullrefresh.PullToRefreshBase;
import com.sydevio.carmanager.view.pullrefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class WarningMenuPopupWindow extends PopupWindow implements HttpResponseListener {
    private View contentView;
    private Activity activity;
    private PullToRefreshListView lvSubClient;
    private SubClientTreeAdapter subClientAdapter;
    /**
     * Static, so every instance shares this running id counter. Each successful load resets it to
     * 1, and ErgodicSubClient advances it.
     */
    private static int subCount;
    private List<SubClient> mSubClientDatas = new ArrayList<>();
    private String subName;
    private int clientId;
    private onNodeClickedListener listener;

    public WarningMenuPopupWindow(Activity context, onNodeClickedListener listener) {
        super(context);
        this.activity = context;
        this.listener = listener;
        if (contentView == null) {
            initView();
        }
    }

    public void show(){
        setBackgroundDrawable(new ColorDrawable(-1));
        // Dims the activity to half opacity; the dismiss listener set in initView restores it to
        // 1.
        ScreenUtil.backgroundAlpha(activity, 0.5f);
        View parent = LayoutInflater.from(activity).inflate(R.layout.layout_main_tab, null);
        // Placed at the left edge and moved down by the status bar height. The height set in
        // initView fills the rest of the screen.
        showAtLocation(parent, Gravity.LEFT, 0,ScreenUtil.getStatusBarHeight(activity));
    }

    private void initView() {
        contentView = LayoutInflater.from(activity).inflate(R.layout.pop_menu, null);
        setContentView(contentView);
        setHeight(ScreenUtil.getScreenHeightInPx(activity) - ScreenUtil.getStatusBarHeight(activity));
        setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        update();

        lvSubClient = (PullToRefreshListView) contentView.findViewById(R.id.listview);
        lvSubClient.setPullRefreshEnabled(true);
        lvSubClient.setPullLoadEnabled(true);
        lvSubClient.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                HttpClient.getInstance(activity).get(new GetWarningClientListReq(), WarningMenuPopupWindow.this);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

            }
        });
        // Loads once at construction, so the listener can receive the root client before show is
        // ever called.
        HttpClient.getInstance(activity).get(new GetWarningClientListReq(), this);

        setAnimationStyle(R.style.AnimationLeftFade);
        setAnimationStyle(R.style.AnimationLeftFade);

        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                ScreenUtil.backgroundAlpha(activity, 1f);
            }
        });
        contentView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                return false;
            }
        });
    }

    @Override
    public void onResponseSuccess(BaseResponse response, String requestName) {
        // Responses are routed by request name, and any other name is ignored.
        switch (requestName) {
            case "GetWarningClientListReq":
                stopLoadAndRefresh();
                GetClientListRes res = (GetClientListRes) response;
                if (res != null) {
                    clientId = res.getId();
                    subName = res.getName();
                    // Every successful load reports the root client as the current selection,
                    // before any tap.
                    listener.onNodeClicked(clientId, subName);
                    mSubClientDatas.clear();
                    int id = 1;
                    subCount = 1;
                    // The root gets id 1 and parent 0, and its descendants are numbered from 2 by
                    // ErgodicSubClient.
                    SubClient client = new SubClient(id, 0, "" + res.getName(), res.getId());
                    mSubClientDatas.add(client);
                    ErgodicSubClient(subCount, res.getSubClient());
                    try {
                        subClientAdapter = new SubClientTreeAdapter(lvSubClient.getRefreshableView(), activity, mSubClientDatas, 1);
                        subClientAdapter.setShowGpsNumAndSubGpsNum(true);
                        subClientAdapter.setOnChickNodeListener(new SubClientTreeAdapter.onChickNodeListener() {
                            @Override
                            public boolean onTouch(float x, float y) {
                                return false;
                            }

                            @Override
                            public void onChickNode(String name, int id) {
                                subName = name;
                                clientId = id;
                                listener.onNodeClicked(clientId, subName);
                                if(isShowing()){
                                    dismiss();
                                }
                            }
                        });
                    } catch (IllegalAccessException e) {
                        if(isShowing()){
                            dismiss();
                        }
                        e.printStackTrace();
                    }
                    lvSubClient.getRefreshableView().setAdapter(subClientAdapter);
                }
                break;
        }
    }

    /**
     * Does nothing until a load has created the adapter.
     */
    public void setSelection(int position){
        if(subClientAdapter != null) {
            subClientAdapter.setCurrentSelectPosition(position);
            subClientAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Called on both success and failure, so the pull indicators stop whichever way the request
     * ends.
     */
    public void stopLoadAndRefresh(){
        if(lvSubClient != null) {
            lvSubClient.onPullUpRefreshComplete();
            lvSubClient.onPullDownRefreshComplete();
        }
    }

    /**
     * Depth-first walk that changes the response's own SubClient objects. Each one gets the next
     * id from subCount, takes its parent's id as parentId, and is appended after its parent. Under
     * root 1, with children A (which has child A1) and B: A gets id 2 and parent 1, A1 gets id 3
     * and parent 2, and B gets id 4 and parent 1. subClients must not be null, because size() is
     * called on it.
     */
    void ErgodicSubClient(int lastId, List<SubClient> subClients) {
        if (subClients.size() > 0) {
            for (int i = 0; i < subClients.size(); i++) {
                subClients.get(i).setParentId(lastId);
                subCount++;
                subClients.get(i).set_id(subCount);
                mSubClientDatas.add(subClients.get(i));
                ErgodicSubClient(subCount, subClients.get(i).getSubClient());
            }
        }
    }

    @Override
    public void onResponseFail(String requestName, int code) {
        switch (requestName){
            case "GetWarningClientListReq":
                stopLoadAndRefresh();
                break;
        }
    }

    public interface onNodeClickedListener {
        void onNodeClicked(int id, String name);
    }
}
