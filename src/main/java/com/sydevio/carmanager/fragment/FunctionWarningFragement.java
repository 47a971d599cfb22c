/*
 * Lists alarm messages of type "1" in a pull-to-refresh list. It loads page 1 when the view is
 * created, reloads page 1 on pull-down and asks for the next page on pull-up. onResponseSuccess
 * clears the list for page 1 and otherwise appends to it, and the adapter wraps that same list.
 * page is shared by the two pull callbacks and both response handlers. Tapping a row marks it
 * status "3" locally and opens its detail screen.
 */
package com.sydevio.carmanager.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.sydevio.carmanager.R;
import com.sydevio.carmanager.activity.MsgAramActivity;
import com.sydevio.carmanager.adapter.AramMsgAdapter;
import com.sydevio.carmanager.base.BaseFragment;
import com.sydevio.carmanager.server.base.BaseResponse;
import com.sydevio.carmanager.server.clientMore.Req.GetAlarmInfoReq;
import com.sydevio.carmanager.server.clientMore.Res.GetAlarmInfoEty;
import com.sydevio.carmanager.server.clientMore.Res.GetAlarmInfoRes;
import com.sydevio.carmanager.view.pullrefresh.PullToRefreshBase;
import com.sydevio.carmanager.view.pullrefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * desc ：功能告警
 */
public class FunctionWarningFragement extends BaseFragment {
    ListView mListview;
    private View mRootView;
    AramMsgAdapter adapter ;
    /**
     * The adapter wraps this same list, and responses fill it in place.
     */
    List<GetAlarmInfoEty> list = new ArrayList<GetAlarmInfoEty>() ;

    int page ;
    String  type ;
    PullToRefreshListView pullToRefreshListView ;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The root view is inflated only once and returned again on later calls, so the list
        // control and its settings are kept.
        if (mRootView != null) {
            return mRootView;
        }

        mRootView = inflater.inflate(R.layout.fragment_msg, null);

        pullToRefreshListView = (PullToRefreshListView) mRootView.findViewById(R.id.lvBaseActivity);
        mListview = pullToRefreshListView.getRefreshableView();
        pullToRefreshListView.setPullRefreshEnabled(true);
        pullToRefreshListView.setPullLoadEnabled(true);


        return mRootView;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


        adapter = new AramMsgAdapter(getActivity(),list) ;
        mListview.setAdapter(adapter);

        // Each time the view is created, paging restarts at page 1 and the first page is
        // requested.
        page = 1 ;
        type = "1" ;
        HttpGet(new GetAlarmInfoReq(page , type , 0 , 0));

        mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                GetAlarmInfoEty item = adapter.getItem(position);
                // The status changes only in the local list; nothing is sent to the server here.
                list.get(position).setStatus("3") ;
                adapter.notifyDataSetChanged();

                Intent intent = new Intent(getActivity(), MsgAramActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("item",item);
                intent.putExtras(bundle);
                startActivity(intent);

            }
        });


        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                page = 1 ;
                HttpGet(new GetAlarmInfoReq(page , type , 0 , 0));
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // page is raised before the response arrives and is lowered again on failure or on
                // an empty result.
                page += 1 ;
                HttpGet(new GetAlarmInfoReq(page , type , 0 , 0));
            }
        });
    }


    @Override
    public void onResponseSuccess(BaseResponse res, String requestName) {

        // Both pull indicators are closed for every successful response before it is routed by
        // name.
        pullToRefreshListView.onPullUpRefreshComplete();
        pullToRefreshListView.onPullDownRefreshComplete();

        switch (requestName) {

            case "GetAlarmInfoReq":
                GetAlarmInfoRes getAlarmInfoRes = (GetAlarmInfoRes) res;
                if (getAlarmInfoRes!=null){
                    //添加数据
                    if (page == 1) list.clear() ;
                    // The response is itself a collection of GetAlarmInfoEty, and all of it is
                    // appended.
                    list.addAll(getAlarmInfoRes);
                    // Example: on page 3, an empty result sets page back to 2, so the next pull-up
                    // asks for page 3 again.
                    if (getAlarmInfoRes.isEmpty() && page > 1) page -= 1 ;
                    //刷新
                    adapter.notifyDataSetChanged();
                }
                break;
        }
    }

    @Override
    public void onResponseFail(String requestName, int errorCode) {
        super.onResponseFail(requestName, errorCode);
        // The page > 1 check keeps page from going below 1 when the first page fails.
        if ("GetAlarmInfoReq".equals(requestName) && page > 1) page -= 1 ;
        if (pullToRefreshListView != null) {
            pullToRefreshListView.onPullUpRefreshComplete();
            pullToRefreshListView.onPullDownRefreshComplete();
        }
    }
}
