/*
 * Shows a popup at the left edge holding a client tree loaded over HTTP, and reports the chosen
 * client to an onNodeClickedListener. The constructor inflates the layout and starts a
 * GetClientListReq at once, and pulling the list down repeats that request. Each successful
 * response first reports the root client to the listener. It then flattens the nested sub-clients
 * into mSubClientDatas, giving every node a sequential id and its parent's id, and installs a new
 * SubClientTreeAdapter. Tapping a node reports it and closes the popup. show() dims the activity
 * to half opacity, and the dismiss listener restores it.
 */
package com.sydevio.carmanager.view;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.sydevio.carmanager.R;
import com.sydevio.carmanager.adapter.SubClientTreeAdapter;
import com.sydevio.carmanager.server.HttpClient;
import com.sydevio.carmanager.server.base.BaseResponse;
import com.sydevio.carmanager.server.base.HttpResponseListener;
import com.sydevio.carmanager.server.monitor.Req.GetClientListReq;
import com.sydevio.carmanager.server.monitor.Res.GetClientListRes;
import com.sydevio.carmanager.server.monitor.bean.SubClient;
import com.sydevio.carmanager.utils.ScreenUtil;
import com.sydevio.carmanager.view.pullrefresh.PullToRefreshBase;
import com.sydevio.carmanager.view.pullrefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class MenuPopupWindow extends PopupWindow implements HttpResponseListener {
    /**
     * A static counter shared by all instances. It is reset to 1 for each response and raised by
     * one for every sub-client during flattening.
     */
    private static int subCount;
    private List<SubClient> mSubClientDatas = new ArrayList<>();
    private View contentView;
    private Activity activity;
    private PullToRefreshListView lvSubClient;
    private onNodeClickedListener listener;
    private SubClientTreeAdapter subClientAdapter;
    private int clientId;
    private String subName;
    /**
     * Nothing here assigns this field again, so the adapter is always given false.
     */
    private boolean isCustomer = false;

    public MenuPopupWindow(Activity context, onNodeClickedListener listener) {
        super(context);
        activity = context;
        this.listener = listener;
        if (null == contentView) {
            initView();
        }

    }

    public void show() {
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        // 设置显示透明度
        ScreenUtil.backgroundAlpha(activity, 0.5f);
        // A new view is inflated only to serve as the parent for showAtLocation. The popup is
        // shifted down by the status bar height.
        View payment_view = LayoutInflater.from(activity).inflate(R.layout.layout_main_tab, null);
        // 显示PopupWindow

        showAtLocation(payment_view, Gravity.LEFT, 0, ScreenUtil.getStatusBarHeight(activity));
    }

    private void initView() {
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);

        contentView = inflater.inflate(R.layout.pop_menu, null);
        setContentView(contentView);
        // Full screen height minus the status bar; for example, 1920 - 72 = 1848 px.
        setHeight(ScreenUtil.getScreenHeightInPx(activity)-ScreenUtil.getStatusBarHeight(activity));
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable with outside touches on, so a tap outside closes the popup and runs the
        // dismiss listener.
        setFocusable(true);
        setOutsideTouchable(true);
        update();

        lvSubClient = (PullToRefreshListView) contentView.findViewById(R.id.listview);
        lvSubClient.setPullRefreshEnabled(true);
        lvSubClient.setPullLoadEnabled(true);
        lvSubClient.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                GetClientListReq request = new GetClientListReq();
                HttpClient httpClient = HttpClient.getInstance(activity);
                // The responses come back to this popup's onResponseSuccess or onResponseFail.
                httpClient.get(request, MenuPopupWindow.this);
            }

            // Pull-up loading is turned on, but this handler makes no request.
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

            }
        });

        // The first load starts as soon as the popup is built, before show() is called.
        HttpClient.getInstance(activity).get(new GetClientListReq(), this);

        setAnimationStyle(R.style.AnimationLeftFade);
        setAnimationStyle(R.style.AnimationLeftFade);
        setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                ScreenUtil.backgroundAlpha(activity, 1f);
            }
        });

        contentView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false leaves touches to the list and to the popup's own handling.
                return false;
            }
        });
    }

    @Override
    public void onResponseFail(String tag, int errorCode) {
        // Only the client-list tag is handled. On failure the refresh indicators are still closed.
        switch (tag) {
            case "GetClientListReq":
                stopLoadAndRefresh();
                break;
        }
    }

    @Override
    public void onResponseSuccess(BaseResponse res, String tag) {
        switch (tag) {
            case "GetClientListReq":
                stopLoadAndRefresh();
                GetClientListRes clientListRes = (GetClientListRes) res;
                if (clientListRes != null) {
                    // The root client is reported before any tap, so the listener receives it on
                    // every load, including pull-to-refresh.
                    clientId = clientListRes.getId();
                    subName = clientListRes.getName();
                    listener.onNodeClicked(clientId, subName);
                    // The list is cleared and renumbered from 1 on each response, so a refresh
                    // replaces the list rather than adding to it.
                    mSubClientDatas.clear();
                    subCount = 1;
                    SubClient main = new SubClient(subCount, 0, clientListRes.getName() + "", clientListRes.getId());
                    mSubClientDatas.add(main);
                    ErgodicSubClient(subCount, clientListRes.getSubClient());
                    // If the adapter constructor throws IllegalAccessException, the popup is
                    // closed and the error is printed.
                    try {
                        subClientAdapter = new SubClientTreeAdapter(lvSubClient.getRefreshableView(), activity, mSubClientDatas, 1);
                        subClientAdapter.setShowGpsNumAndSubGpsNum(isCustomer);
                        subClientAdapter.setOnChickNodeListener(new SubClientTreeAdapter.onChickNodeListener() {
                            @Override
                            public void onChickNode(String name, int Id) {
                                subName = name;
                                clientId = Id;
                                listener.onNodeClicked(clientId,subName);
                                // The popup closes after a node is chosen, but only if it is on
                                // screen.
                                if (isShowing()) {
                                    dismiss();
                                }
                            }

                            @Override
                            public boolean onTouch(float x, float y) {
                                return false;
                            }
                        });
                    } catch (IllegalAccessException e) {
                        if (isShowing()) {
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
     * A depth-first walk that renumbers nodes in list order. For example, root 1 with children A
     * (which has child A1) and B gives A id 2 with parent 1, A1 id 3 with parent 2, and B id 4
     * with parent 1. Id is the parent's new id, and an empty list ends the recursion.
     */
    void ErgodicSubClient(int Id, List<SubClient> subClientList) {
        if (subClientList.size() > 0) {

            for (int i = 0; i < subClientList.size(); i++) {
                subClientList.get(i).setParentId(Id);
                subClientList.get(i).set_id(++subCount);
                mSubClientDatas.add(subClientList.get(i));
                ErgodicSubClient(subCount, subClientList.get(i).getSubClient());
            }
        }

    }

    /**
     * Ends both the pull-down and pull-up indicators. lvSubClient is null only until initView
     * assigns it.
     */
    public void stopLoadAndRefresh() {
        if (lvSubClient != null) {
            lvSubClient.onPullUpRefreshComplete();
            lvSubClient.onPullDownRefreshComplete();
        }
    }

    public interface onNodeClickedListener {
        void onNodeClicked(int clientId, String clientName);
    }
}
