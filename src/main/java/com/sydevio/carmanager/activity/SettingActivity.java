/*
 * Hosts the basic settings screen: refresh interval, map provider, licence-plate label visibility
 * and a logout action. Every choice is written straight to PreferencesUtility from its listener,
 * so there is no separate save step. The refresh interval is tracked as an index into the list
 * from SettingModel. Changing the map provider relaunches MainActivity in a cleared task. Logout
 * clears local cache and cookies and sends LoginLogoutReq; on any non-null reply it wipes the
 * stored credentials and returns to LoginActivity.
 */
package com.sydevio.carmanager.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.sydevio.carmanager.R;
import com.sydevio.carmanager.base.BaseActivity;
import com.sydevio.carmanager.constant.AppConstant;
import com.sydevio.carmanager.model.SettingModel;
import com.sydevio.carmanager.server.base.BaseResponse;
import com.sydevio.carmanager.server.login.Req.LoginLogoutReq;
import com.sydevio.carmanager.server.login.Res.LoginLogoutRes;
import com.sydevio.carmanager.utils.CacheUtil;
import com.sydevio.carmanager.utils.CleanDataUtils;
import com.sydevio.carmanager.utils.PreferencesUtility;
import com.sydevio.carmanager.view.ActionSheet;
import com.sydevio.carmanager.view.ConfirmDialog;
import com.sydevio.carmanager.view.SingleWheelViewDialog;
import com.igexin.sdk.PushManager;

import java.util.ArrayList;

public class SettingActivity extends BaseActivity{
    private Toolbar toolbar;
    private PreferencesUtility preferencesUtility;
    private TextView refreshTimeTextView;
    private TextView mapTypeTextView;
    private ImageView refreshTimeImageView;
    private ImageView mapTypeImageView;
    private SingleWheelViewDialog dialog;
    private ArrayList<String> refreshTimeList;
    private ActionSheet actionSheet;
    private ConfirmDialog confirmDialog;

    /**
     * Position of the current interval in refreshTimeList. It is derived from the stored time and
     * must stay inside the list's bounds, since initView reads the list with it directly.
     */
    private int refreshTimeIndex;

