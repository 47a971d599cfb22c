/*
 * Shows a pull-to-refresh, paged list of system notices (request type "2") and opens a detail
 * screen for a tapped entry. onViewCreated connects the adapter to the list, sends the first page
 * request and installs the pull listeners. Pull-down resets page to 1 and pull-up advances it, and
 * both go through HttpGet. onResponseSuccess replaces the list on page 1 and appends otherwise,
 * while onResponseFail steps the page back. onDestroy drops the views, the adapter and the list.
 */
package com.sydevio.carmanager.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sydevio.carmanager.R;
import com.sydevio.carmanager.activity.MsgAramActivity;
import com.sydevio.carmanager.adapter.AramMsgAdapter;
import com.sydevio.carmanager.base.BaseFragment;
import com.sydevio.carmanager.server.base.BaseResponse;
import com.sydevio.carmanager.server.clientMore.Req.GetNoticeInfoReq;
import com.sydevio.carmanager.server.clientMore.Res.GetAlarmInfoEty;
import com.sydevio.carmanager.server.clientMore.Res.GetAlarmInfoRes;
import com.sydevio.carmanager.view.pullrefresh.PullToRefreshBase;
import com.sydevio.carmanager.view.pullrefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class SystemWarningFragement extends BaseFragment {
    private View mRootView;
    PullToRefreshListView pullToRefreshListView;
    AramMsgAdapter adapter;
    ListView mListview;
    /**
     * Backing data for the adapter. It is cleared and refilled in place, so the adapter keeps
     * reading the same list object.
     */
    List<GetAlarmInfoEty> list = new ArrayList<>();
    /**
     * Last page requested. When it is 1, the next successful response rebuilds the list from
     * scratch.
     */
    int page;
    String type;


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is kept when the view is re-created, so a second call returns it
        // without inflating again or reapplying the pull settings.
        if (mRootView != null) {
            return mRootView;
        }
        mRootView = inflater.inflate(R.layout.fragment_msg,null);
        pullToRefreshListView = mRootView.findViewById(R.id.lvBaseActivity);
        mListview = pullToRefreshListView.getRefreshableView();
        // Both directions are enabled: pull-down reloads page 1 and pull-up fetches the next page.
        pullToRefreshListView.setPullRefreshEnabled(true);
        pullToRefreshListView.setPullLoadEnabled(true);
        return mRootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The adapter reads list directly, so later changes reach the screen only through
        // notifyDataSetChanged.
        adapter = new AramMsgAdapter(getActivity(),list);
        mListview.setAdapter(adapter);
        page = 1;
        type ="2";
        // The first load asks for page 1 with both trailing numeric arguments set to 0, the same
        // values the pull handlers use.
        HttpGet(new GetNoticeInfoReq(1,type, 0,0));
        mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The entry is marked with status "3" and redrawn before the detail screen opens,
                // so the row already shows the new status on return.
                list.get(position).setStatus("3");
                adapter.notifyDataSetChanged();
                Intent intent = new Intent(getActivity(), MsgAramActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("item",adapter.getItem(position));
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                page = 1;
                HttpGet(new GetNoticeInfoReq(page,type,0,0));
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The page is advanced before the request; if that page comes back empty or fails,
                // the response handlers step it back.
                page++;
                HttpGet(new GetNoticeInfoReq(page,type,0,0));
            }
        });
    }

    @Override
    public void onResponseSuccess(BaseResponse response, String requestName) {
        // onDestroy nulls the view and the list, so a response arriving afterwards must not touch them.
        if (pullToRefreshListView == null || list == null) {
            return;
        }
        // Both indicators are stopped whichever pull triggered the request, since this screen
        // holds only one list.
        pullToRefreshListView.onPullUpRefreshComplete();
        pullToRefreshListView.onPullDownRefreshComplete();
        switch (requestName){
            case "GetNoticeInfoReq":
                if(response!=null){
                    // Page 1 replaces the contents; any later page is appended below what is
                    // already shown.
                    if(page==1){
                        list.clear();
                    }
                    list.addAll((GetAlarmInfoRes)response);
                    // Example: pulling up from page 2 requests page 3; an empty reply leaves the
                    // list unchanged and sets page back to 2, so the next pull-up asks for 3
                    // again.
                    if (((GetAlarmInfoRes) response).isEmpty() && page > 1) page--;
                    adapter.notifyDataSetChanged();
                }
                break;
        }
    }

    @Override
    public void onResponseFail(String requestName, int code) {
        super.onResponseFail(requestName, code);
        // A failed later page is stepped back so the next pull-up asks for it again.
        if ("GetNoticeInfoReq".equals(requestName) && page > 1) {
            page--;
        }
        // The view can already be gone after onDestroy, so the indicators are only stopped while
        // it still exists.
        if (pullToRefreshListView != null) {
            pullToRefreshListView.onPullUpRefreshComplete();
            pullToRefreshListView.onPullDownRefreshComplete();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mListview = null;
        pullToRefreshListView = null;
        if (list != null) {
            list.clear();
            list = null;
        }
        adapter = null;
        mRootView = null;

    }
}
