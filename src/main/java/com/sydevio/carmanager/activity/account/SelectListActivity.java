/*
 * Shows a selectable list in one of three modes chosen by the type extra. Type 2 lists driver
 * accounts for a single choice, and types 0 and 1 list a client's vehicles for multiple choices.
 * Vehicles load in two steps: the GetCusClientListReq reply supplies clientId and triggers
 * FindVehiclesReq for the current page, and each page of up to 10 is appended. Typing in the
 * search box sends a separate keyword request whose reply replaces the list, and clearing the box
 * reloads the normal list. On confirm, types 2 and 1 return the selection through setResult, while
 * type 0 posts DriverBindReq and closes only once the server accepts it.
 */
package com.sydevio.carmanager.activity.account;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.ixreno.control.util.ToastUtil;
import com.sydevio.carmanager.R;
import com.sydevio.carmanager.adapter.account.SelectCarListAdapter;
import com.sydevio.carmanager.adapter.account.SelectListAdapter;
import com.sydevio.carmanager.base.BaseActivity;
import com.sydevio.carmanager.constant.AppConstant;
import com.sydevio.carmanager.server.HttpClient;
import com.sydevio.carmanager.server.account.Req.AccountListReq;
import com.sydevio.carmanager.server.account.Req.DriverBindReq;
import com.sydevio.carmanager.server.account.bean.AccountListDto;
import com.sydevio.carmanager.server.account.bean.DriverBindDto;
import com.sydevio.carmanager.server.base.BaseResponse;
import com.sydevio.carmanager.server.base.HttpResponseListener;
import com.sydevio.carmanager.server.client.Req.FindVehiclesReq;
import com.sydevio.carmanager.server.client.Req.GetCusClientListReq;
import com.sydevio.carmanager.server.client.Req.SearchVehicleReq;
import com.sydevio.carmanager.server.client.Res.FindVehiclesRes;
import com.sydevio.carmanager.server.client.Res.SearchVehicleRes;
import com.sydevio.carmanager.server.client.bean.BasVehicle;
import com.sydevio.carmanager.server.client.bean.VehicleSearchDto;
import com.sydevio.carmanager.server.monitor.Res.GetClientListRes;
import com.sydevio.carmanager.view.pullrefresh.PullToRefreshBase;
import com.sydevio.carmanager.view.pullrefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class SelectListActivity extends BaseActivity implements View.OnClickListener {
    private TextView tvCancel, tvSure;
    private LinearLayout nothingLayout;
    private EditText searchEditView;
    private ListView listView;
    private TextView tvName, tvPhone;
    private LinearLayout llUser;
    private PullToRefreshListView pullToRefreshListView;
    private SelectListAdapter adapter;
    /**
     * True while the list holds search results; clearing the box reloads the normal list only when
     * this is set, and vehicle pull-up paging is refused while it is set.
     */
    private boolean isSearch = false;
    /**
     * 0, 1 or 2 from the launching intent; it decides the adapter, the requests and the confirm
     * behaviour.
     */
    private int type = 0;
    private SelectCarListAdapter adapter1;
    /**
     * Driver accounts for type 2, shared with adapter, so every change must be followed by
     * notifyDataSetChanged.
     */
    List<AccountListDto.DataBean> list = new ArrayList<AccountListDto.DataBean>();
    /**
     * Vehicles for types 0 and 1, shared with adapter1; the click flag on each item holds the
     * user's selection.
     */
    private ArrayList<BasVehicle> vehicleList = new ArrayList<>();
    /**
     * Next vehicle page to request, starting at 1; the FindVehiclesReq case shows how it advances.
     */
    private int page = 1;
    /**
     * Stays 0 until the GetCusClientListReq reply arrives; the vehicle list and vehicle search
     * requests both use it.
     */
    private int clientId;
    /**
     * Whether the vehicle list can load another page; it is pushed to the pull-to-refresh view
     * after each vehicle reply.
     */
    private boolean hasMore;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_list);
        type = getIntent().getIntExtra("type", 0);
        initView();
    }

    private void initView() {
        nothingLayout = findViewById(R.id.nothing_layout);
        llUser = findViewById(R.id.llUser);
        searchEditView = (EditText) findViewById(R.id.ed_afterloan_search);
        tvName = findViewById(R.id.tvName);
        tvPhone = findViewById(R.id.tvPhone);
        tvCancel = findViewById(R.id.tv_cancel);
        tvSure = findViewById(R.id.tv_sure);
        pullToRefreshListView = findViewById(R.id.activity_commodity_list_listView);
        listView = pullToRefreshListView.getRefreshableView();

        String title = "";
        // Types 0 and 1 differ only in the visible user row showing the current user's name and
        // account; type 2 gets its own hint and title.
        switch (type) {
            case 0:
                llUser.setVisibility(View.VISIBLE);
                tvName.setText("姓名：" + AppConstant.userName);
                tvPhone.setText("账号：" + AppConstant.userCode);
                searchEditView.setHint("搜车牌号");
                title = "绑定车辆";
                break;
            case 1:
                llUser.setVisibility(View.GONE);
                searchEditView.setHint("搜车牌号");
                title = "绑定车辆";
                break;
            case 2:
                llUser.setVisibility(View.GONE);
                searchEditView.setHint("搜手机号");
                title = "司机账号";
                break;
        }

        tvCancel.setOnClickListener(this);
        tvSure.setOnClickListener(this);

        Toolbar toolbar = findViewById(R.id.toolbar);
        TextView mTextView = findViewById(R.id.title);
        mTextView.setText(title);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_HOME_AS_UP
                | ActionBar.DISPLAY_SHOW_CUSTOM);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        searchEditView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Type 2 searches accounts by keyword; the other types search vehicles within
                // clientId.
                if (type == 2) {
                    if (!TextUtils.isEmpty(s.toString())) {
                        isSearch = true;
                        // Captured so the reply can be compared with the box content when it
                        // arrives.
                        final String keyword = s.toString();
                        HttpClient.getInstance(SelectListActivity.this).get(
                                new AccountListReq(s.toString()),
                                new HttpResponseListener() {
                                    @Override
                                    public void onResponseSuccess(BaseResponse response, String messages) {
                                        // Drops replies to outdated keywords: if the user kept
                                        // typing, the newer request's reply fills the list
                                        // instead.
                                        if (!keyword.equals(searchEditView.getText().toString())) {
                                            return;
                                        }
                                        AccountListDto accountListDto = (AccountListDto) response;
                                        if (accountListDto != null) {
                                            if (accountListDto.getData().size() > 0) {
                                                list.clear();
                                                list.addAll(accountListDto.getData());
                                                adapter.notifyDataSetChanged();
                                                nothingLayout.setVisibility(View.GONE);
                                            } else {
                                                list.clear();
                                                adapter.notifyDataSetChanged();
                                                nothingLayout.setVisibility(View.VISIBLE);
                                            }
                                        }
                                    }

                                    @Override
                                    public void onResponseFail(String message, int code) {
                                    }
                                }
                        );
                    } else {
                        nothingLayout.setVisibility(View.GONE);
                        // Reloads the full account list only when leaving search mode, so erasing
                        // text that never started a search sends nothing.
                        if (isSearch) {
                            isSearch = false;
                            list.clear();
                            adapter.notifyDataSetChanged();
                            HttpGet(new AccountListReq(""));
                        }
                    }
                } else {
                    if (!TextUtils.isEmpty(s.toString())) {
                        isSearch = true;

                        final String keyword = s.toString();
                        VehicleSearchDto dto = new VehicleSearchDto(clientId, s.toString());
                        HttpClient.getInstance(SelectListActivity.this).post(
                                new SearchVehicleReq(dto),
                                new HttpResponseListener() {
                                    @Override
                                    public void onResponseSuccess(BaseResponse response, String messages) {
                                        // Same stale-reply check as the account search, so only
                                        // the reply for the current text updates the vehicle list.
                                        if (!keyword.equals(searchEditView.getText().toString())) {
                                            return;
                                        }
                                        SearchVehicleRes searchVehicleRes = (SearchVehicleRes) response;
                                        if (searchVehicleRes != null) {
                                            if (searchVehicleRes.getVehicleList().size() > 0) {
                                                vehicleList.clear();
                                                vehicleList.addAll(searchVehicleRes.getVehicleList());
                                                adapter1.notifyDataSetChanged();
                                                nothingLayout.setVisibility(View.GONE);
                                                // A full page of 10 marks more data, but a pull-up
                                                // during a search is still refused in
                                                // onPullUpToRefresh.
                                                hasMore = searchVehicleRes.getVehicleList().size() < 10 ? false : true;
                                            } else {
                                                hasMore = false;
                                                vehicleList.clear();
                                                adapter1.notifyDataSetChanged();
                                                nothingLayout.setVisibility(View.VISIBLE);
                                            }
                                        }
                                        pullToRefreshListView.setHasMoreData(hasMore);
                                    }

                                    @Override
                                    public void onResponseFail(String message, int code) {
                                    }
                                }, true
                        );
                    } else {
                        nothingLayout.setVisibility(View.GONE);
                        if (isSearch) {
                            isSearch = false;
                            vehicleList.clear();
                            adapter1.notifyDataSetChanged();
                            // reload the list from the first page
                            page = 1;
                            HttpGet(new FindVehiclesReq(clientId, page));
                        }
                    }
                }
            }
        });

        // Only the adapter for the current type is created and the other stays null, so account
        // paths use only adapter and vehicle paths only adapter1.
        if (type == 2) {
            adapter = new SelectListAdapter(this, R.layout.item_select_list, list);
            adapter.setOnLayoutClickListener(new SelectListAdapter.OnLayoutClickListener() {
                @Override
                public void onLayoutClick(int position, AccountListDto.DataBean resource) {
                    // Single selection: all flags are cleared before the tapped row is marked, so
                    // at most one account is ever marked.
                    for (int i = 0; i < list.size(); i++) {
                        list.get(i).setClick(false);
                    }
                    list.get(position).setClick(true);
                    adapter.notifyDataSetChanged();
                }
            });
            listView.setAdapter(adapter);
        } else {
            adapter1 = new SelectCarListAdapter(this, R.layout.item_select_list,
                    vehicleList);
            adapter1.setOnLayoutClickListener(new SelectCarListAdapter.OnLayoutClickListener() {
                @Override
                public void onLayoutClick(int position, BasVehicle resource) {
                    // Toggles the tapped vehicle, allowing any number to be marked.
                    vehicleList.get(position).setClick(!vehicleList.get(position).getClick());
                    adapter1.notifyDataSetChanged();
                }
            });
            listView.setAdapter(adapter1);

        }

        listView = pullToRefreshListView.getRefreshableView();
        pullToRefreshListView.setPullLoadEnabled(true);
        pullToRefreshListView.setPullRefreshEnabled(true);
        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Turns off pull-up until the reload's reply sets hasMoreData again.
                pullToRefreshListView.setHasMoreData(false);
                if (type == 2) {
                    HttpGet(new AccountListReq(""));
                } else {
                    // Resetting page makes the chained FindVehiclesReq fetch page 1, whose reply
                    // replaces the list.
                    page = 1;
                    HttpGet(new GetCusClientListReq());
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                if (type == 2) {
                    // The account request has no paging, so a pull-up simply reloads the whole
                    // list.
                    HttpGet(new AccountListReq(""));
                } else if (isSearch) {
                    pullToRefreshListView.onPullUpRefreshComplete();
                    pullToRefreshListView.setHasMoreData(false);
                } else {
                    // The next page is requested through GetCusClientListReq, whose reply sends
                    // FindVehiclesReq with the current page.
                    HttpGet(new GetCusClientListReq());
                }
            }
        });

        // Initial load: accounts directly, or vehicles through the client lookup.
        if (type == 2) {
            HttpGet(new AccountListReq(""));
        } else {
            HttpGet(new GetCusClientListReq());
        }
    }

    @Override
    public void onResponseSuccess(BaseResponse response, String requestName) {
        super.onResponseSuccess(response, requestName);
        switch (requestName) {
            case "AccountListReq":
                // Both refresh indicators are ended, whichever gesture started the request.
                pullToRefreshListView.onPullUpRefreshComplete();
                pullToRefreshListView.onPullDownRefreshComplete();
                list.clear();
                if (response != null) {
                    AccountListDto accountListDto = (AccountListDto) response;
                    if (accountListDto.getData().size() > 0) {
                        list.addAll(accountListDto.getData());
                        adapter.notifyDataSetChanged();
                        nothingLayout.setVisibility(View.GONE);
                    } else {
                        adapter.notifyDataSetChanged();
                        nothingLayout.setVisibility(View.VISIBLE);
                    }
                }
                // Always set to true, so pull-up stays available for the account list.
                pullToRefreshListView.setHasMoreData(true);
                break;
            case "DriverBindReq":
                DriverBindDto driverBindDto = (DriverBindDto) response;
                if (driverBindDto.isSuccess()) {
                    ToastUtil.showMessage(this, "绑定成功");
                    finish();
                } else {
                    // Falls back to a fixed failure text when the server sends no message.
                    if (driverBindDto.getMsg() == null) {
                        ToastUtil.showMessage(this, "绑定失败");
                    } else {
                        ToastUtil.showMessage(this, driverBindDto.getMsg());
                    }
                }
                break;
            case "GetCusClientListReq":
                GetClientListRes getClientListRes = (GetClientListRes) response;
                // Refreshes clientId on every vehicle load before asking for the vehicles
                // themselves.
                clientId = getClientListRes.getId();
                HttpGet(new FindVehiclesReq(clientId, page));
                break;
            case "FindVehiclesReq":
                pullToRefreshListView.onPullUpRefreshComplete();
                pullToRefreshListView.onPullDownRefreshComplete();

                FindVehiclesRes findVehiclesRes = (FindVehiclesRes) response;
                // Example: page 1 returns 10 vehicles, so the list is cleared and filled, page
                // becomes 2 and hasMore is true. Page 2 then returns 4 vehicles, page moves to 3
                // and back to 2, and hasMore turns false.
                if (findVehiclesRes.getVehicleList().size() > 0) {
                    hasMore = true;
                    // Only the first page replaces the list; later pages are appended.
                    if (page <= 1) {
                        vehicleList.clear();
                    }
                    page++;
                    vehicleList.addAll(findVehiclesRes.getVehicleList());
                    adapter1.notifyDataSetChanged();
                    nothingLayout.setVisibility(View.GONE);
                    if (findVehiclesRes.getVehicleList().size() < 10) {
                        page--;
                        hasMore = false;
                    }
                } else {
                    // An empty first page clears the list and shows the empty view, while an empty
                    // later page keeps what is already shown.
                    if (page == 1) {
                        vehicleList.clear();
                        adapter1.notifyDataSetChanged();
                        nothingLayout.setVisibility(View.VISIBLE);
                    }
                    hasMore = false;
                }
                pullToRefreshListView.setHasMoreData(hasMore);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel:
                finish();
                break;
            case R.id.tv_sure:
                if (type == 2) {
                    boolean click = false;
                    String userName = "";
                    String userCode = "";
                    // Takes the last marked account; the single-select listener keeps at most one
                    // marked.
                    for (int i = 0; i < list.size(); i++) {
                        if (list.get(i).getClick()) {
                            userName = list.get(i).getUserName();
                            userCode = list.get(i).getUserCode();
                            click = true;
                        }
                    }
                    if (click) {
                        // The launching intent is reused as the result, so extras it arrived with,
                        // such as type, travel back as well.
                        Intent intent = getIntent();
                        intent.putExtra("user", userName);
                        intent.putExtra("code", userCode);
                        setResult(RESULT_OK, intent);
                        finish();
                    } else {
                        Toast.makeText(this, "至少选择一个司机账号", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    if (type == 0) {
                        ArrayList<Integer> carList = new ArrayList<>();
                        boolean click = false;
                        for (int i = 0; i < vehicleList.size(); i++) {
                            if (vehicleList.get(i).getClick()) {
                                carList.add(vehicleList.get(i).getId());
                                click = true;
                            }
                        }
                        Integer[] id = carList.toArray(new Integer[carList.size()]);
                        if (click) {
                            // Binds the chosen vehicle ids to AppConstant.userId; the screen stays
                            // open until the DriverBindReq reply decides.
                            HttpPost(new DriverBindReq(new DriverBindDto(id, AppConstant.userId)));
                        } else {
                            Toast.makeText(this, "至少选择一个车辆", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        if (type == 1) {
                            ArrayList<Integer> carList = new ArrayList<>();
                            ArrayList<String> carName = new ArrayList<>();
                            boolean click = false;
                            for (int i = 0; i < vehicleList.size(); i++) {
                                if (vehicleList.get(i).getClick()) {
                                    carList.add(vehicleList.get(i).getId());
                                    carName.add(vehicleList.get(i).getVehicleNo());
                                    click = true;
                                }
                            }
                            if (click) {
                                Intent intent = getIntent();
                                // Empty user and code keep the same result keys that type 2
                                // returns, alongside the chosen vehicle ids and numbers.
                                intent.putExtra("user", "");
                                intent.putExtra("code", "");
                                intent.putIntegerArrayListExtra("carList", carList);
                                intent.putStringArrayListExtra("carName",carName);
                                setResult(RESULT_OK, intent);
                                finish();
                            } else {
                                Toast.makeText(this, "至少选择一个车辆", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                }
                break;
        }
    }

    /**
     * Ends both refresh indicators so a failed load does not leave the list spinning; other
     * failure handling is left to the superclass call.
     */
    @Override
    public void onResponseFail(String responseMsg, int requestCode) {
        super.onResponseFail(responseMsg, requestCode);
        pullToRefreshListView.onPullUpRefreshComplete();
        pullToRefreshListView.onPullDownRefreshComplete();
    }
}
