/*
 * Shows a left-side popup that lists a client and its subclients as a tree and reports the chosen
 * client to an onNodeClickedListener. Building the popup already requests the client list. A
 * pull-down refresh sends the same request, and both results arrive in onResponseSuccess. A
 * successful response flattens the client tree into mSubClientDatas, numbering nodes from the
 * static subCount, and installs a new SubClientTreeAdapter. Tapping a node reports its id and name
 * and closes the popup. show dims the activity to half opacity, and the dismiss listener restores
 * full opacity.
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
import com.sydevio.carmanager.server.client.Req.GetCusClientListReq;
import com.sydevio.carmanager.server.monitor.Res.GetClientListRes;
import com.sydevio.carmanager.server.monitor.bean.SubClient;
import com.sydevio.carmanager.utils.ScreenUtil;
import com.sydevio.carmanager.view.pullrefresh.PullToRefreshBase;
import com.sydevio.carmanager.view.pullrefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class CustomerMenuPopupWindow extends PopupWindow implements HttpResponseListener {
    private List<SubClient> mSubClientDatas = new ArrayList<>();
    private View contentView;
    private Activity activity;
    private PullToRefreshListView lvSubClient;
    /**
     * Static, so it is shared by every instance; each successful load resets it to 1, and each
     * subclient added takes the next number as its _id.
     */
    private static int subCount = 0;
    private SubClientTreeAdapter subClientAdapter;
    private onNodeClickedListener listener;
    private int clientId;
    private String subName;


    public interface onNodeClickedListener {
        void onNodeClicked(int clientId, String subClientName);
    }

    public CustomerMenuPopupWindow(Activity context, onNodeClickedListener listener) {
        super(context);
        this.activity = context;
        this.listener = listener;
        // contentView is still null in a new object, so initView runs for every instance.
        if (contentView == null) {
            initView();
        }
    }

    public void show() {
        //防止虚拟软件的返回键返回
        this.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        ScreenUtil.backgroundAlpha(activity, 0.5f);
        //获取根布局，用于给popupwindow提供token
        View rootview = LayoutInflater.from(activity).inflate(
                R.layout.layout_main_tab, null);

        // The popup is placed at the left edge and moved down by the status bar height so it
        // starts just below it.
        showAtLocation(rootview, Gravity.LEFT, 0,
                ScreenUtil.getStatusBarHeight(activity));
    }

    private void initView() {
        contentView = LayoutInflater.from(activity).inflate(
                R.layout.pop_menu, null);
        this.setContentView(contentView);

        // The popup fills the screen below the status bar; for example, a 1920 px screen with a 72
        // px status bar gives a height of 1848 px.
        this.setHeight(ScreenUtil.getScreenHeightInPx(activity) - ScreenUtil.getStatusBarHeight(activity));
        this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);

        this.setFocusable(true);
        this.setOutsideTouchable(true);
        this.update();
        lvSubClient = contentView.findViewById(R.id.listview);
        lvSubClient.setPullRefreshEnabled(true);
        lvSubClient.setPullLoadEnabled(true);//设置可加载
        lvSubClient.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down sends the same request as the first load, and the reply rebuilds the
                // list in onResponseSuccess.
                HttpClient.getInstance(activity).get(new GetCusClientListReq(), CustomerMenuPopupWindow.this);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

            }
        });

        // The first load is sent at construction, before show, so the list may already be filled
        // when the popup appears.
        HttpClient.getInstance(activity).get(new GetCusClientListReq(), CustomerMenuPopupWindow.this);

        //设置PopupWindow进入和退出动画
        this.setAnimationStyle(R.style.AnimationLeftFade);
        this.setAnimationStyle(R.style.AnimationLeftFade);
        //设置背景透明度
        this.setOnDismissListener(new OnDismissListener() {

            @Override
            public void onDismiss() {
                ScreenUtil.backgroundAlpha(activity, 1f);
            }
        });

        contentView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false leaves the touch unconsumed, so the list and popup still handle
                // it.
                return false;
            }
        });
    }

    @Override
    public void onResponseSuccess(BaseResponse response, String tag) {
        switch (tag) {
            // Only the client-list reply is handled; replies with other tags are ignored.
            case "GetCusClientListReq":
                stopLoadAndRefresh();
                final GetClientListRes clientListRes = (GetClientListRes) response;
                if (clientListRes != null) {
                    clientId = clientListRes.getId();
                    subName = clientListRes.getName();
                    // The root client is reported on every successful load, so each refresh tells
                    // the caller the root is selected, even before a tap.
                    listener.onNodeClicked(clientId, subName);

                    mSubClientDatas.clear();
                    // Numbering restarts on every load, so ids stay consistent across refreshes;
                    // the root always gets id 1 and parent 0.
                    subCount = 1;
                    SubClient parent = new SubClient(subCount, 0, "" + clientListRes.getName(), clientListRes.getId());
                    mSubClientDatas.add(parent);

                    // Flattening example: root R has children A and B, and A has a child A1; R
                    // gets id 1, A gets 2 with parent 1, A1 gets 3 with parent 2, and B gets 4
                    // with parent 1.
                    ErgodicSubClient(subCount, clientListRes.getSubClient());
                    try {
                        // A new adapter is built for each reply, and the list view is passed in
                        // along with the flattened data.
                        subClientAdapter = new SubClientTreeAdapter(lvSubClient.getRefreshableView(), activity,
                                mSubClientDatas, 1);
                        subClientAdapter.setShowGpsNumAndSubGpsNum(true);
                        subClientAdapter.setOnChickNodeListener(new SubClientTreeAdapter.onChickNodeListener() {
                            @Override
                            public boolean onTouch(float radX, float rawY) {
                                return false;
                            }

                            @Override
                            public void onChickNode(String subClientName, int clientId) {
                                subName = subClientName;
                                CustomerMenuPopupWindow.this.clientId = clientId;
                                listener.onNodeClicked(CustomerMenuPopupWindow.this.clientId, subName);
                                if (isShowing()) {
                                    dismiss();
                                }
                            }
                        });
                    } catch (IllegalAccessException e) {
                        // If the adapter cannot be built, the popup is closed and the list keeps
                        // whatever adapter the field already held.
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
     * Has no effect until a load has created the adapter; the id is passed to the adapter
     * unchanged and the list is redrawn.
     */
    public void setSelection(int selectedClientId) {
        if (subClientAdapter != null) {
            subClientAdapter.setCurrentSelectPosition(selectedClientId);
            subClientAdapter.notifyDataSetChanged();
        }
    }

    public void stopLoadAndRefresh() {
        if (lvSubClient != null) {
            //上拉加载，下拉刷新停止
            lvSubClient.onPullUpRefreshComplete();
            lvSubClient.onPullDownRefreshComplete();
        }
    }

    /**
     * Visits the tree depth first and assigns each child its id before its own children, so every
     * node's parent id is lower than its id and each child follows its parent in the list.
     */
    void ErgodicSubClient(int parentId, List<SubClient> subs) {
        if (subs.size() > 0) {
            for (int i = 0; i < subs.size(); i++) {
                subs.get(i).setParentId(parentId);
                subs.get(i).set_id(++subCount);
                mSubClientDatas.add(subs.get(i));
                ErgodicSubClient(subCount, subs.get(i).getSubClient());
            }
        }
    }

    @Override
    public void onResponseFail(String tag, int errorCode) {
        switch (tag) {
            case "GetCusClientListReq":
                // A failed load only stops the refresh indicators; the list keeps its previous
                // contents.
                stopLoadAndRefresh();
                break;
        }
    }
}
