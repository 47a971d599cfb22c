/*
 * Builds the "more" screen: the view tree is made once in onCreate and returned by onCreateView,
 * and every row routes its clicks into one onClick switch. Clicks open settings activities, web
 * pages, the share popup, an update check or logout. A user-info request sent at creation fills in
 * the name. Logout clears the cache and cookies, then sends a logout request, and the reply clears
 * the stored credentials and restarts at the login screen in a fresh task. The lifecycle order
 * matters: onAttach sets preferencesUtility before onCreate, and onCreate builds the views before
 * any reply can reach them.
 */
package com.sydevio.carmanager.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sydevio.carmanager.R;
import com.sydevio.carmanager.activity.AccountInfoActivity;
import com.sydevio.carmanager.activity.AfterLoanActivity;
import com.sydevio.carmanager.activity.AlarmSettingActivity;
import com.sydevio.carmanager.activity.BubbleSettingActivity;
import com.sydevio.carmanager.activity.CompanyIntroductionActivity;
import com.sydevio.carmanager.activity.LoginActivity;
import com.sydevio.carmanager.activity.OneStepTestActivity;
import com.sydevio.carmanager.activity.SettingActivity;
import com.sydevio.carmanager.activity.WebViewActivity;
import com.sydevio.carmanager.activity.account.AccountActivity;
import com.sydevio.carmanager.base.BaseFragment;
import com.sydevio.carmanager.server.base.BaseResponse;
import com.sydevio.carmanager.server.clientMore.Req.UserAccountInfoReq;
import com.sydevio.carmanager.server.clientMore.Res.UserAccountInfoRes;
import com.sydevio.carmanager.server.login.Req.LoginLogoutReq;
import com.sydevio.carmanager.server.login.Res.LoginLogoutRes;
import com.sydevio.carmanager.utils.CacheUtil;
import com.sydevio.carmanager.utils.CleanDataUtils;
import com.sydevio.carmanager.utils.PreferencesUtility;
import com.sydevio.carmanager.utils.ScreenUtil;
import com.sydevio.carmanager.utils.common.UpdateManager;
import com.sydevio.carmanager.view.SharePopupWindow;
import com.igexin.sdk.PushManager;

import java.util.Objects;

/**
 * Implements the click listener itself, so one switch on the view id handles every row.
 */
