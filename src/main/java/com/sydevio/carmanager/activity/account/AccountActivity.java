/*
 * Shows a pullable list of driver accounts, fetched as a DriverReq, and lets the user filter it by
 * typing a keyword, add an account, or open one. Typing in the search box posts a keyword
 * DriverReq through its own listener and fills the shared list directly. Clearing the box, pulling
 * down or up, and every onResume all post an empty-keyword DriverReq through HttpPost, and the
 * result comes back to onResponseSuccess, keyed by the name "DriverReq". Tapping a row copies that
 * driver into AppConstant's static fields, then opens SelectListActivity with type 0, first
 * through a confirm dialog if the driver has no cars.
 */
package com.sydevio.carmanager.activity.account;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.sydevio.carmanager.R;
import com.sydevio.carmanager.adapter.account.AccountListAdapter;
import com.sydevio.carmanager.base.BaseActivity;
import com.sydevio.carmanager.constant.AppConstant;
import com.sydevio.carmanager.server.HttpClient;
import com.sydevio.carmanager.server.account.Req.DriverReq;
import com.sydevio.carmanager.server.account.bean.DriverListDto;
import com.sydevio.carmanager.server.account.bean.DriverSearchDto;
import com.sydevio.carmanager.server.base.BaseResponse;
import com.sydevio.carmanager.server.base.HttpResponseListener;
import com.sydevio.carmanager.view.ConfirmNewDialog;
import com.sydevio.carmanager.view.pullrefresh.PullToRefreshBase;
import com.sydevio.carmanager.view.pullrefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class AccountActivity extends BaseActivity implements View.OnClickListener {

    private ImageView backImageView, addImageView;
    private ListView listView;
    private EditText searchEditView;
    private LinearLayout nothingLayout;
    private AccountListAdapter adapter;
    private ConfirmNewDialog confirmDialog;


    private PullToRefreshListView pullToRefreshListView;
    private TextView tvTotal;
    /**
     * True from the first non-empty search edit until the box is cleared, so a cleared box reloads
     * the full list only once after a search.
     */
    private boolean isSearch = false;

    /**
     * The single list instance handed to the adapter; every update clears or fills it in place and
     * then calls notifyDataSetChanged.
     */
    List<DriverListDto.DataListBean> list = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_new);
        initView();
    }

    private void initView() {
        nothingLayout = (LinearLayout) findViewById(R.id.nothing_layout);
        backImageView = (ImageView) findViewById(R.id.back_imageview);
        addImageView = (ImageView) findViewById(R.id.add_imageview);
        searchEditView = (EditText) findViewById(R.id.ed_afterloan_search);
        pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.activity_commodity_list_listView);
        tvTotal = (TextView) findViewById(R.id.tvTotal);
        listView = pullToRefreshListView.getRefreshableView();

        backImageView.setOnClickListener(this);
        addImageView.setOnClickListener(this);
        searchEditView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Non-empty text starts a keyword search on every edit; empty text falls to the
                // reset branch below.
                if (!TextUtils.isEmpty(searchEditView.getText().toString())) {
                    isSearch = true;
                    // Captured so the callback can tell whether the box still holds the text this
                    // request was sent for.
                    final String keyword = editable.toString();
                    DriverSearchDto searchDto = new DriverSearchDto(editable.toString());
                    // Sent through HttpClient with an inline listener rather than HttpPost, so
                    // search results skip the activity's onResponseSuccess and leave tvTotal and
                    // the refresh indicators untouched.
                    HttpClient.getInstance(AccountActivity.this).post(new DriverReq(searchDto),
                            new HttpResponseListener() {
                                @Override
                                public void onResponseSuccess(BaseResponse response, String msg) {
                                    // Drops stale replies: typing "a" then "ab" sends two
                                    // requests, and if the "a" reply arrives while the box shows
                                    // "ab", it is ignored.
                                    if (!keyword.equals(searchEditView.getText().toString())) {
                                        return;
                                    }
                                    DriverListDto listDto = (DriverListDto) response;
                                    if (listDto != null) {
                                        // A non-empty result replaces the list and hides the empty
                                        // view; an empty result clears the list and shows the
                                        // empty view.
                                        if (listDto.getDataList().size() > 0) {
                                            list.clear();
                                            list.addAll(listDto.getDataList());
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
                                public void onResponseFail(String responseMsg, int requestCode) {

                                }
                            }, true);
                } else {
                    // The empty view is hidden whenever the box is cleared, even if no reload
                    // follows.
                    nothingLayout.setVisibility(View.GONE);
                    // The full list is refetched only when leaving a search, so deleting text that
                    // was never searched does not send a request.
                    if (isSearch) {
                        isSearch = false;
                        list.clear();
                        adapter.notifyDataSetChanged();
                        HttpPost(new DriverReq(new DriverSearchDto("")));
                    }

                }
            }
        });


        // The adapter reads the same list object that the search callback and onResponseSuccess
        // mutate.
        adapter = new AccountListAdapter(this, R.layout.item_after_loan_listview, list);
        adapter.setOnLayoutClickListener(new AccountListAdapter.OnLayoutClickListener() {
            @Override
            public void onLayoutClick(int position, DriverListDto.DataListBean dataListBean) {
                // The chosen driver's id, code and name are stored in static AppConstant fields
                // before navigation, so they outlive this screen.
                AppConstant.userId = dataListBean.getUserId();
                AppConstant.userCode = dataListBean.getUserCode();
                AppConstant.userName = dataListBean.getUserName();
                // A driver with an empty car list gets a confirm dialog whose confirm button leads
                // to the same toActivity call as the else branch.
                if (dataListBean.getUkeyDriverCarList().size() <= 0) {
                    showTipDialog();
                } else {
                    toActivity();
                }
            }
        });

        listView.setAdapter(adapter);
        listView = pullToRefreshListView.getRefreshableView();
        pullToRefreshListView.setPullLoadEnabled(true);
        pullToRefreshListView.setPullRefreshEnabled(true);
        pullToRefreshListView
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
                    @Override
                    public void onPullDownToRefresh(
                            PullToRefreshBase<ListView> refreshView) {
                        // More-data is switched off while pulling down and switched back on in
                        // onResponseSuccess once DriverReq returns.
                        pullToRefreshListView.setHasMoreData(false);
                        HttpPost(new DriverReq(new DriverSearchDto("")));
                    }

                    @Override
                    public void onPullUpToRefresh(
                            PullToRefreshBase<ListView> refreshView) {
                        // Pulling up sends the same empty-keyword request as pulling down, so it
                        // reloads the whole list and does not append a page.
                        HttpPost(new DriverReq(new DriverSearchDto("")));
                    }
                });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on first display and on every return to this screen, for example after
        // AccountAddActivity finishes, so the list is refetched each time.
        HttpPost(new DriverReq(new DriverSearchDto("")));
    }

    private void toActivity() {
        Bundle bundle = new Bundle();
        // Type 0 is the value this screen sends, apart from the 1 and 2 that AccountAddActivity
        // sends to the same activity.
        bundle.putInt("type", 0);
        Intent intent = new Intent(this, SelectListActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    private void showTipDialog() {
        // A new dialog is built on each call and kept in the field so its button callbacks can
        // dismiss it.
        confirmDialog = new ConfirmNewDialog(this);
        confirmDialog.setSureButtonText("绑定");
        confirmDialog.setTitleText("");
        confirmDialog.setContentText("该账号未绑定车辆");
        confirmDialog.setOnClickListenerInterface(new ConfirmNewDialog.ClickListenerInterface() {
            @Override
            public void doConfirm() {
                toActivity();
                confirmDialog.dismiss();
            }

            @Override
            public void doCancel() {
                confirmDialog.dismiss();
            }
        });
        confirmDialog.show();
    }

    @Override
    public void onResponseFail(String responseMsg, int requestCode) {
        super.onResponseFail(responseMsg, requestCode);
        // Both refresh indicators are stopped on any failure, since the listener does not record
        // which direction started the request.
        pullToRefreshListView.onPullUpRefreshComplete();
        pullToRefreshListView.onPullDownRefreshComplete();
    }

    @Override
    public void onResponseSuccess(BaseResponse response, String msg) {
        super.onResponseSuccess(response, msg);
        // msg holds the request name, and only "DriverReq" replies from HttpPost are handled here.
        switch (msg) {
            case "DriverReq":
                pullToRefreshListView.onPullUpRefreshComplete();
                pullToRefreshListView.onPullDownRefreshComplete();
                // The list is cleared before the null check, then refilled from the new data.
                list.clear();
                if (response != null) {
                    DriverListDto purchaseDto = (DriverListDto) response;
                    if (purchaseDto.getDataList().size() > 0) {
                        list.addAll(purchaseDto.getDataList());
                        adapter.notifyDataSetChanged();
                        // The count label is set from getQueryDto().getPageSize() of the reply,
                        // and only when the list is non-empty.
                        tvTotal.setText("共" + purchaseDto.getQueryDto().getPageSize() + "条");
                        nothingLayout.setVisibility(View.GONE);
                    } else {
                        adapter.notifyDataSetChanged();
                        nothingLayout.setVisibility(View.VISIBLE);
                    }
                }
                // Re-enables pull-up loading, which onPullDownToRefresh switched off.
                pullToRefreshListView.setHasMoreData(true);
                break;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_imageview:
                finish();
                break;
            case R.id.add_imageview:
                // The add screen is started without a result; the list is refreshed by onResume
                // when the user comes back.
                startActivity(new Intent(this, AccountAddActivity.class));
                break;


        }
    }
}
