/*
 * Shows one client's vehicles in a list that loads more pages on pull-up, lets the user pick a
 * client from a popup menu, search its vehicles by keyword, delete rows, and open detail or add
 * screens. Android calls onAttach before onCreate, so initData builds vehicleList before initView
 * hands that same list to the adapter. Every later load changes that list in place and then calls
 * notifyDataSetChanged. Picking a client resets page to 1 and sends FindVehiclesReq.
 * onResponseSuccess appends pages of up to 10 rows and sets hasMore and page, which pull-up,
 * clearing the search box and onResume all reuse. Responses are routed by request name, and each
 * request type has its own branch.
 */
package com.sydevio.carmanager.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.sydevio.carmanager.R;
import com.sydevio.carmanager.activity.AddInstallActivity;
import com.sydevio.carmanager.activity.CustomerDetailActivity;
import com.sydevio.carmanager.activity.EditCustomerInfoActivity;
import com.sydevio.carmanager.activity.EditCustomerInfoActivityHuaSu;
import com.sydevio.carmanager.adapter.CustomerListViewAdapter;
import com.sydevio.carmanager.base.BaseFragment;
import com.sydevio.carmanager.server.HttpClient;
import com.sydevio.carmanager.server.base.BaseResponse;
import com.sydevio.carmanager.server.base.HttpResponseListener;
import com.sydevio.carmanager.server.client.Req.CustomerDelete;
import com.sydevio.carmanager.server.client.Req.FindVehiclesReq;
import com.sydevio.carmanager.server.client.Req.SearchVehicleReq;
import com.sydevio.carmanager.server.client.Res.FindVehiclesRes;
import com.sydevio.carmanager.server.client.Res.SearchVehicleRes;
import com.sydevio.carmanager.server.client.bean.BasVehicle;
import com.sydevio.carmanager.server.client.bean.VehicleSearchDto;
import com.sydevio.carmanager.server.fence.Res.DelFenceRes;
import com.sydevio.carmanager.utils.PreferencesUtility;
import com.sydevio.carmanager.view.ConfirmDialog;
import com.sydevio.carmanager.view.CustomerMenuPopupWindow;
import com.sydevio.carmanager.view.PowerDialog;
import com.sydevio.carmanager.view.pullrefresh.PullToRefreshBase;
import com.sydevio.carmanager.view.pullrefresh.PullToRefreshListView;

import java.util.ArrayList;

/**
 * 客户管理
 */

public class CustomerFragment extends BaseFragment implements View.OnClickListener, TextWatcher {

    private View view;
    private ImageView menuImageView, addImageView;
    private TextView titleTextView;
    private PullToRefreshListView pullToRefreshListView;
    private ListView listView;
    private CustomerMenuPopupWindow menuPopupWindow;
    /**
     * The adapter holds this same list instance, so the list is cleared and refilled, never
     * replaced.
     */
    private ArrayList<BasVehicle> vehicleList;
    private CustomerListViewAdapter adapter;
    private EditText searchEditText;
    private String subName;// 该客户名称
    /**
     * The client whose vehicles are listed. It is set by the popup menu or by an add result, and
     * it is sent with each list, search and add request. It stays 0 until one of those sets it.
     */
    private int clientId;// 客户ID
    /**
     * Stored when a delete is confirmed, and read when the CustomerDelete response arrives to pick
     * the row to remove.
     */
    private int deletePosition;

    private LinearLayout nothingLayout;
    private ConfirmDialog confirmDialog;

    /**
     * True while the list shows search hits. Clearing the box uses it to know the client's pages
     * must be reloaded, and search responses that arrive after the box was cleared are dropped
     * because of it.
     */
    private boolean isSearch;
    /**
     * Set from the size of the last page: a full page of 10 means another page may exist.
     */
    private boolean hasMore;
    /**
     * The next page to request. After a short last page it is stepped back, so it points at the
     * page already loaded.
     */
    private int page = 1;

    /**
     * 点击了新增客户按钮
     */
    public static boolean isAddCustomer;
    private PreferencesUtility preferencesUtility;

