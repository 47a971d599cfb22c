/*
 * Displays one pull-to-refresh alarm list and leaves all fetching to the listener its parent sets.
 * The arguments must hold "type" and "list" before attach, because onAttach reads them. The
 * listener must be set before onCreate, because initView asks it for page 1 at once. Pull-down
 * resets page to 1 and pull-up increments it, and each is reported through onRefresh with this
 * list's type. The parent fills the list, may step the page back with setPage, and calls
 * stopLoadAndRefresh to end the pull and redraw.
 */
package com.sydevio.carmanager.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sydevio.carmanager.R;
import com.sydevio.carmanager.adapter.WarningListViewAdapter;
import com.sydevio.carmanager.base.BaseFragment;
import com.sydevio.carmanager.server.clientMore.Res.GetAlarmInfoEty;
import com.sydevio.carmanager.view.pullrefresh.PullToRefreshBase;
import com.sydevio.carmanager.view.pullrefresh.PullToRefreshListView;

import java.util.ArrayList;

/**
 * 用于报警的Fragment
 */

public class WarningListFragment extends BaseFragment {
    private View view;
    private ListView listView;
    private PullToRefreshListView pullToRefreshListView;
    private LinearLayout nothingLayout;

    private OnItemClickListener listener;

    private WarningListViewAdapter adapter;

    /**
     * List taken from the arguments; the adapter displays it and the parent refills it.
     */
    private ArrayList<GetAlarmInfoEty> list;

    private int page;   //刷新页码
    private int type;   //用于区分哪个列表被操作

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        initData();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Returns the view inflated in onCreate; inflater and container are not used.
        return view;
    }

    private void initData() {
        type = getArguments().getInt("type");
        list = (ArrayList<GetAlarmInfoEty>) getArguments().getSerializable("list");
        page = 1;
    }

    private void initView() {
        view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_warning_list, null);
        nothingLayout = view.findViewById(R.id.nothing_layout);
        pullToRefreshListView = view.findViewById(R.id.listview);
        pullToRefreshListView.setPullRefreshEnabled(true);
        pullToRefreshListView.setPullLoadEnabled(true);

        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                page = 1;
                listener.onRefresh(type, page);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The page is incremented before asking. Stepping back after an empty or failed
                // page is done by the parent through setPage.
                page++;
                listener.onRefresh(type, page);
            }
        });

        listView = pullToRefreshListView.getRefreshableView();
        adapter = new WarningListViewAdapter(getActivity(), R.layout.item_warning_listview, list);
        adapter.setOnItemClickListener(new WarningListViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, GetAlarmInfoEty item) {
                if (listener != null) {
                    listener.onItemClick(position, item, type);
                }
            }

            @Override
            public void onNothing(boolean isNothing) {
                // The adapter reports whether it has no rows, and the empty placeholder is shown
                // or hidden to match.
                nothingLayout.setVisibility(isNothing ? LinearLayout.VISIBLE : LinearLayout.GONE);
            }
        });
        listView.setAdapter(adapter);
        // The first page is requested as soon as the view has been built.
        listener.onRefresh(type, page);
    }

    /**
     * 停止刷新
     */
    public void stopLoadAndRefresh() {
        // The null checks let the parent call this before onCreate has built the views.
        if (pullToRefreshListView != null) {
            pullToRefreshListView.onPullUpRefreshComplete(); //停止加载
            pullToRefreshListView.onPullDownRefreshComplete(); //停止刷新
        }

        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Starts over at page 1, and the parent's reply for page 1 replaces the list.
     */
    public void refresh() {
        page = 1;
        listener.onRefresh(type, page);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * listType carries the "type" argument (1 or 2 in the parent), so one listener can serve both
     * lists.
     */
    public interface OnItemClickListener {
        void onItemClick(int position, GetAlarmInfoEty item, int listType);

        void onRefresh(int listType, int page);
    }

    public int getPage() {
        return this.page;
    }

    public void setPage(int page) {
        this.page = page;
    }
}