public class MoreFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Built in initView during onCreate, not in onCreateView, which only returns this same
     * instance.
     */
    private View                    view;
    private LinearLayout            shareLayout, moreInformationLayout, anfangLayout, zhuicheLayout;
    private LinearLayout            baseSettingLayout, bubbleSettingLayout, warningSettingLayout;
    private LinearLayout            companyIntroductionLayout, feedbackLayout, updateLayout;
    private LinearLayout            orderLayout, privacy_layout,llAccount;
    private LinearLayout            oneStepTestLayout;//一键检测
    private Button                  logoutButton;
    private PreferencesUtility      preferencesUtility;
    private ImageView               portraitImageView;//头像
    private SharePopupWindow        sharePopupWindow;//分享列表
    private TextView                nameTextView;


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        initData();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The views are built before the user-info request is sent, so the reply always finds
        // nameTextView.
        initView();
        requestData();//请求数据
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // Ignores the inflater and container and hands back the tree built in onCreate.
        return view;
    }

    private void initData() {
        preferencesUtility = PreferencesUtility.getInstance(getActivity());
    }

    /**
     * 初始化布局
     */
    private void initView() {
        // Inflated with no parent because no container is available in onCreate.
        view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_more, null);
        //一键检测
        oneStepTestLayout = (LinearLayout) view.findViewById(R.id.one_step_test_layout);
        //安防
        anfangLayout = (LinearLayout) view.findViewById(R.id.anfang_layout);
        //找车
        zhuicheLayout = (LinearLayout) view.findViewById(R.id.zhuiche_layout);
        //基础设置
        baseSettingLayout = (LinearLayout) view.findViewById(R.id.base_setting_layout);
        //气泡设置
        bubbleSettingLayout = (LinearLayout) view.findViewById(R.id.bubble_setting_layout);
        //安防设置
        warningSettingLayout = (LinearLayout) view.findViewById(R.id.warning_setting_layout);
        //更多信息
        moreInformationLayout = (LinearLayout) view.findViewById(R.id.more_information_layout);
        //公司介绍
        companyIntroductionLayout = (LinearLayout) view.findViewById(R.id.company_introduction_layout);
        //用户协议
        feedbackLayout = (LinearLayout) view.findViewById(R.id.feedback_layout);
        //检查更新
        updateLayout = (LinearLayout) view.findViewById(R.id.update_layout);
        //分享
        shareLayout = (LinearLayout) view.findViewById(R.id.share_layout);
        //我的订单
        orderLayout = (LinearLayout) view.findViewById(R.id.order_layout);
        privacy_layout = (LinearLayout) view.findViewById(R.id.privacy_layout);
        //头像
        portraitImageView = (ImageView) view.findViewById(R.id.portrait_imageview);

        llAccount = (LinearLayout)view.findViewById(R.id.llAccount);

        //名字
        nameTextView = (TextView) view.findViewById(R.id.name_textview);
        //注销
        logoutButton = (Button) view.findViewById(R.id.logout_button);



        // The order row is shown only when the cached install_order is non-zero; INVISIBLE keeps
        // its space in the layout. The logout reply resets this value to 0.
        if(CacheUtil.getInt("install_order",0) == 0){
            orderLayout.setVisibility(View.INVISIBLE);
        }else{
            orderLayout.setVisibility(View.VISIBLE);
        }

        shareLayout.setOnClickListener(this);//分享
        moreInformationLayout.setOnClickListener(this);//更多信息
        oneStepTestLayout.setOnClickListener(this);//一键检测
        anfangLayout.setOnClickListener(this);//安防
        zhuicheLayout.setOnClickListener(this);//找车
        baseSettingLayout.setOnClickListener(this);//基础设置
        bubbleSettingLayout.setOnClickListener(this);//气泡设置
        warningSettingLayout.setOnClickListener(this);//安防设置
        companyIntroductionLayout.setOnClickListener(this);//公司介绍
        feedbackLayout.setOnClickListener(this);//用户协议
        updateLayout.setOnClickListener(this);//检查更新
        logoutButton.setOnClickListener(this);//注销
        orderLayout.setOnClickListener(this);//我的订单
        privacy_layout.setOnClickListener(this);//隐私政策
        llAccount.setOnClickListener(this);
    }

    /**
     * 请求接口数据
     */
    private void requestData() {
        HttpGet(new UserAccountInfoReq());//请求用户信息数据接口
    }

    /**
     * 显示分享弹窗
     */
    private void showShareDialog() {
        //分享弹窗
        if (sharePopupWindow == null) {
            sharePopupWindow = new SharePopupWindow(this.getActivity(), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissShareDialog();
                }
            });
        }
        sharePopupWindow.showAtLocation(getActivity().getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);//弹窗显示
        // The window is dimmed to half opacity while the popup shows, and the dismiss listener
        // restores full opacity.
        ScreenUtil.backgroundAlpha(getActivity(), 0.5f);//背景灰色变化
        // Set again on every show; a PopupWindow keeps only the latest dismiss listener.
        sharePopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                //监听弹窗，背景透明度恢复
                ScreenUtil.backgroundAlpha(MoreFragment.this.getActivity(), 1f);
            }
        });
    }

    /**
     * 取消分享弹窗
     */
    private void dismissShareDialog() {
        if (sharePopupWindow.isShowing()) {
            sharePopupWindow.dismiss();//弹窗取消
        }
        //背景透明度恢复
        WindowManager.LayoutParams params = getActivity().getWindow().getAttributes();
        params.alpha = 1f;
        getActivity().getWindow().setAttributes(params);
    }

    /**
     * 注销
     */
    private void logout() {
        // requireNonNull throws if the fragment is no longer attached, before any cache is
        // touched.
        CleanDataUtils.clearAllCache(Objects.requireNonNull(getActivity()));//清除app缓存
        // CookieSyncManager must exist before cookies are cleared on older Android versions.
        CookieSyncManager.createInstance(getActivity());
        CookieManager.getInstance().removeAllCookie();//清除cookie缓存

        //获取个推id
        String clientid = PushManager.getInstance().getClientid(getActivity());
        // The push client id is sent with the logout request. Name, password and token are cleared
        // only when that reply arrives.
        HttpGet(new LoginLogoutReq(clientid));//注销

        // Unlike the credentials, this flag is cleared at once, whether or not the logout reply
        // ever comes.
        preferencesUtility.setIsSpecial("");
    }

    /**
     * 进入安防，找车界面
     *
     * @param type 不同的type值对应不同的点击事件
     */
    private void tureToAfterLoanActivity(String type) {
        Intent intent = new Intent(getActivity(), AfterLoanActivity.class);
        intent.putExtra("type", type);
        startActivity(intent);
    }

    /**
     * 功能：打开WebView页面
     *
     * @param url h5的地址
     */
    private void turnToWebViewActivity(String url) {
        Intent intent = new Intent(getActivity(), WebViewActivity.class);
        intent.putExtra("url", url);
        startActivity(intent);
    }

    @Override
    public void onResponseSuccess(BaseResponse baseResponse, String requestName) {
        switch (requestName) {
            case "UserAccountInfoReq"://请求用户信息数据接口
                UserAccountInfoRes userAccountInfoRes = (UserAccountInfoRes) baseResponse;
                //客户信息（姓名等信息）
                if (userAccountInfoRes != null) {
                    nameTextView.setText(userAccountInfoRes.getLoginName());//设置姓名
                }
                break;

            case "LoginLogoutReq"://注销接口
                LoginLogoutRes loginLogoutRes = (LoginLogoutRes) baseResponse;
                // A null logout reply clears nothing and stays on this screen.
                if (loginLogoutRes == null)
                    return;
                // Stored credentials and the token are emptied before navigating, so the login
                // screen starts with no saved account.
                preferencesUtility.setUserName("");
                preferencesUtility.setUserPwd("");
                preferencesUtility.setToken("");

                //清楚订单缓存
                CacheUtil.putInt("install_order", 0);

                Intent intent = new Intent(getActivity(), LoginActivity.class);

                // CLEAR_TASK together with NEW_TASK removes every existing activity, so Back
                // cannot return to logged-in screens.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.share_layout://分享
                showShareDialog();
                break;
            case R.id.more_information_layout://跳转到账户信息界面
                Intent intent = new Intent(getActivity(), AccountInfoActivity.class);
                startActivity(intent);
                break;
            case R.id.one_step_test_layout://一键检测
                startActivity(new Intent(getActivity(), OneStepTestActivity.class));
                break;
            case R.id.anfang_layout://安防
                tureToAfterLoanActivity("AN_FANG");
                break;
            case R.id.zhuiche_layout://找车
                tureToAfterLoanActivity("ZHUI_CHE");
                break;
            case R.id.base_setting_layout://基础设置
                startActivity(new Intent(getActivity(), SettingActivity.class));
                break;
            case R.id.bubble_setting_layout://气泡设置
                startActivity(new Intent(getActivity(), BubbleSettingActivity.class));
                break;
            case R.id.warning_setting_layout://安防设置（报警设置）
                startActivity(new Intent(getActivity(), AlarmSettingActivity.class));
                break;
            case R.id.company_introduction_layout://公司介绍
                startActivity(new Intent(getActivity(), CompanyIntroductionActivity.class));
                break;
            // The privacy row opens the same address with a different title.
            case R.id.feedback_layout://用户协议
                startActivity(new Intent(this.getActivity(), WebViewActivity.class)
                        .putExtra("url", "http://www.vendor.example/protocol.html")
                        .putExtra("title", "用户协议"));

                break;
            case R.id.update_layout://检查更新
                // The update check runs in a new UpdateManager on each tap.
                UpdateManager updateManager = new UpdateManager(getActivity(), true);
                updateManager.checkUpdateInfo();
                break;
            case R.id.logout_button://退出登录
                logout();
                break;
            case R.id.order_layout://打开h5订单页面
                turnToWebViewActivity("http://203.0.113.16:8280/vehicle_client/h5/orderList.html?user=" + preferencesUtility.getUserName() + "&pwd=" + preferencesUtility.getUserPwd());
                break;
            case R.id.privacy_layout://隐私政策
                Intent privacyIntent = new Intent(getActivity(), WebViewActivity.class);
                privacyIntent.putExtra("url", "http://www.vendor.example/protocol.html");
                privacyIntent.putExtra("title", "隐私政策");
                startActivity(privacyIntent);
                break;
            // Opens the account screen; no data is passed with it.
            case R.id.llAccount:
                Intent intent1 = new Intent(getActivity(),AccountActivity.class);
                startActivity(intent1);
                break;
            default:
                break;
        }
    }
}
