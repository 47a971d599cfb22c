/*
 * Hosts two paged alarm lists in a ViewPager, function alarms (type 1) and system notices (type
 * 2), and fetches the data for its two child WarningListFragments. onAttach builds the data lists,
 * measurements and broadcast receiver, and onCreate inflates the layout and creates the children
 * before any view is requested. onCreateView only returns the view built in onCreate. Children ask
 * for pages through onRefresh; responses fill the lists held here, and refreshFragment tells each
 * child to stop its indicator and redraw. The client menu, the customer search and an auto-refresh
 * broadcast each reset both pages to 1 and reload with the current client and customer filters.
 */
package com.sydevio.carmanager.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.sydevio.carmanager.R;
import com.sydevio.carmanager.activity.AlarmSettingActivity;
import com.sydevio.carmanager.activity.MsgAramActivity;
import com.sydevio.carmanager.base.BaseFragment;
import com.sydevio.carmanager.server.base.BaseResponse;
import com.sydevio.carmanager.server.clientMore.Req.GetAlarmInfoReq;
import com.sydevio.carmanager.server.clientMore.Req.GetNoticeInfoReq;
import com.sydevio.carmanager.server.clientMore.Res.GetAlarmInfoEty;
import com.sydevio.carmanager.server.clientMore.Res.GetAlarmInfoRes;
import com.sydevio.carmanager.server.customer.bean.SearchCustomerDto;
import com.sydevio.carmanager.utils.DisplayUtil;
import com.sydevio.carmanager.utils.PreferencesUtility;
import com.sydevio.carmanager.utils.common.CommonFragmentAdapter;
import com.sydevio.carmanager.view.CustomerSearchDialog;
import com.sydevio.carmanager.view.WarningMenuPopupWindow;

import java.util.ArrayList;

/**
 * 用于报警的Fragment
 */

public class WarningFragment extends BaseFragment implements View.OnClickListener, WarningListFragment.OnItemClickListener {
    private View view;

    private CustomerSearchDialog customerSearchDialog;  //客户名搜索框
    private WarningMenuPopupWindow menuPopupWindow;  //客户选择菜单弹出框

    private int markLineWidth;   //选项标记线宽度
    private int margin; //左右margin

    /**
     * Set from the first node chosen in the client menu and not changed by later choices.
     */
    private int rootClientId;
    /**
     * Filters sent with every request. Both are null until a client or customer is chosen, and
     * currentCustomerId goes back to null when the search is reset.
     */
    private Integer currentClientId, currentCustomerId;
    private String rootName;

    private ViewPager viewPager;
    private ArrayList<Fragment> fragmentList;

    private LinearLayout searchLayout;

    private TextView nameTextView, warningSettingTextView, functionWarningTextView, systemWarningTextView, customerSearchTextView;  //menu点钟的客户名，报警设置，功能报警，系统通知，客户查询TextView
    private ImageView menuImageView;  //客户选择menu按钮
    private View markLine;  //选项标记线

    /**
     * Placed in the matching child's arguments in initFragment and refilled by onResponseSuccess.
     */
    private ArrayList<GetAlarmInfoEty> functionWarningList;    //功能报警列表
    private ArrayList<GetAlarmInfoEty> systemWarningList;     //系统通知
    private ArrayList<SearchCustomerDto> searchCustomerList;    //搜索的客户列表

    /**
     * Left margin of the mark line when tab 0 is selected, which is half of margin.
     */
    private int padding; //初始padding

    private WarningListFragment functionWarningFragement;
    private WarningListFragment systemWarningFragement;

    private PreferencesUtility preferencesUtility;

    /**
     * Broadcast action the receiver below is registered for in initData.
     */
    public static final String ACTION_AUTO_REFRESH = "ACTION_AUTO_REFRESH";