    private CheckBox licensePlateCheckbox;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        initData();
        initView();
    }

    private void initData() {
        preferencesUtility = PreferencesUtility.getInstance(this);
        refreshTimeList = new ArrayList<>();
        refreshTimeList.addAll(SettingModel.getRefreshTimeList());
        // The stored interval minus 15 gives the list index: a stored 15 maps to index 0, and a
        // stored 20 to index 5. This only round-trips if SettingModel.getRefreshTimeValue(i)
        // returns i + 15. A stored value outside 15 to 15 + size - 1 makes refreshTimeList.get in
        // initView throw.
        refreshTimeIndex = preferencesUtility.getRefreahTime() - 15;
    }

    private void initView() {
        refreshTimeTextView = (TextView) findViewById(R.id.refresh_time_textview);
        mapTypeTextView = (TextView) findViewById(R.id.map_type_textview);
        refreshTimeImageView = (ImageView) findViewById(R.id.refresh_time_imageview);
        mapTypeImageView = (ImageView) findViewById(R.id.map_type_imageview);
        licensePlateCheckbox = (CheckBox) findViewById(R.id.license_plate_checkbox);
        licensePlateCheckbox.setChecked(preferencesUtility.getShowMrarkText());

        // Any map type other than MAP_BAIDU is shown with the Gaode label.
        mapTypeTextView.setText(preferencesUtility.getMapType() == AppConstant.MAP_BAIDU ? "百度地图" : "高德地图");
        refreshTimeTextView.setText(refreshTimeList.get(refreshTimeIndex));
        // The checkbox is set from preferences before this listener is attached, so that initial
        // setChecked does not write the value back.
        licensePlateCheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                preferencesUtility.setShowMrarkText(isChecked);
            }
        });
        refreshTimeImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showRefreshTimeDialog();
            }
        });
        mapTypeImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMapSelectDialog();
            }
        });
        // getSupportActionBar only returns the bar after setSupportActionBar, so these calls must
        // stay in this order. The navigation arrow simply finishes the screen.
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        ((TextView) findViewById(R.id.title)).setText("基本设置");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_HOME_AS_UP | ActionBar.DISPLAY_SHOW_CUSTOM);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The logout control only opens a confirmation dialog; nothing is cleared until the user
        // confirms.
        findViewById(R.id.logout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTipDialog();
            }
        });


    }

    /**
     * A new ConfirmDialog is built on each tap and kept in a field so its own listeners can
     * dismiss it. Confirming runs logout() before dismissing; cancelling only dismisses.
     */
    private void showTipDialog() {

        confirmDialog = new ConfirmDialog(this);
        confirmDialog.setContentText("您正在申请注销账号。注销完成后，您的账户将进入30天的保护期。在此期间，您仍可以通过重新登录账户取消注销操作。保护期结束后，您的账户将被永久注销。");
        confirmDialog.setOnClickListenerInterface(new ConfirmDialog.ClickListenerInterface() {
            @Override
            public void doConfirm() {
                logout();
                confirmDialog.dismiss();
            }

            @Override
            public void doCancel() {
                confirmDialog.dismiss();
            }
        });
        confirmDialog.show();
    }

    /**
     * Local state is cleared at once: first the cache, then all WebView cookies. CookieSyncManager
     * is created first because older platform versions require it before CookieManager is used.
     * The push client id travels with LoginLogoutReq, and isSpecial is blanked without waiting for
     * the reply. Saved credentials are only cleared later, in onResponseSuccess.
     */
    private void logout() {
        CleanDataUtils.clearAllCache((Context) this);
        CookieSyncManager.createInstance(this);
        CookieManager.getInstance().removeAllCookie();

        String clientid = PushManager.getInstance().getClientid(this);
        HttpGet(new LoginLogoutReq(clientid));
        preferencesUtility.setIsSpecial("");
    }

    /**
     * Only LoginLogoutReq is handled, and any non-null response counts, whether or not the server
     * reports success. User name, password and token are blanked, install_order is reset to 0, and
     * LoginActivity starts in a fresh task. A null response returns early and leaves the
     * credentials stored. Failures get only the inherited onResponseFail.
     */
    @Override
    public void onResponseSuccess(BaseResponse response, String requestName) {
        switch (requestName) {
            case "LoginLogoutReq":
                LoginLogoutRes res = (LoginLogoutRes) response;
                if (res == null) {
                    return;
                }
                {
                    preferencesUtility.setUserName("");
                    preferencesUtility.setUserPwd("");
                    preferencesUtility.setToken("");

                    CacheUtil.putInt("install_order", 0);

                    Intent intent = new Intent(this, LoginActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                }

                break;
        }
    }

    /**
     * The wheel opens at the current index. On confirm, the index, the label and the stored time
     * are updated together, so the next dialog opens where this one left off. Cancel leaves all
     * three unchanged.
     */
    private void showRefreshTimeDialog() {
        dialog = new SingleWheelViewDialog.DialogBuilder(this)
                .setItems(refreshTimeList)
                .setSelection(refreshTimeIndex)
                .addOnButtonClickListener(new SingleWheelViewDialog.OnButtonClickListener() {
                    @Override
                    public void onAsureClick(int index, String s) {
                        refreshTimeIndex = index;
                        refreshTimeTextView.setText(s);
                        preferencesUtility.setRefreahTime(SettingModel.getRefreshTimeValue(refreshTimeIndex));
                        dialog.dismiss();
                    }

                    @Override
                    public void onCancelClick() {
                        dialog.dismiss();
                    }
                })
                .create();
    }

    /**
     * Either provider choice saves the new map type, dismisses the sheet and then restarts; the
     * cancel entry only dismisses. The listeners reach the sheet through the field, which create()
     * has filled by the time any of them can be clicked.
     */
    private void showMapSelectDialog() {
        actionSheet = new ActionSheet.DialogBuilder(this)
                .setTitle("地图商选择")
                .addSheet("百度地图", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        preferencesUtility.setMapType(AppConstant.MAP_BAIDU);
                        actionSheet.dismiss();
                        restartApplication();
                    }
                })
                .addSheet("高德地图", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        preferencesUtility.setMapType(AppConstant.MAP_GAODE);
                        actionSheet.dismiss();
                        restartApplication();
                    }
                })
                .addCancelListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        actionSheet.dismiss();
                    }
                })
                .create();
    }

    /**
     * NEW_TASK with CLEAR_TASK removes every activity in the task, this one included, and starts
     * MainActivity as the new root. Every screen is therefore built again after the map type
     * change.
     */
    private void restartApplication() {
        Intent intent = new Intent(this, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }
}
