/*
 * Loads the operation history for one binding id, taken from the "bindId" intent extra, into a
 * pullable list. The first request is sent at the end of initView. Pulling down or up sends the
 * same OperateHisReq again, and the reply replaces the whole list in onResponseSuccess. Failures
 * only stop the refresh indicators.
 */
package com.sydevio.carmanager.activity.account;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.sydevio.carmanager.R;
import com.sydevio.carmanager.adapter.account.HistoryListAdapter;
import com.sydevio.carmanager.base.BaseActivity;
import com.sydevio.carmanager.server.account.Req.OperateHisReq;
import com.sydevio.carmanager.server.account.bean.OperateHisDto;
import com.sydevio.carmanager.server.base.BaseResponse;
import com.sydevio.carmanager.view.pullrefresh.PullToRefreshBase;
import com.sydevio.carmanager.view.pullrefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class HistoryActivity extends BaseActivity {

    private HistoryListAdapter adapter;
    private LinearLayout nothingLayout;
    private PullToRefreshListView pullToRefreshListView;
    private ListView listView;


    List<OperateHisDto.DataBean> list = new ArrayList<>();

    /**
     * Set from the "bindId" extra in onCreate, and 0 when the extra is absent; it is sent with
     * every history request.
     */
    private int bindId = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history);
        // Read before initView, because initView sends the first request with this id.
        bindId = getIntent().getIntExtra("bindId", 0);
        initView();
    }

    private void initView() {
        nothingLayout = (LinearLayout) findViewById(R.id.nothing_layout);
        pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.activity_list_listView);
        listView = pullToRefreshListView.getRefreshableView();

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView title = (TextView) findViewById(R.id.title);
        title.setText("操作记录");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_HOME_AS_UP | ActionBar.DISPLAY_SHOW_CUSTOM);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The adapter wraps the same list that onResponseSuccess clears and refills.
        adapter = new HistoryListAdapter(this, R.layout.item_history_list, list);

        listView.setAdapter(adapter);

        listView = pullToRefreshListView.getRefreshableView();
        pullToRefreshListView.setPullLoadEnabled(true);
        pullToRefreshListView.setPullRefreshEnabled(true);
        pullToRefreshListView
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
                    @Override
                    public void onPullDownToRefresh(
                            PullToRefreshBase<ListView> refreshView) {
                        // More-data is turned off while pulling down and turned back on when
                        // OperateHisReq succeeds.
                        pullToRefreshListView.setHasMoreData(false);
                        HttpGet(new OperateHisReq(bindId));
                    }

                    @Override
                    public void onPullUpToRefresh(
                            PullToRefreshBase<ListView> refreshView) {
                        // Pulling up repeats the full request, so it reloads rather than appends.
                        HttpGet(new OperateHisReq(bindId));
                    }
                });


        // The initial load, sent once per creation, not on every resume.
        HttpGet(new OperateHisReq(bindId));
    }

    @Override
    public void onResponseSuccess(BaseResponse response, String msg) {
        super.onResponseSuccess(response, msg);
        switch (msg) {
            // msg is the request name, and only the history request is handled.
            case "OperateHisReq":
                pullToRefreshListView.onPullUpRefreshComplete();
                pullToRefreshListView.onPullDownRefreshComplete();
                // Cleared before the reply is checked, then filled only from a non-empty data
                // list; an empty list shows the empty view.
                list.clear();
                if (response != null) {
                    OperateHisDto purchaseDto = (OperateHisDto) response;
                    if (purchaseDto.getData().size() > 0) {
                        list.addAll(purchaseDto.getData());
                        adapter.notifyDataSetChanged();
                        nothingLayout.setVisibility(View.GONE);
                    } else {
                        adapter.notifyDataSetChanged();
                        nothingLayout.setVisibility(View.VISIBLE);
                    }
                }
                // Restores pull-up loading after a successful reply.
                pullToRefreshListView.setHasMoreData(true);
                break;

        }
    }

    @Override
    public void onResponseFail(String requestName, int error) {
        super.onResponseFail(requestName, error);
        // Both indicators are stopped because either pull direction may have started the failed
        // request.
        pullToRefreshListView.onPullUpRefreshComplete();
        pullToRefreshListView.onPullDownRefreshComplete();
    }
}