    /**
     * On the auto-refresh broadcast it reloads page 1 of both lists with the current filters and
     * shows a short toast. It is registered in initData and unregistered in onDestroy.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (functionWarningFragement == null || functionWarningFragement == null) {
                return;
            }
            functionWarningFragement.setPage(1);
            systemWarningFragement.setPage(1);
            HttpGet(new GetAlarmInfoReq(functionWarningFragement.getPage(), "1", currentClientId, currentCustomerId));
            HttpGet(new GetNoticeInfoReq(systemWarningFragement.getPage(), "2", currentClientId, currentCustomerId));
            Toast.makeText(getActivity(), "已自动刷新", Toast.LENGTH_SHORT).show();
        }
    };

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // initData runs here, before onCreate, so the lists already exist when initFragment puts
        // them into the children's arguments.
        initData();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters: initView finds the ViewPager that initFragment then gives a page listener
        // and an adapter.
        initView();
        initFragment();
        initMenuPopupwindow();  //初始化客户选择菜单
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Returns the view built in onCreate. inflater and container are not used, so that view
        // was inflated without a parent.
        return view;
    }

    private void initData() {
        fragmentList = new ArrayList<>();
        functionWarningList = new ArrayList<>();
        systemWarningList = new ArrayList<>();
        searchCustomerList = new ArrayList<>();

        preferencesUtility = PreferencesUtility.getInstance(getActivity());
        // Clears the stored haveMsg flag each time this fragment attaches.
        preferencesUtility.setHaveMsg(false);

        markLineWidth = DisplayUtil.dp2px(65);
        // Worked example: on a 1000 px window with a 200 px mark line, margin = (1000 - 400) / 2 =
        // 300 and padding = 150.
        margin = (DisplayUtil.getWindowWidth(getActivity()) - markLineWidth * 2) / 2;
        padding = margin / 2;

        // The receiver is registered on the activity, so onDestroy unregisters it from that
        // activity.
        getActivity().registerReceiver(receiver, new IntentFilter(ACTION_AUTO_REFRESH));
    }

    private void initView() {
        view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_warning, null);

        searchLayout = view.findViewById(R.id.search_layout);

        nameTextView = view.findViewById(R.id.name_textview);
        warningSettingTextView = view.findViewById(R.id.warning_setting_textview);
        functionWarningTextView = view.findViewById(R.id.function_warning_textview);
        systemWarningTextView = view.findViewById(R.id.system_warning_textview);
        customerSearchTextView = view.findViewById(R.id.customer_search_textview);
        menuImageView = view.findViewById(R.id.menu_imageview);
        markLine = view.findViewById(R.id.mark_line);
        viewPager = view.findViewById(R.id.viewpager);

        menuImageView.setOnClickListener(this);
        warningSettingTextView.setOnClickListener(this);
        functionWarningTextView.setOnClickListener(this);
        systemWarningTextView.setOnClickListener(this);
        customerSearchTextView.setOnClickListener(this);
    }

    private void initFragment() {
        fragmentList = new ArrayList<>();

        // Both children are the same class. The "type" argument (1 or 2) tells them apart and is
        // passed back through onRefresh.
        functionWarningFragement = new WarningListFragment();
        systemWarningFragement = new WarningListFragment();

        fragmentList.add(functionWarningFragement);
        fragmentList.add(systemWarningFragement);

        Bundle functionBundle = new Bundle();
        functionBundle.putSerializable("list", functionWarningList);
        functionBundle.putInt("type", 1);
        Bundle systemBundle = new Bundle();
        systemBundle.putSerializable("list", systemWarningList);
        systemBundle.putInt("type", 2);

        functionWarningFragement.setArguments(functionBundle);
        systemWarningFragement.setArguments(systemBundle);

        // The listener has to be set before the ViewPager creates the children, because each child
        // asks this listener for its first page during its own onCreate.
        functionWarningFragement.setOnItemClickListener(this);
        systemWarningFragement.setOnItemClickListener(this);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            /**
             * position :当前页面，及你点击滑动的页面
             * positionOffset:当前页面偏移的百分比
             * positionOffsetPixels:当前页面偏移的像素位置
             */
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // This is called during a swipe with a fractional offset, so the mark line slides
                // between the tabs instead of jumping.
                moveMarkLine(position, positionOffset);
            }

            @Override
            public void onPageSelected(int position) {
                changeSelect(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {


            }
        });

        CommonFragmentAdapter fragmentAdapter = new CommonFragmentAdapter(getActivity().getSupportFragmentManager(), fragmentList);
        viewPager.setAdapter(fragmentAdapter);
        // Page 0, function alarms, starts selected.
        viewPager.setCurrentItem(0);
    }

    private void initMenuPopupwindow() {
        // The popup is built only once; later calls keep the existing popup and its listener.
        if (menuPopupWindow == null) {
            menuPopupWindow = new WarningMenuPopupWindow(getActivity(), new WarningMenuPopupWindow.onNodeClickedListener() {
                /**
                 * 监听点击客户列表
                 * @param clientId 客户id
                 * @param name  点击客户姓名
                 */
                @Override
                public void onNodeClicked(int clientId, String name) {
                    nameTextView.setText(name);

                    // The first node chosen is remembered as the root client, and later choices
                    // change only the current client.
                    if (rootName == null) {
                        rootName = name;
                        rootClientId = clientId;
                    }
                    currentClientId = clientId;
                    // Both pages are reset so that the responses replace the lists for the new
                    // client instead of extending them.
                    functionWarningFragement.setPage(1);
                    systemWarningFragement.setPage(1);
                    HttpGet(new GetAlarmInfoReq(functionWarningFragement.getPage(), "1", currentClientId, currentCustomerId));
                    HttpGet(new GetNoticeInfoReq(systemWarningFragement.getPage(), "2", currentClientId, currentCustomerId));
                }
            });
        }
    }

    /**
     * 切换tab
     */
    private void changeSelect(int position) {
        // Both tabs are reset first, then the selected one is highlighted; a position other than 0
        // or 1 leaves neither highlighted.
        functionWarningTextView.setTextColor(getResources().getColor(R.color.main_text_color));
        systemWarningTextView.setTextColor(getResources().getColor(R.color.main_text_color));

        if (position == 0) {
            functionWarningTextView.setTextColor(getResources().getColor(R.color.main_color));
        } else if (position == 1) {
            systemWarningTextView.setTextColor(getResources().getColor(R.color.main_color));
        }
    }

    /**
     * 移动游标
     */
    private void moveMarkLine(int position, float positionOffset) {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) markLine.getLayoutParams();
        // With the example numbers, position 0 at offset 0 gives 150 and halfway through the swipe
        // (offset 0.5) gives 150 + 500 × 0.5 = 400. Position 1 gives 650, which is one step of
        // margin plus line width further.
        params.setMargins((int) (padding + (margin + markLineWidth) * (position + positionOffset)), 0, 0, 0);
        markLine.setLayoutParams(params);
    }

    /**
     * 显示搜索选择框
     */
    private void showSearchDialog() {
        // A new dialog is built on every tap, filled in with the text the search field currently
        // shows.
        customerSearchDialog = new CustomerSearchDialog(getActivity(), customerSearchTextView.getText().toString());
        customerSearchDialog.getWindow().setGravity(Gravity.TOP);
        customerSearchDialog.getWindow().getAttributes().x = 0;
        // The dialog sits at the top of the window, 45 dp down.
        customerSearchDialog.getWindow().getAttributes().y = DisplayUtil.dp2px(45);
        customerSearchDialog.show();
        // The size is set after show(): the full window width, with the height wrapping the
        // content.
        customerSearchDialog.getWindow().setLayout(DisplayUtil.getWindowWidth(getActivity()), ViewGroup.LayoutParams.WRAP_CONTENT);

        customerSearchDialog.setCancelable(true);
        customerSearchDialog.setCanceledOnTouchOutside(true);

        customerSearchDialog.setOnItemClickListener(new CustomerSearchDialog.OnItemClickListener() {
            @Override
            public void OnItemClick(SearchCustomerDto customer, String customerName) {
                // Picking a customer filters both lists by that customer's id, on top of the
                // current client filter.
                currentCustomerId = customer.getId();
                customerSearchTextView.setText(customerName);
                functionWarningFragement.setPage(1);
                systemWarningFragement.setPage(1);
                HttpGet(new GetAlarmInfoReq(functionWarningFragement.getPage(), "1", currentClientId, currentCustomerId));
                HttpGet(new GetNoticeInfoReq(systemWarningFragement.getPage(), "2", currentClientId, currentCustomerId));
            }

            @Override
            public void onReset() {
                // Reset clears only the customer filter; the chosen client stays in effect.
                currentCustomerId = null;
                customerSearchTextView.setText("");
                functionWarningFragement.setPage(1);
                systemWarningFragement.setPage(1);
                HttpGet(new GetAlarmInfoReq(functionWarningFragement.getPage(), "1", currentClientId, currentCustomerId));
                HttpGet(new GetNoticeInfoReq(systemWarningFragement.getPage(), "2", currentClientId, currentCustomerId));
            }
        });
    }

    /**
     * The item is passed as a Serializable extra under "item", the same key the system notice
     * screen uses.
     */
    private void turnToWarningDetailActivity(GetAlarmInfoEty item) {
        Intent intent = new Intent(getActivity(), MsgAramActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("item", item);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public void onRefresh(int type, int page) {
        // Routes a child's page request by its type: 1 fetches function alarms, 2 fetches system
        // notices, and any other type sends nothing.
        if (type == 1) {
            //功能报警
            HttpGet(new GetAlarmInfoReq(page, "1", currentClientId, currentCustomerId));
        } else if (type == 2) {
            //系统通知
            HttpGet(new GetNoticeInfoReq(page, "2", currentClientId, currentCustomerId));
        }
    }

    @Override
    public void onItemClick(int position, GetAlarmInfoEty item, int listType) {
        // Status "3" is set on the list entry before leaving, and onResume's refreshFragment
        // redraws the lists so the change shows on return. listType is not used.
        item.setStatus("3");
        turnToWarningDetailActivity(item);
    }

    @Override
    public void onResponseSuccess(BaseResponse response, String requestName) {
        switch (requestName) {
            case "GetAlarmInfoReq":
                if (response != null) {
                    // Page 1 replaces the list and later pages append; for example, a reply for
                    // page 3 adds its rows below pages 1 and 2.
                    if (functionWarningFragement.getPage() == 1) {
                        functionWarningList.clear();
                    }
                    functionWarningList.addAll((GetAlarmInfoRes) response);
                    // An empty later page steps the child back: if page 3 is empty, the child goes
                    // to page 2, so the next pull-up asks for 3 again.
                    if (((GetAlarmInfoRes) response).isEmpty() && functionWarningFragement.getPage() > 1) functionWarningFragement.setPage(functionWarningFragement.getPage() - 1);
                    // Both children are stopped and redrawn even when only one list changed.
                    refreshFragment();
                }
                break;
            case "GetNoticeInfoReq":
                if (response != null) {
                    if (systemWarningFragement.getPage() == 1) {
                        systemWarningList.clear();
                    }
                    systemWarningList.addAll((GetAlarmInfoRes) response);
                    if (((GetAlarmInfoRes) response).isEmpty() && systemWarningFragement.getPage() > 1) systemWarningFragement.setPage(systemWarningFragement.getPage() - 1);
                    refreshFragment();
                }
                break;
        }
    }

    @Override
    public void onResponseFail(String requestName, int error) {
        super.onResponseFail(requestName, error);
        // A failed later page is stepped back so the next pull-up asks for it again.
        if ("GetAlarmInfoReq".equals(requestName) && functionWarningFragement.getPage() > 1) functionWarningFragement.setPage(functionWarningFragement.getPage() - 1);
        if ("GetNoticeInfoReq".equals(requestName) && systemWarningFragement.getPage() > 1) systemWarningFragement.setPage(systemWarningFragement.getPage() - 1);
        // Indicators are stopped on failure too, so a failed pull does not leave one running.
        refreshFragment();
    }

    private void refreshFragment() {
        // Each child stops both of its pull indicators and notifies its adapter.
        if (functionWarningFragement != null) {
            functionWarningFragement.stopLoadAndRefresh();
        }
        if (systemWarningFragement != null) {
            systemWarningFragement.stopLoadAndRefresh();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.menu_imageview:
                menuPopupWindow.show();
                break;
            case R.id.warning_setting_textview:
                startActivity(new Intent(getActivity(), AlarmSettingActivity.class));
                break;
            case R.id.function_warning_textview:
                // Tapping the tab that is already selected does nothing.
                if (viewPager.getCurrentItem() != 0)
                    viewPager.setCurrentItem(0);
                break;
            case R.id.system_warning_textview:
                if (viewPager.getCurrentItem() != 1)
                    viewPager.setCurrentItem(1);
                break;
            case R.id.customer_search_textview:
                showSearchDialog();
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Redraws both lists on return, for example after a detail screen opened from onItemClick,
        // and stops any indicator still running.
        refreshFragment();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getActivity().unregisterReceiver(receiver);
    }
}
