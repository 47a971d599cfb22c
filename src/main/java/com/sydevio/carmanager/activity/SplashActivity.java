/*
 * Decides where the app goes at launch. On the first run, or whenever no app version has been
 * saved, it shows a full-screen privacy popup. Agreeing tells the AMap location, map and search
 * SDKs about the consent, saves a start flag and the current version, and only then moves on. Once
 * consent is on record, the handler waits one second. It then sends LoginCheckReq with the saved
 * user name, password and push client id, or opens LoginActivity when either credential is
 * missing. The check's result picks MainActivity or LoginActivity.
 */
package com.sydevio.carmanager.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.maps.MapsInitializer;
import com.amap.api.services.core.ServiceSettings;
import com.sydevio.carmanager.R;
import com.sydevio.carmanager.base.BaseActivity;
import com.sydevio.carmanager.server.base.BaseResponse;
import com.sydevio.carmanager.server.login.Req.LoginCheckReq;
import com.sydevio.carmanager.server.login.Res.LoginCheckRes;
import com.sydevio.carmanager.utils.CacheUtil;
import com.sydevio.carmanager.utils.CommonUtils;
import com.sydevio.carmanager.utils.PreferencesUtility;
import com.sydevio.carmanager.utils.SPUtils;
import com.igexin.sdk.PushManager;

