/*
 * Shows a paged list of after-loan records in one of two modes, set by isHunt through the AN_FANG
 * and ZHUI_CHE tabs, for the client chosen in a popup menu. Lists load through HttpGet with
 * FindInvestigateListReq, and replies are handled in onResponseSuccess and onResponseFail by path.
 * A non-empty search box sends its own request with an inline listener. Both paths share page,
 * searchPage, hasMore, isSearch and afterLoanDtoList, which is the adapter's backing list, so
 * every reply mutates that one list and then notifies the adapter.
 */
package com.sydevio.carmanager.activity;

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
import com.sydevio.carmanager.adapter.AfterLoanListViewAdapter;
import com.sydevio.carmanager.base.BaseActivity;
import com.sydevio.carmanager.server.HttpClient;
import com.sydevio.carmanager.server.afterLoan.Req.FindInvestigateListReq;
import com.sydevio.carmanager.server.afterLoan.Res.FindInvestigateListRes;
import com.sydevio.carmanager.server.afterLoan.bean.AfterLoanDto;
import com.sydevio.carmanager.server.base.BaseResponse;
import com.sydevio.carmanager.server.base.HttpResponseListener;
import com.sydevio.carmanager.utils.CommonUtils;
import com.sydevio.carmanager.view.MenuPopupWindow;
import com.sydevio.carmanager.view.pullrefresh.PullToRefreshBase;
import com.sydevio.carmanager.view.pullrefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class AfterLoanActivity extends BaseActivity implements View.OnClickListener {

    private PullToRefreshListView pullToRefreshListView;
    private ListView listView;
    private AfterLoanListViewAdapter afterLoanAdapter;
    private MenuPopupWindow menuPopupWindow;

    private LinearLayout nothingLayout;
    private TextView titleTextView, anfangTextView, zhuicheTextView;
    private ImageView backImageView, menuImageView, addImageView;
    private EditText searchEditView;
    private View anfangMarkLine, zhuicheMarkLine;

    /**
     * Number of the next normal page to request; it is reset to 1 whenever a list is reloaded from
     * the start.
     */
    private int page = 1;
    /**
     * Next page to request while a keyword search is active, counted separately from page.
     */
    private int searchPage = 1;
    /**
     * Stays 0 until a node is picked in the menu popup, and is sent with every list request.
     */
    private int clientId;
    private String subName;
    private String type;
    private boolean isSearch = false;
    private boolean isAddCustomer = false;
    private boolean isHunt = false;
    /**
     * Lets a pull-up send a request; it is cleared once a reply returns fewer than 10 items.
     */
    private boolean hasMore = false;
    private List<AfterLoanDto> afterLoanDtoList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activtiy_after_loan);
        // initData must run first because initView ends with selectType(type); a missing "type"
        // extra makes type.equals throw, and any other value loads nothing.
        initData();
        initView();
    }

    private void initData() {
        type = getIntent().getStringExtra("type");
    }

    private void initView() {
        nothingLayout = (LinearLayout) findViewById(R.id.nothing_layout);
        titleTextView = (TextView) findViewById(R.id.title_textview);
        anfangTextView = (TextView) findViewById(R.id.anfang_textview);
        zhuicheTextView = (TextView) findViewById(R.id.zhuiche_textview);
        backImageView = (ImageView) findViewById(R.id.back_imageview);
        menuImageView = (ImageView) findViewById(R.id.menu_imageview);
        addImageView = (ImageView) findViewById(R.id.add_imageview);
        anfangMarkLine = findViewById(R.id.anfang_markline);
        zhuicheMarkLine = findViewById(R.id.zhuiche_markline);
        pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.activity_commodity_list_listView);
        listView = pullToRefreshListView.getRefreshableView();
        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            }
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // An empty box pages with page and a filled one with searchPage; that reply goes
                // to onResponseSuccess, which advances the counter matching isSearch.
                if (hasMore) {
                    String keywords = searchEditView.getText().toString();
                    if (TextUtils.isEmpty(keywords)) {
                        HttpGet(new FindInvestigateListReq(isHunt, clientId, keywords, page));
                    } else {
                        HttpGet(new FindInvestigateListReq(isHunt, clientId, keywords, searchPage));
                    }
                } else {
                    // With nothing left to load, the pull only ends its animation and no request
                    // is sent.
                    pullToRefreshListView.setHasMoreData(hasMore);
                    pullToRefreshListView.onPullUpRefreshComplete();
                }
            }
        });

        afterLoanAdapter = new AfterLoanListViewAdapter(AfterLoanActivity.this, R.layout.item_after_loan_listview, afterLoanDtoList);
        afterLoanAdapter.setOnLayoutClickListener(new AfterLoanListViewAdapter.OnLayoutClickListener() {
            @Override
            public void onLayoutClick(int position, AfterLoanDto afterLoanDto) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("afterLoanDto", afterLoanDto);
                bundle.putInt("Id", afterLoanDto.getId());
                bundle.putInt("clientId", clientId);
                // The tapped record opens the detail screen for the current mode, passing the
                // record, its id and the current clientId.
                if (!isHunt) {
                    CommonUtils.launchActivity(AfterLoanActivity.this, InvestigateDetailActivity.class, bundle);
                } else {
                    CommonUtils.launchActivity(AfterLoanActivity.this, HuntRecordDetailActivity.class, bundle);
                }
            }
        });
        listView.setAdapter(afterLoanAdapter);
        pullToRefreshListView.setPullLoadEnabled(true);
        // Pull-down is turned off, which is why onPullDownToRefresh is empty.
        pullToRefreshListView.setPullRefreshEnabled(false);

        anfangTextView.setOnClickListener(this);
        zhuicheTextView.setOnClickListener(this);
        backImageView.setOnClickListener(this);
        menuImageView.setOnClickListener(this);
        addImageView.setOnClickListener(this);

        searchEditView = (EditText) findViewById(R.id.ed_afterloan_search);
        searchEditView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String keywords = searchEditView.getText().toString();
                // Clearing the box only reloads if a search was active, so emptying an already
                // empty box sends nothing.
                if (TextUtils.isEmpty(keywords)) {
                    nothingLayout.setVisibility(View.GONE);
                    if (isSearch) {
                        isSearch = false;
                        searchPage = 1;
                        hasMore = true;
                        // Page 1 is requested again with page reset to 1; pull-up then loads
                        // further pages in order.
                        page = 1;
                        afterLoanDtoList.clear();
                        afterLoanAdapter.notifyDataSetChanged(isHunt);
                        HttpGet(new FindInvestigateListReq(isHunt, clientId, null, page));
                    }
                } else {
                    isSearch = true;
                    searchPage = 1;
                    // The first search page goes through this inline listener instead of
                    // onResponseSuccess, so this reply replaces the list rather than appending.
                    FindInvestigateListReq findInvestigateListReq = new FindInvestigateListReq(isHunt, clientId, keywords, searchPage);
                    HttpClient.getInstance(AfterLoanActivity.this).get(findInvestigateListReq, new HttpResponseListener() {
                        @Override
                        public void onResponseSuccess(BaseResponse response, String path) {
                            // Replies can arrive after more typing; a reply whose keywords no
                            // longer match the box is dropped so an older search cannot overwrite
                            // a newer one.
                            if (!keywords.equals(searchEditView.getText().toString())) {
                                return;
                            }
                            FindInvestigateListRes res = (FindInvestigateListRes) response;
                            int len = res.size();
                            if (len > 0) {
                                afterLoanDtoList.clear();
                                afterLoanDtoList.addAll(res.getAfterLoanDtoList());
                                afterLoanAdapter.notifyDataSetChanged(isHunt);
                                nothingLayout.setVisibility(View.GONE);
                                // searchPage moves to 2 here, so a later pull-up asks for the
                                // second page of results.
                                searchPage++;
                                // Fewer than 10 results, for example 7, means the last page has
                                // arrived and pull-up is blocked.
                                hasMore = res.size() >= 10;
                            } else {
                                searchPage = 1;
                                nothingLayout.setVisibility(View.VISIBLE);
                                afterLoanDtoList.clear();
                                afterLoanAdapter.notifyDataSetChanged(isHunt);
                                hasMore = false;
                            }
                            pullToRefreshListView.setHasMoreData(hasMore);
                            titleTextView.setText(subName);
                        }

                        @Override
                        public void onResponseFail(String path, int code) {

                        }
                    });
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        initMenuPopupwindow();
        selectType(type);
    }

    /**
     * Restarts paging for the given mode: the list is emptied, both counters go back to 1, hasMore
     * is set so pull-up works, and page 1 is requested without keywords.
     */
    private void requestData(boolean isHunt) {
        afterLoanDtoList.clear();
        this.page = 1;
        this.searchPage = 1;
        hasMore = true;
        pullToRefreshListView.setHasMoreData(hasMore);
        HttpGet(new FindInvestigateListReq(isHunt, clientId, null, page));
    }
    private void initMenuPopupwindow() {
        // Builds the popup once; initView and OpenMenuPopupwindow both call this, and later calls
        // reuse the same window.
        if (menuPopupWindow == null) {
            menuPopupWindow = new MenuPopupWindow(this, new MenuPopupWindow.onNodeClickedListener() {
                @Override
                public void onNodeClicked(int id, String name) {
                    // Choosing a node resets paging and stores the name that the reply handler
                    // later writes into the title, then loads page 1 for that client.
                    page = 1;
                    afterLoanDtoList.clear();
                    subName = name;
                    clientId = id;
                    HttpGet(new FindInvestigateListReq(isHunt, id, null, page));
                }
            });
        }
    }

    private void OpenMenuPopupwindow() {
        // 隐藏键盘
        setInputMethodEnable(searchEditView, false);
        initMenuPopupwindow();
        menuPopupWindow.show();
    }

    /**
     * Highlights the chosen tab, sets isHunt and reloads page 1; values other than the two tab
     * strings change nothing.
     */
    private void selectType(String type) {
        if (type.equals("AN_FANG")) {
            anfangTextView.setTextColor(getResources().getColor(R.color.main_color));
            zhuicheTextView.setTextColor(getResources().getColor(R.color.main_text_color));
            anfangMarkLine.setVisibility(View.VISIBLE);
            zhuicheMarkLine.setVisibility(View.GONE);
            isHunt = false;
            requestData(isHunt);
        } else if (type.equals("ZHUI_CHE")) {
            anfangTextView.setTextColor(getResources().getColor(R.color.main_text_color));
            zhuicheTextView.setTextColor(getResources().getColor(R.color.main_color));
            anfangMarkLine.setVisibility(View.GONE);
            zhuicheMarkLine.setVisibility(View.VISIBLE);
            isHunt = true;
            requestData(isHunt);
        }
    }

    @Override
    public void onResponseSuccess(BaseResponse response, String path) {
        switch (path) {
            case "FindInvestigateListReq":
                pullToRefreshListView.onPullUpRefreshComplete();
                pullToRefreshListView.onPullDownRefreshComplete();
                FindInvestigateListRes findInvestigateListRes = (FindInvestigateListRes) response;
                int len = findInvestigateListRes.size();
                if (len > 0) {
                    hasMore = true;
                    // Only the first normal page replaces old rows; later pages and search pages
                    // are appended.
                    if (!isSearch && page <= 1) {
                        afterLoanDtoList.clear();
                    }
                    if (isSearch) {
                        searchPage += 1;
                    } else {
                        page += 1;
                    }
                    afterLoanDtoList.addAll(findInvestigateListRes);
                    titleTextView.setText(subName);
                    afterLoanAdapter.notifyDataSetChanged(isHunt);
                    nothingLayout.setVisibility(View.GONE);
                    // Fewer than 10 rows marks the last page. For a normal load, page is moved
                    // back so it stays on that page: with page 1 and 4 rows it goes 1 to 2 and
                    // back to 1, while 10 rows leave it at 2 with hasMore true.
                    if (findInvestigateListRes.size() < 10) {
                        if (!isSearch) {
                            page -= 1;
                        }
                        hasMore = false;
                    }
                } else {
                    titleTextView.setText(subName);
                    // An empty first normal page shows the empty layout, while an empty later page
                    // or search page only stops further loading and keeps the rows already shown.
                    if (!isSearch && page == 1) {
                        afterLoanDtoList.clear();
                        afterLoanAdapter.notifyDataSetChanged(isHunt);
                        nothingLayout.setVisibility(View.VISIBLE);
                    }
                    hasMore = false;
                }
                pullToRefreshListView.setHasMoreData(hasMore);
                break;
            default:
                break;
        }
    }

    @Override
    public void onResponseFail(String path, int code) {
        switch (path) {
            case "FindInvestigateListReq":
                pullToRefreshListView.onPullUpRefreshComplete();
                pullToRefreshListView.onPullDownRefreshComplete();
                // On a failed list request the shown rows are dropped, and the pull animations are
                // ended first so the list does not stay in its loading state.
                afterLoanDtoList.clear();
                afterLoanAdapter.notifyDataSetChanged();
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.anfang_textview:
                selectType("AN_FANG");
                break;
            case R.id.zhuiche_textview:
                selectType("ZHUI_CHE");
                break;
            case R.id.back_imageview:
                finish();
                break;
            case R.id.menu_imageview:
                OpenMenuPopupwindow();
                break;
            case R.id.add_imageview:
                Bundle bundle = new Bundle();
                bundle.putInt("clientId", clientId);
                // Marks that an add screen was opened so onResume reloads the list on return.
                isAddCustomer = true;
                if (!isHunt) {
                    CommonUtils.launchActivity(AfterLoanActivity.this, EditInvestigateActivity.class, bundle);
                } else {
                    CommonUtils.launchActivity(AfterLoanActivity.this, EditHuntRecordActivity.class, bundle);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Nothing happens on resume unless returning from an add screen opened through onClick.
        if (isAddCustomer) {
            if (afterLoanDtoList != null && afterLoanDtoList.size() >= 10) {
            } else if (isSearch) {
                // A search on screen is run again, and its reply replaces the list.
                searchEditView.setText(searchEditView.getText().toString());
                isAddCustomer = false;
            } else {
                // Every page loaded so far is requested again from 1 upward. For example, page 3
                // sends requests for pages 1, 2 and 3 with page reset to 1, and the reply handled
                // while page is still 1 clears the list before rows are added.
                int temp = page;
                page = 1;
                for (int i=1;i<=temp;i++) {
                    HttpGet(new FindInvestigateListReq(isHunt, clientId, null, i));
                }
                isAddCustomer = false;
            }
        }
    }
}
