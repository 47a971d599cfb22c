/*
 * Shows a paged list of after-loan records for one client, either investigate or hunt records as
 * chosen by two radio buttons, with a search box, a client menu, an add button and pull-up
 * loading. Normal loads and pull-ups go through HttpGet and come back to onResponseSuccess, which
 * appends or replaces rows. Typing in the search box sends its own request with a local listener,
 * and that reply replaces the list. The fields page, searchPage, isSearch and hasMore are shared
 * by these paths and decide which page is asked for next and whether pull-up fetches more. The
 * static isAddCustomer flag, set before the add screen opens, makes onResume reload a short list
 * on return.
 */
package com.sydevio.carmanager.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.sydevio.carmanager.R;
import com.sydevio.carmanager.activity.EditHuntRecordActivity;
import com.sydevio.carmanager.activity.EditInvestigateActivity;
import com.sydevio.carmanager.activity.HuntRecordDetailActivity;
import com.sydevio.carmanager.activity.InvestigateDetailActivity;
import com.sydevio.carmanager.base.BaseFragment;
import com.sydevio.carmanager.server.HttpClient;
import com.sydevio.carmanager.server.afterLoan.Req.FindInvestigateListReq;
import com.sydevio.carmanager.server.afterLoan.Res.FindInvestigateListRes;
import com.sydevio.carmanager.server.afterLoan.bean.AfterLoanDto;
import com.sydevio.carmanager.server.base.BaseResponse;
import com.sydevio.carmanager.server.base.HttpResponseListener;
import com.sydevio.carmanager.utils.CommonUtils;
import com.sydevio.carmanager.utils.ViewFindUtils;
import com.sydevio.carmanager.utils.common.CommonAdapter;
import com.sydevio.carmanager.utils.common.ViewHolder;
import com.sydevio.carmanager.view.MenuPopupWindow;
import com.sydevio.carmanager.view.pullrefresh.PullToRefreshBase;
import com.sydevio.carmanager.view.pullrefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class AfterLoanFragment extends BaseFragment implements AdapterView.OnItemClickListener {
	View mainView;
	EditText searchEditView;
	/**
	 * Chooses hunt records when true and investigate records when false; it also picks the edit
	 * and detail screens and the result text in each row.
	 */
	public boolean isHunt = false;
	private MenuPopupWindow menuPopupWindow;
	/**
	 * Client whose records are listed; it is set from the menu and is 0 until a menu node is
	 * chosen.
	 */
	private int clientId;
	private String subName;
	private PullToRefreshListView pullToRefreshListView;
	private ListView mListView;
	/**
	 * Next page to request for the normal list and for the search list; each reply with rows moves
	 * the matching one forward.
	 */
	int page = 1, searchPage = 1;
	boolean isSearch = false;
	private AfterLoanAdapter afterLoanAdapter;
	private TextView tv_sub_name, tv_no_customer;
	private List<AfterLoanDto> afterLoanDtoList = new ArrayList<>();
	/**
	 * Static, so it is shared by all instances; it is set before the add screen opens and cleared
	 * by onResume once the reload is sent.
	 */
	public static boolean isAddCustomer = false;
	/**
	 * Whether pull-up sends a request; a reply with fewer than 10 rows sets it false.
	 */
	private boolean hasMore = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflated view is kept and reused when the fragment's view is created again; it is
		// detached from its old parent first because a view can belong to only one parent.
		if (mainView == null) {
			mainView = inflater.inflate(R.layout.fragment_after_loan, null);
		}
		ViewGroup parent = (ViewGroup) mainView.getParent();
		if (parent != null) {
			parent.removeView(mainView);
		}
		tv_no_customer = (TextView) mainView.findViewById(R.id.tv_no_customer);
		tv_sub_name = (TextView) mainView.findViewById(R.id.tv_sub_name);
		RadioButton afterLoan_investigate_rdo_btn = (RadioButton) mainView
				.findViewById(R.id.afterLoan_investigate_rdo_btn);
		RadioButton afterLoan_hunt_rdo_btn = (RadioButton) mainView
				.findViewById(R.id.afterLoan_hunt_rdo_btn);
		afterLoan_hunt_rdo_btn.setOnCheckedChangeListener(onCheckedChangeListener);
		afterLoan_investigate_rdo_btn.setOnCheckedChangeListener(onCheckedChangeListener);

		pullToRefreshListView = (PullToRefreshListView) mainView.findViewById(R.id.activity_commodity_list_listView);
		mListView = pullToRefreshListView.getRefreshableView();
		// Only pull-up loading is on; the pull-down handler below is empty.
		pullToRefreshListView.setPullLoadEnabled(true);
		pullToRefreshListView.setPullRefreshEnabled(false);
		setMenuIcon(mainView);
		setRightIcon(mainView);
		searchEditView = (EditText) mainView.findViewById(R.id.ed_afterloan_search);
		searchEditView.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Every change that leaves the box non-empty starts a new search from page 1.
				String searchName = searchEditView.getText().toString();
				if (!TextUtils.isEmpty(searchName)) {
					isSearch = true;
					searchPage = 1;
					FindInvestigateListReq Req = new FindInvestigateListReq(isHunt, clientId, searchName, searchPage);
					HttpClient httpClient = HttpClient.getInstance(getActivity());
					// Replies come to this listener, not to onResponseSuccess, so the first search
					// page replaces the list instead of being appended.
					httpClient.get(Req, new HttpResponseListener () {
						@Override
						public void onResponseSuccess(BaseResponse baseResponse, String tag) {
							if (afterLoanAdapter == null) {
								return;
							}
							// A reply is dropped if the text changed after it was sent, so an
							// older search cannot overwrite a newer one.
							if (!searchName.equals(searchEditView.getText().toString())) {
								return;
							}
							FindInvestigateListRes res = (FindInvestigateListRes) baseResponse;
							if (res.size() > 0) {
								afterLoanDtoList.clear();
								afterLoanDtoList.addAll(res.getAfterLoanDtoList());
								afterLoanAdapter.notifyDataSetChanged();
								tv_no_customer.setVisibility(View.GONE);
								searchPage++;
								// A search page counts as full at 10 rows: 10 rows leaves pull-up
								// on with searchPage at 2, while 4 rows turns it off.
								hasMore = res.size() >= 10;
							} else {
								searchPage = 1;
								tv_no_customer.setVisibility(View.VISIBLE);
								afterLoanDtoList.clear();
								afterLoanAdapter.notifyDataSetChanged();
								tv_no_customer.setText(getString(R.string.search_no_result));
								hasMore = false;
							}
							pullToRefreshListView.setHasMoreData(hasMore);
							// The count shown is this reply's row count, not the size of the whole
							// list.
							tv_sub_name.setText(subName + "（总数" + res.size() + "）");
						}

						@Override
						public void onResponseFail(String s, int i) {

						}
					});
				} else {
					// Emptying the box reloads only when a search was active.
					tv_no_customer.setVisibility(View.GONE);
					if (isSearch) {
						isSearch = false;
						searchPage = 1;
						hasMore = true;
						page = 1;
						afterLoanDtoList.clear();
						afterLoanAdapter.notifyDataSetChanged();
						// Leaving search restores the normal list by requesting page 1 again, so
						// its response clears the list; pull-up then loads further pages in order.
						HttpGet(new FindInvestigateListReq(isHunt, clientId, null, page));
					}
				}
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		initMenuPopupwindow();
		return mainView;
	}

	//添加新增按钮
	private void setRightIcon(View mainView) {
		ImageView rightIv = ViewFindUtils.find(mainView, R.id.rightImg);
		rightIv.setVisibility(View.VISIBLE);
		rightIv.setImageResource(R.mipmap.add1_normal);
		rightIv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Bundle bundle = new Bundle();
				bundle.putInt("clientId", clientId);
				// Tells onResume to reload when this fragment comes back from the edit screen.
				isAddCustomer = true;
				CommonUtils.launchActivity(getActivity(), (!isHunt) ? EditInvestigateActivity.class :
						EditHuntRecordActivity.class, bundle);
			}
		});
	}

	//添加menu按钮
	private void setMenuIcon(View mainView) {
		ImageView leftIv = ViewFindUtils.find(mainView, R.id.leftIv);
		leftIv.setVisibility(View.VISIBLE);
		leftIv.setImageResource(R.mipmap.group1_normal);
		leftIv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				OpenMenuPopupwindow();
			}
		});
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// The adapter and the list share afterLoanDtoList, so changes to that list show after
		// notifyDataSetChanged.
		mListView.setOnItemClickListener(this);
		afterLoanAdapter = new AfterLoanAdapter(getActivity(), afterLoanDtoList, R.layout.item_customers);
		mListView.setAdapter(afterLoanAdapter);
		pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// With search text present the next search page is requested, otherwise the next
				// normal page; the reply reaches onResponseSuccess, which appends it.
				if (hasMore) {
					String searchName = searchEditView.getText().toString();
					FindInvestigateListReq Req = new FindInvestigateListReq(isHunt, clientId, searchName, TextUtils.isEmpty(searchName) ? page : searchPage);
					HttpGet(Req);
				} else {
					// With nothing more to load, the loading footer is closed at once and no
					// request is sent.
					pullToRefreshListView.setHasMoreData(hasMore);
					pullToRefreshListView.onPullUpRefreshComplete();
					return;
				}
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloads only when an add was started and fewer than 10 rows are shown.
		if (isAddCustomer && isSearch && (afterLoanDtoList == null || afterLoanDtoList.size() < 10)) {
			// A search on screen is run again, and its reply replaces the list.
			searchEditView.setText(searchEditView.getText().toString());
			isAddCustomer = false;
		} else if (isAddCustomer && (afterLoanDtoList == null || afterLoanDtoList.size() < 10)) {
			// Example: after a first reply of 7 rows page is 1, so one request for page 1 is sent;
			// with page reset to 1 its reply clears the list before adding rows, and each reply
			// with rows then moves page on.
			int currPage = page;
			page = 1;
			for (int i = 1; i <= currPage; i++) {
				HttpGet(new FindInvestigateListReq(isHunt, clientId, null, i));
			}
			isAddCustomer = false;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The detail screen gets the whole record, its id and the client.
		AfterLoanDto curAfterLoanDto = afterLoanAdapter.getItem(position);
		Bundle bundle = new Bundle();
		bundle.putSerializable("afterLoanDto", curAfterLoanDto);
		bundle.putInt("Id", curAfterLoanDto.getId());
		bundle.putInt("clientId", clientId);
		CommonUtils.launchActivity(getActivity(), (!isHunt) ? InvestigateDetailActivity.class :
				HuntRecordDetailActivity.class, bundle);
	}

	//初始化menu
	private void initMenuPopupwindow() {
		if (menuPopupWindow == null) {
			menuPopupWindow = new MenuPopupWindow(getActivity(), new MenuPopupWindow.onNodeClickedListener() {
				@Override
				public void onNodeClicked(int i, String s) {
					// Choosing a client resets to page 1 and stores its id and name for the label;
					// the list is emptied here and the reply redraws it.
					page = 1;
					afterLoanDtoList.clear();
					subName = s;
					clientId = i;
					HttpGet(new FindInvestigateListReq(isHunt, clientId, null, page));
				}
			});
		}
	}

	//显示menu
	private void OpenMenuPopupwindow() {
		//关闭键盘
		setInputMethodEnable(searchEditView, false);
		initMenuPopupwindow();
		menuPopupWindow.show();
	}

	//单选按钮监听
	private CompoundButton.OnCheckedChangeListener onCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			// Only changes made by pressing the button are handled; checked changes made in code
			// are ignored.
			if (!buttonView.isPressed()) {
				return;
			}
			afterLoanDtoList.clear();
			page = 1;
			searchPage = 1;
			hasMore = true;
			pullToRefreshListView.setHasMoreData(hasMore);
			// Hunt mode is on only when the hunt button is the one just checked; checking the
			// investigate button sets it false.
			isHunt = buttonView.getId() == R.id.afterLoan_hunt_rdo_btn && isChecked;
			HttpGet(new FindInvestigateListReq(isHunt, clientId, null, page));
		}
	};

	//http请求成功返回方法
	@Override
	public void onResponseSuccess(BaseResponse baseResponse, String tag) {
		// Only replies tagged FindInvestigateListReq are handled, and both pull footers are closed
		// first.
		if (tag.equals("FindInvestigateListReq")) {
			pullToRefreshListView.onPullUpRefreshComplete();
			pullToRefreshListView.onPullDownRefreshComplete();
			FindInvestigateListRes res = (FindInvestigateListRes) baseResponse;
			if (res.size() > 0) {
				hasMore = true;
				// The list is cleared only for the first page of the normal list; later pages and
				// search pull-ups append.
				if (!isSearch && page <= 1) {
					afterLoanDtoList.clear();
				}
				if (isSearch) {
					searchPage++;
				} else {
					page++;
				}
				afterLoanDtoList.addAll(res);
				int count = afterLoanDtoList.size();
				tv_sub_name.setText(subName + "（总数" + count + "）");
				afterLoanAdapter.notifyDataSetChanged();
				tv_no_customer.setVisibility(View.GONE);
				// Fewer than 10 rows marks the last page; for the normal list page is stepped back
				// to name the page just loaded, e.g. page 1 with 7 rows goes from 1 to 2 and back
				// to 1, which onResume uses as the number of pages to reload.
				if (res.size() < 10) {
					if (!isSearch) {
						page = page - 1;
					}
					hasMore = false;
    			}
			} else {
				tv_sub_name.setText(subName + "（总数" + afterLoanDtoList.size() + "）");
				// An empty reply for the first normal page shows the empty message, with text
				// chosen by isHunt; an empty later page only stops pull-up.
				if (!isSearch && page == 1) {
					afterLoanDtoList.clear();
					afterLoanAdapter.notifyDataSetChanged();
					tv_no_customer.setVisibility(View.VISIBLE);
					tv_no_customer.setText(getString(isHunt == true ? R.string.no_customer : R.string.no_investigate_records));
				}
				hasMore = false;
			}
			pullToRefreshListView.setHasMoreData(hasMore);
		}
	}

	@Override
	public void onResponseFail(String tag, int errorCode) {
		// Only the pull-up footer is closed here; search requests from the text box use their own
		// listener, whose failure method does nothing.
		super.onResponseFail(tag, errorCode);
		pullToRefreshListView.onPullUpRefreshComplete();
	}

	class AfterLoanAdapter extends CommonAdapter<AfterLoanDto> {

		public AfterLoanAdapter(Context context, List<AfterLoanDto> datas, int layoutId) {
			super(context, datas, layoutId);
		}

		@Override
		public void convert(ViewHolder holder, AfterLoanDto item, int position) {
			// Each row shows name|vehicle number(vehicle type), then the phone or an empty string,
			// then the result.
			holder.setText(R.id.tv_car_info, item.getCustomerName() + "|" + item.getVehicleNo() + "(" + item.getVehicleType() + ")");
			if (!TextUtils.isEmpty(item.getPhone())) {
				holder.setText(R.id.tv_tel, item.getPhone() + "");
			} else {
				holder.setText(R.id.tv_tel, "");
			}
			if (!isHunt) {
				// A result of 1 reads as normal in investigate mode and success in hunt mode; any
				// other value reads as exception or fail.
				holder.setText(R.id.tv_device_num, item.getResult() == 1 ? getString(R.string.normal_string) :
						getString(R.string.exception_string));
			} else {
				holder.setText(R.id.tv_device_num, item.getResult() == 1 ? getString(R.string.success) :
						getString(R.string.fail));
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// References to views, the adapter, the menu and the data are dropped; the menu is
		// dismissed first if it is showing.
		if (mainView != null) {
			mainView = null;
		}
		searchEditView = null;
		if (pullToRefreshListView != null) {
			pullToRefreshListView.removeAllViews();
			pullToRefreshListView = null;
		}
		mListView = null;
		afterLoanAdapter = null;
		if (menuPopupWindow != null) {
			if (menuPopupWindow.isShowing()) {
				menuPopupWindow.dismiss();
			}
			menuPopupWindow = null;
		}
		tv_sub_name = null;
		tv_no_customer = null;
		subName = null;
		if (afterLoanDtoList != null) {
			afterLoanDtoList.clear();
			afterLoanDtoList = null;
		}
		onCheckedChangeListener = null;
	}
}