    //  增加默认客户
    private boolean isDefault = true;
    /**
     * Name of the first client picked from the menu. It is kept afterwards and passed to the edit
     * screens as customerName, and it is empty until a client is picked.
     */
    private String defaultClientName = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Returns the view built in onCreate, so the inflater and container are not used here and
        // the same view comes back on each call.
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after onAttach has created vehicleList, which the adapter built in initView wraps.
        initView();
        initMenuPopupwindow();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        initData();
    }

    private void initData() {
        preferencesUtility = new PreferencesUtility(getContext());
        vehicleList = new ArrayList<>();
    }

    private void initView() {
        view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_customer, null);
        titleTextView = view.findViewById(R.id.titleTv);
        nothingLayout = view.findViewById(R.id.nothing_layout);
        menuImageView = view.findViewById(R.id.leftIv);
        addImageView = view.findViewById(R.id.rightImg);
        searchEditText = view.findViewById(R.id.search_edittext);
        pullToRefreshListView = view.findViewById(R.id.pulltorefreshlistview);
        // Only pull-up paging is on; the pull-down callback below is empty.
        pullToRefreshListView.setPullLoadEnabled(true);
        pullToRefreshListView.setPullRefreshEnabled(false);
        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // With no more pages, the pull-up is closed at once and no request is sent.
                if (hasMore) {
                    HttpGet(new FindVehiclesReq(clientId, page));
                } else {
                    pullToRefreshListView.setHasMoreData(hasMore);
                    pullToRefreshListView.onPullUpRefreshComplete();
                }
            }
        });

        listView = pullToRefreshListView.getRefreshableView();
        adapter = new CustomerListViewAdapter(getActivity(), R.layout.item_customer_listview, vehicleList);
        adapter.setOnItemClickListener(new CustomerListViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, BasVehicle vehicle) {
                turnToCustomerDetailActivity(position, vehicle);
            }

            @Override
            public void onDeleteClick(int position, BasVehicle vehicle) {
                showDeleteDialog(position, vehicle.getId());
            }
        });
        listView.setAdapter(adapter);

        menuImageView.setVisibility(View.VISIBLE);
        addImageView.setVisibility(View.VISIBLE);
        menuImageView.setImageResource(R.mipmap.group1_normal);
        addImageView.setImageResource(R.mipmap.add1_normal);
        menuImageView.setOnClickListener(this);
        addImageView.setOnClickListener(this);
        searchEditText.addTextChangedListener(this);
    }

    private void initMenuPopupwindow() {
        if (menuPopupWindow == null) {
            menuPopupWindow = new CustomerMenuPopupWindow(getActivity(), new CustomerMenuPopupWindow.onNodeClickedListener() {
                @Override
                public void onNodeClicked(int clientId, String clientName) {
                    // A new client restarts paging: page 1, an empty list, then a request for the
                    // first page.
                    page = 1;
                    vehicleList.clear();
                    adapter.notifyDataSetChanged();
                    subName = clientName;
                    // Only the first client picked becomes the default name; isDefault is never
                    // set back to true.
                    if (isDefault) {
                        defaultClientName = subName;
                        isDefault = false;
                    }
                    // Qualified with CustomerFragment.this because the callback's clientId
                    // parameter shadows the field.
                    CustomerFragment.this.clientId = clientId;
                    HttpGet(new FindVehiclesReq(clientId, page));
                }
            });
        }
    }

    private void showDeleteDialog(int position, int customerId) {
        confirmDialog = new ConfirmDialog(getActivity());
        confirmDialog.setContentText("你确定删除该客户吗?");
        confirmDialog.setOnClickListenerInterface(new ConfirmDialog.ClickListenerInterface() {
            @Override
            public void doConfirm() {
                // The position is saved only on confirm, so the row removed later is the one that
                // was confirmed.
                deletePosition = position;
                HttpGet(new CustomerDelete(customerId));
                dismissDialog();
            }

            @Override
            public void doCancel() {
                dismissDialog();
            }
        });
        confirmDialog.show();
    }

    private void dismissDialog() {
        if (confirmDialog != null && confirmDialog.isShowing()) {
            confirmDialog.dismiss();
        }
    }

    private void turnToCustomerDetailActivity(int position, BasVehicle vehicle) {
        Intent intent = new Intent(getActivity(), CustomerDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("vehicle", vehicle);
        // Uses the vehicle's own client id when it is not 0, and otherwise falls back to the
        // selected client.
        bundle.putInt("Id", vehicle.getClientId() != 0 ? vehicle.getClientId() : clientId);
        bundle.putInt("position", position);
        intent.putExtras(bundle);
        // Request code 1001 sends the detail screen's result to the gpsCount update in
        // onActivityResult.
        startActivityForResult(intent, 1001);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The detail screen returns result 1000 with the row position and its new GPS count. Only
        // that row's count is updated, and nothing is reloaded.
        if (requestCode == 1001 && resultCode == 1000) {
            int gpsCount = data.getIntExtra("gpsCount", 0);
            int position = data.getIntExtra("position", 0);
            if (vehicleList != null) {
                vehicleList.get(position).setGpsCount(gpsCount);
                adapter.notifyDataSetChanged();
            }

        }
        // Request 1 comes from AddInstallActivity, started by the add button. Its clientId extra
        // arrives as a string, is parsed to int, and replaces the selected client.
        if (requestCode == 1 && resultCode == 1) {
            if (data.getStringExtra("clientId") != null) {
                clientId = Integer.parseInt(data.getStringExtra("clientId"));
            }
        }
    }

    @Override
    public void onResponseFail(String requestName, int errorCode) {
        super.onResponseFail(requestName, errorCode);
        // Only list failures are handled. Any FindVehiclesReq failure, whatever its errorCode,
        // closes the pull-up and shows the token-expired message.
        switch (requestName) {
            case "FindVehiclesReq":
                pullToRefreshListView.onPullUpRefreshComplete();
                Toast.makeText(getContext(), "token过期，请重新登录", Toast.LENGTH_SHORT).show();
                break;
        }
    }

    @Override
    public void onResponseSuccess(BaseResponse res, String requestName) {
        switch (requestName) {
            case "FindVehiclesReq":
                pullToRefreshListView.onPullUpRefreshComplete();
                pullToRefreshListView.onPullDownRefreshComplete();
                FindVehiclesRes FindVehiclesRes = (FindVehiclesRes) res;
                // Example starting at page 1: 10 vehicles clear the list, get appended, and leave
                // page at 2 with hasMore true. With 7 vehicles, page goes from 1 to 2 and back to
                // 1 and hasMore becomes false, so a later reload asks for page 1 again.
                if (FindVehiclesRes.getVehicleList().size() > 0) {
                    hasMore = true;
                    // Page 1 replaces the list contents; later pages are appended.
                    if (page <= 1) {
                        vehicleList.clear();
                    }
                    page++;
                    vehicleList.addAll(FindVehiclesRes.getVehicleList());
                    titleTextView.setText(subName);
                    adapter.notifyDataSetChanged();
                    nothingLayout.setVisibility(View.GONE);
                    if (FindVehiclesRes.getVehicleList().size() < 10) {
                        hasMore = false;
                        page--;
                    }
                } else {
                    // An empty page ends paging. Only an empty first page clears the list and
                    // shows the empty-state layout; an empty later page keeps the rows already
                    // loaded.
                    titleTextView.setText(subName);
                    hasMore = false;
                    if (page == 1) {
                        vehicleList.clear();
                        adapter.notifyDataSetChanged();
                        nothingLayout.setVisibility(View.VISIBLE);
                    }
                }
                // Tells the list control whether pull-up should still offer another page.
                pullToRefreshListView.setHasMoreData(hasMore);
                break;
            case "CustomerDelete":
                // The delete response is read as DelFenceRes. A null response is treated as having
                // no permission, and an unsuccessful one shows the server's message.
                DelFenceRes delFenceRes = (DelFenceRes) res;
                if (delFenceRes != null) {
                    if (delFenceRes.isSuccess()) {
                        // Removes the row recorded when the delete was confirmed.
                        vehicleList.remove(deletePosition);
                        adapter.notifyDataSetChanged(true);
                    } else {
                        new PowerDialog(getActivity(), delFenceRes.getMsg()).show();
                    }
                } else {
                    new PowerDialog(getActivity(), "无权限删除客户，请联系管理员！").show();
                }
                break;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Each edit that leaves text in the box sends a new search for the current client. An
        // empty box instead brings back the paged client list.
        if (!TextUtils.isEmpty(searchEditText.getText().toString())) {
            isSearch = true;
            final String keyword = searchEditText.getText().toString();
            VehicleSearchDto vehicleSearchDto = new VehicleSearchDto(clientId, searchEditText.getText().toString());
            HttpClient.getInstance(getActivity()).post(new SearchVehicleReq(vehicleSearchDto), new HttpResponseListener() {
                @Override
                public void onResponseSuccess(BaseResponse res, String requestName) {
                    // Ignores this response if the box was cleared or its text changed after the
                    // request was sent, so only hits for the latest keyword are shown.
                    if (!isSearch || !keyword.equals(searchEditText.getText().toString())) {
                        return;
                    }
                    SearchVehicleRes searchVehicleRes = (SearchVehicleRes) res;
                    if (searchVehicleRes != null) {
                        if (searchVehicleRes.getVehicleList().size() > 0) {
                            vehicleList.clear();
                            vehicleList.addAll(searchVehicleRes.getVehicleList());
                            adapter.notifyDataSetChanged();
                            nothingLayout.setVisibility(View.GONE);
                            // Search hits are not paged, so pull-up stays off while they are shown.
                            hasMore = false;
                        } else {
                            hasMore = false;
                            vehicleList.clear();
                            adapter.notifyDataSetChanged();
                            nothingLayout.setVisibility(View.VISIBLE);
                        }
                    }
                    pullToRefreshListView.setHasMoreData(hasMore);
                    titleTextView.setText(subName);
                }

                // A failed search leaves the list as it was.
                @Override
                public void onResponseFail(String requestName, int errorCode) {

                }
            }, true);
        } else {
            nothingLayout.setVisibility(View.GONE);
            // Only the change from searching to an empty box reloads; clearing a box that was
            // already empty sends nothing.
            if (isSearch) {
                isSearch = false;
                vehicleList.clear();
                adapter.notifyDataSetChanged();
                // Requests page 1 again; pull-up then loads further pages through the
                // FindVehiclesReq branch.
                page = 1;
                HttpGet(new FindVehiclesReq(clientId, page));
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.leftIv:
                menuPopupWindow.show();
                break;
            case R.id.rightImg:
                // This static flag is read in onResume after returning from whichever add screen
                // was opened.
                isAddCustomer = true;
                // isSpecial "1" opens the install screen with request code 1. "2" and any other
                // value open an edit screen, passing the default client name and the current
                // client id.
                if (preferencesUtility.getIsSpecial().equals("1")) {
                    Intent intent = new Intent(getContext(), AddInstallActivity.class);
                    startActivityForResult(intent, 1);
                } else if (preferencesUtility.getIsSpecial().equals("2")) {
                    Intent intent = new Intent(getContext(), EditCustomerInfoActivityHuaSu.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("customerName", defaultClientName);
                    bundle.putInt("clientId", clientId);
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getContext(), EditCustomerInfoActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("customerName", defaultClientName);
                    bundle.putInt("clientId", clientId);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
                break;
        }
    }

    //  当新增完顾客之后重新刷新该页面
    @Override
    public void onResume() {
        super.onResume();
        if (isAddCustomer) {
            // Reloads only when fewer than 10 rows are shown. It then requests pages 1 through
            // page one after another; for example, page 2 sends page 1 and then page 2. The flag
            // is cleared only on this path.
            if (vehicleList == null || vehicleList.size() < 10) {
                for (int i = 1; i <= page; i++) {
                    HttpGet(new FindVehiclesReq(clientId, i));
                }
                isAddCustomer = false;
            }
        }
    }


}
