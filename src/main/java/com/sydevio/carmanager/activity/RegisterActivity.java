/*
 * Collects an account and password for a new user and requires the agreement checkbox to be
 * ticked. When both pass, it posts a LoginRegisterReq through the HttpPost inherited from
 * BaseActivity. onCreate wires the views once, including an agreement line whose two bracketed
 * titles are clickable spans that open WebViewActivity. The base class then calls back into
 * onResponseSuccess or onResponseFail by request name. A successful registration shows the server
 * message and closes the screen; any other result leaves the form in place for another try.
 */
package com.sydevio.carmanager.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.ListPopupWindow;

import com.sydevio.carmanager.R;
import com.sydevio.carmanager.base.BaseActivity;
import com.sydevio.carmanager.model.UserModel;
import com.sydevio.carmanager.server.base.BaseResponse;
import com.sydevio.carmanager.server.customer.bean.RegisterBean;
import com.sydevio.carmanager.server.login.Req.LoginRegisterReq;
import com.sydevio.carmanager.server.login.Res.LoginLogoutRes;
import com.sydevio.carmanager.utils.CommonUtils;
import com.sydevio.carmanager.utils.NormalUtil;
import com.sydevio.carmanager.utils.PreferencesUtility;

import java.util.Collections;
import java.util.List;

public class RegisterActivity extends BaseActivity implements View.OnClickListener {
    public static int isLoginView = 1;
    private LinearLayout accountLayout;
    private ImageView ivBack;

    private PreferencesUtility preferencesUtility;
    private ProgressBar login_progress;

    private EditText edAccount;
    private EditText edPwd;

    private RelativeLayout loginLayout;
    private TextView loginTextView;
    private TextView versionTextView;

    private List<String> accountList;
    private List<String> passwdList;
    private ListPopupWindow listPopupWindow;

    private TextView login_text;
    private CheckBox login_check;

    /**
     * Views are set up before the flag check, so even an instance that closes at once has already
     * run initData and initView. An intent carrying FLAG_ACTIVITY_BROUGHT_TO_FRONT finishes this
     * screen immediately after setup.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);

        initData();
        initView();
        int flag = getIntent().getFlags();
        boolean isLaunchFromLauncher = (flag & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0;
        if (isLaunchFromLauncher) {
            finish();
        }
    }

    /**
     * Both lists are reversed in place by the same operation, so the account at index i still
     * pairs with the password at index i afterwards.
     */
    private void initData() {
        preferencesUtility = PreferencesUtility.getInstance(this);
        accountList = UserModel.getAccountList();
        passwdList = UserModel.getPasswdList();
        Collections.reverse(accountList);
        Collections.reverse(passwdList);
    }