public class SplashActivity extends BaseActivity {
    /**
     * Keys in the carManagerData preferences. START holds 0 once consent has been given; VERSION
     * holds the app version saved at that moment.
     */
    private final String START = "app_start";
    private final String VERSION = "version";
    private SharedPreferences sp;
    private PreferencesUtility preferencesUtility;
    private PopupWindow popupWindow;
    /**
     * Set only by the agree button. The popup's dismiss listener reads it to tell agreement apart
     * from any other way of closing the popup.
     */
    private boolean isOk = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_splash);
        preferencesUtility = PreferencesUtility.getInstance(this);
        ImageView splash = findViewById(R.id.splash_image);
        // An intent carrying FLAG_ACTIVITY_BROUGHT_TO_FRONT finishes and returns here, so neither
        // the popup nor the login check is started for it.
        int flag = getIntent().getFlags();
        boolean isLaunchFromLauncher = (flag & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0;
        if (isLaunchFromLauncher) {
            finish();
            return;
        }


        sp = getSharedPreferences("carManagerData", Context.MODE_PRIVATE);
        // This local int shadows the boolean field isOk. A missing START gives -1, so the popup
        // shows. After agreeing, START is 0 and VERSION is non-empty, so the popup is skipped and
        // the check runs after 1000 ms. Only emptiness of the version is tested, not whether it
        // matches the running version.
        int isOk = sp.getInt(START, -1);
        String lastVersion = sp.getString(VERSION, "");
        // 没有记录版本时视为未同意隐私政策
        if (lastVersion.isEmpty()) {
            isOk = -1;
        }
        if (isOk == 0) {
            handler.sendEmptyMessageDelayed(0, 1000);
        }else {
            // Showing the popup is posted to the image view so it runs after the window is
            // attached, because showAtLocation needs the decor view's window token.
            splash.post(() -> {
                initPopupWindowView();
                popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            });
        }

    }

    /**
     * Built with the default constructor, so it uses the Looper of the thread constructing the
     * activity, which is the main thread. The message content is ignored, and any delivery runs
     * the login decision.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            if (preferencesUtility == null) {
                preferencesUtility = PreferencesUtility.getInstance(SplashActivity.this);
            }
            // Both the saved user name and the saved password must be non-empty to try an
            // automatic login. If either is missing, the user goes straight to LoginActivity and
            // the splash closes.
            if ((preferencesUtility.getUserName() != null && !TextUtils.isEmpty(preferencesUtility.getUserName())) && (preferencesUtility.getUserPwd() != null && !TextUtils.isEmpty(preferencesUtility.getUserPwd()))) {
                SplashActivity.this.HttpGet(new LoginCheckReq(preferencesUtility.getUserName(), preferencesUtility.getUserPwd(), PushManager.getInstance().getClientid(SplashActivity.this)));
            } else {
                SplashActivity.this.startActivity(new Intent(SplashActivity.this, LoginActivity.class));
                SplashActivity.this.finish();
            }
        }
    };

    /**
     * On success, the response message is stored as the sections preference and the integer data
     * as install_order, then MainActivity opens. A server-side rejection opens LoginActivity
     * instead. A null response triggers no navigation, so the splash stays on screen.
     */
    @Override
    public void onResponseSuccess(BaseResponse response, String requestName) {
        switch (requestName) {
            case "LoginCheckReq":
                LoginCheckRes res = (LoginCheckRes) response;
                if (res != null) {
                    if (res.isSuccess()) {

                        preferencesUtility.setSections(res.getMsg());

                        CacheUtil.putInt("install_order", res.getData());

                        startActivity(new Intent(this, MainActivity.class));
                        finish();
                    } else {
                        startActivity(new Intent(this, LoginActivity.class));
                        finish();
                    }

                }
                break;
        }
    }

    /**
     * After the base handling, any failed request sends the user to LoginActivity and closes the
     * splash.
     */
    @Override
    public void onResponseFail(String requestName, int failCode) {
        super.onResponseFail(requestName, failCode);
        startActivity(new Intent(this, LoginActivity.class));
        finish();
    }

    /**
     * Builds the consent popup; it is called from the posted runnable in onCreate. Because the
     * popup is focusable and has a background drawable, the back key closes it. That path reaches
     * the dismiss listener with isOk still false, which finishes the activity.
     */
    public void initPopupWindowView() {
        View popupView = getLayoutInflater().inflate(R.layout.popup_privacy_policy, null, false);
        popupWindow = new PopupWindow(popupView);
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(false);
        TextView content = popupView.findViewById(R.id.popup_privacy_policy_content);
        // Offsets in this literal: 5..11 (end exclusive) spans the first bracketed title with its
        // brackets, index 11 is the joining character, and 12..18 spans the second title. Editing
        // the text means recomputing every range below.
        String text = "你可以阅读《服务协议》和《隐私政策》了解详细信息，如你点击“同意”开始接受我们的服务。";
        SpannableString spannableString = new SpannableString(text);
        // 给文字设置颜色和字体大小
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.colorBlue)), 5, 11, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.colorBlue)), 12, 18, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

        // 设置字体大小
        spannableString.setSpan(new AbsoluteSizeSpan(16, true), 5, 11, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        spannableString.setSpan(new AbsoluteSizeSpan(16, true), 12, 18, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        // 设置点击跳转
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // 设置点击的操作
                Intent intent = new Intent(SplashActivity.this, WebViewActivity.class);
                intent.putExtra("url", "http://www.app-vendor.example/protocol.html");
                intent.putExtra("title", "用户协议");
                startActivity(intent);
            }

            // 去掉下划线
            @Override
            public void updateDrawState(TextPaint ds) {
                // Not calling super skips the default link colouring, so the blue from the
                // ForegroundColorSpan above remains.
                ds.setUnderlineText(false);
            }
        }, 5, 11, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        // The second span covers 12..18 and opens the same url as the first; only the title extra
        // changes.
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // 设置点击的操作
                Intent intent = new Intent(SplashActivity.this, WebViewActivity.class);
                intent.putExtra("url", "http://www.app-vendor.example/protocol.html");
                intent.putExtra("title", "隐私政策");
                startActivity(intent);
            }

            // 去掉下划线
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            }
        }, 12, 18, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        // LinkMovementMethod makes the ClickableSpans respond to taps. The transparent highlight
        // hides the tint it paints over a tapped title.
        content.setHighlightColor(android.graphics.Color.TRANSPARENT);
        content.setMovementMethod(LinkMovementMethod.getInstance());
        content.setText(spannableString);

        // Declining dismisses the popup and finishes. The dismiss listener sees isOk false and
        // finishes too. Nothing is saved, so the popup returns on the next launch.
        popupView.findViewById(R.id.popup_privacy_policy_no).setOnClickListener(v -> {
            popupWindow.dismiss();
            finish();
        });
        // isOk is set before dismiss() because dismissing runs the dismiss listener, which reads
        // it. The amap preference and the three AMap privacy updates are all made before that
        // dismissal.
        popupView.findViewById(R.id.popup_privacy_policy_yes).setOnClickListener(v -> {
            isOk = true;
            SPUtils.putBoolean(this,"amap", true);
            AMapLocationClient.updatePrivacyShow(this,true,true);
            AMapLocationClient.updatePrivacyAgree(this,true);

            MapsInitializer.updatePrivacyShow(this,true,true);
            MapsInitializer.updatePrivacyAgree(this,true);
            ServiceSettings.updatePrivacyShow(this,true,true);
            ServiceSettings.updatePrivacyAgree(this,true);
            popupWindow.dismiss();
        });
        // Only an agreed dismissal saves state: START set to 0 and the current version, committed
        // synchronously, after which the one-second login check is scheduled. A failure reading
        // the version is rethrown unchecked before commit, so nothing is saved and no check is
        // scheduled.
        popupWindow.setOnDismissListener(() -> {
            if (isOk) {
                SharedPreferences.Editor editor = sp.edit();
                editor.putInt(START, 0);
                try {
                    editor.putString(VERSION, CommonUtils.getVersionInfo(this));
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
                editor.commit();
                handler.sendEmptyMessageDelayed(0, 1000);
            }else {
                finish();
            }
        });

    }

}