    private void initView() {
        accountLayout = (LinearLayout) findViewById(R.id.account_layout);
        loginLayout = (RelativeLayout) findViewById(R.id.login_login_ll);
        loginTextView = (TextView) findViewById(R.id.tv_login);
        versionTextView = (TextView) findViewById(R.id.tv_version_info);
        login_progress = (ProgressBar) findViewById(R.id.login_progress);
        ivBack=findViewById(R.id.ivBack);
        login_check=findViewById(R.id.login_check);
        login_text=findViewById(R.id.login_text);

        edAccount=findViewById(R.id.ed_account);
        edPwd=findViewById(R.id.ed_pwd);

        // Span offsets count the chars of this literal. 0..6 is the leading phrase, 7..13 (end
        // exclusive) covers the first bracketed title with both brackets, 13 is the space, and
        // 14..20 covers the second bracketed title. Changing the wording means recomputing every
        // range below.
        String text = "我已阅读并同意《服务协议》 《隐私政策》";
        SpannableString spannableString = new SpannableString(text);
        // 给文字设置颜色和字体大小
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.colorBlue)), 7, 13, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.colorBlue)), 14, 20, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

        // 设置字体大小
        spannableString.setSpan(new AbsoluteSizeSpan(16, true), 7, 13, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        // With the true flag, 16 is a dip size, so both titles, here and on the line above, scale
        // with screen density instead of being 16 raw pixels.
        spannableString.setSpan(new AbsoluteSizeSpan(16, true), 14, 20, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        // 设置点击跳转
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // 设置点击的操作
                Intent intent = new Intent(RegisterActivity.this, WebViewActivity.class);
                intent.putExtra("url", "http://www.app-vendor.example/protocol.html");
                intent.putExtra("title", "用户协议");
                startActivity(intent);
            }

            // 去掉下划线
            @Override
            public void updateDrawState(TextPaint ds) {
                // Not calling super here skips the default link colouring, so the blue from the
                // ForegroundColorSpan above stays in effect.
                ds.setUnderlineText(false);
            }
        }, 7, 13, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        // This second span covers 14..20 and opens the same url as the first; only the title extra
        // differs between the two.
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // 设置点击的操作
                Intent intent = new Intent(RegisterActivity.this, WebViewActivity.class);
                intent.putExtra("url", "http://www.app-vendor.example/protocol.html");
                intent.putExtra("title", "隐私政策");
                startActivity(intent);
            }

            // 去掉下划线
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            }
        }, 14, 20, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        // LinkMovementMethod is what routes taps to the ClickableSpans. The transparent highlight
        // hides the tint it would otherwise paint over a tapped title.
        login_text.setHighlightColor(android.graphics.Color.TRANSPARENT);
        login_text.setMovementMethod(LinkMovementMethod.getInstance());
        login_text.setText(spannableString);

        // If CommonUtils.getVersionInfo throws, the label is assembled from string resources
        // instead: app_version, then app_version_code, a dot, and app_version_name.
        try {
            versionTextView.setText(CommonUtils.getVersionInfo(this));
        } catch (Exception e) {
            StringBuilder buf = new StringBuilder();
            buf.append(getString(R.string.app_version));
            buf.append(getString(R.string.app_version_code));
            buf.append(".");
            buf.append(getString(R.string.app_version_name));
            versionTextView.setText(buf.toString());
        }

        // Only the register area and the back arrow get listeners. The account and password fields
        // are read directly when the register area is tapped.
        loginLayout.setOnClickListener(this);
        ivBack.setOnClickListener(this);

    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.login_login_ll:
                // Validation runs first, and the request is built only if checkRegister returns
                // true. It uses the same trimmed text that was validated, so leading or trailing
                // spaces never reach the request.
                if (checkRegister()) {
                    HttpPost(new LoginRegisterReq(new RegisterBean(edAccount.getText().toString().trim(),edPwd.getText().toString().trim())));
                }
                break;
            case R.id.ivBack: {
                finish();
            }
        }
    }

    @Override
    public void onResponseSuccess(BaseResponse response, String requestName) {
        // Dispatch is on the request name string. Any name other than LoginRegisterReq is ignored,
        // and a null response does nothing.
        switch (requestName) {
            case "LoginRegisterReq":
                LoginLogoutRes res = (LoginLogoutRes) response;
                if (res != null) {
                    // On success the server message is shown and the screen closes. On failure the
                    // same message is shown, but the form stays open so the user can correct it.
                    if (res.isSuccess()) {

                        NormalUtil.showToast(RegisterActivity.this, res.getMsg() + "");
                        finish();
                    } else {
                        NormalUtil.showToast(RegisterActivity.this, res.getMsg() + "");
                    }

                }
                break;

        }
    }

    @Override
    public void onResponseFail(String requestName, int failCode) {
        // The base handling runs first, then a fixed failure toast is added for every failed
        // request, whatever its name or failCode.
        super.onResponseFail(requestName, failCode);
        NormalUtil.showToast(RegisterActivity.this, "注册失败");
    }


    /**
     * Checks run in order and stop at the first failure, each showing its own toast: agreement
     * checkbox, then account, then password. Because the text is trimmed, a field holding only
     * spaces counts as empty. For example, an account of three spaces fails the second check even
     * with the box ticked.
     */
    private boolean checkRegister() {
        if (!login_check.isChecked()) {
            NormalUtil.showToast(RegisterActivity.this, "登录前请阅读并同意相关协议");
            return false;
        }
        if (TextUtils.isEmpty(edAccount.getText().toString().trim())){
            NormalUtil.showToast(RegisterActivity.this, "帐号不能为空");
            return false;
        }

        if (TextUtils.isEmpty(edPwd.getText().toString().trim())){
            NormalUtil.showToast(RegisterActivity.this, "密码不能为空");
            return false;
        }
        return true;
    }

}
