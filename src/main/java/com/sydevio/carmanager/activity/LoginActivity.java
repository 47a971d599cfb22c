/*
 * Signs the user in and opens the main screen. Saved accounts and passwords are loaded as two
 * lists paired by index; the first pair pre-fills the form, and a dropdown lets the user pick
 * another pair. Tapping login runs checkLogin (agreement box, then account, then password), sends
 * LoginCheckReq with the trimmed account, the trimmed password and the push client id, and swaps
 * the login label for a progress bar. onResponseSuccess or onResponseFail then either saves the
 * credentials and opens MainActivity, or brings the label back with a message.
 */
package com.sydevio.carmanager.activity;

import android.content.Intent;
import android.graphics.Color;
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
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.ListPopupWindow;

import com.sydevio.carmanager.R;
import com.sydevio.carmanager.adapter.SimpleTextListViewAdapter;
import com.sydevio.carmanager.base.BaseActivity;
import com.sydevio.carmanager.model.UserModel;
import com.sydevio.carmanager.server.base.BaseResponse;
import com.sydevio.carmanager.server.login.Req.LoginCheckReq;
import com.sydevio.carmanager.server.login.Res.LoginCheckRes;
import com.sydevio.carmanager.utils.CacheUtil;
import com.sydevio.carmanager.utils.CommonUtils;
import com.sydevio.carmanager.utils.NormalUtil;
import com.sydevio.carmanager.utils.PreferencesUtility;
import com.igexin.sdk.PushManager;

import java.util.Collections;
import java.util.List;

public class LoginActivity extends BaseActivity implements View.OnClickListener {
    public static int isLoginView = 1;

    private TextView versionTextView;
    private TextView loginTextView;

    private EditText accountEditText;
    private EditText passwdEditText;
    private LinearLayout accountLayout;
    private RelativeLayout loginLayout;

    /**
     * accountList and passwdList are parallel: the password at index i belongs to the account at
     * index i.
     */
    private List<String> accountList;
    private List<String> passwdList;

    private ImageView moreAccountImageView;
    private ListPopupWindow listPopupWindow;
    private SimpleTextListViewAdapter adapter;

    private ProgressBar login_progress;
    private PreferencesUtility preferencesUtility;

    private TextView tvRegister;

    private CheckBox login_check;
    private TextView login_text;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Push is started before the layout is set up; its client id is read later when the login
        // request is built.
        PushManager.getInstance().initialize(getApplicationContext());
        setContentView(R.layout.activity_login);
        initData();
        initView();


        // Finish when this activity was brought to the front of an existing task
        if ((this.getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            // Closes this screen right after creation, so the existing task is shown as it was.
            finish();
        }
    }

    private void initData() {
        preferencesUtility = PreferencesUtility.getInstance(this);
        accountList = UserModel.getAccountList();
        passwdList = UserModel.getPasswdList();
        // Both lists are reversed the same way, so they stay paired and index 0, used to pre-fill
        // the form, is the last entry in their stored order.
        Collections.reverse(accountList);
        Collections.reverse(passwdList);
    }

    private void initView() {
        accountLayout = findViewById(R.id.account_layout);
        loginLayout = findViewById(R.id.login_login_ll);
        loginTextView = findViewById(R.id.tv_login);
        versionTextView = findViewById(R.id.tv_version_info);
        accountEditText = (EditText) findViewById(R.id.ed_account);
        passwdEditText = (EditText) findViewById(R.id.ed_pwd);
        moreAccountImageView = (ImageView) findViewById(R.id.more_account_imageview);
        login_progress = findViewById(R.id.login_progress);
        tvRegister = (TextView) findViewById(R.id.tvRegister);
        login_check = (CheckBox) findViewById(R.id.login_check);
        login_text = (TextView) findViewById(R.id.login_text);
        // Span offsets count characters: 7 to 13 covers 《服务协议》 and 14 to 20 covers 《隐私政策》, with a
        // space at 13; changing this text means changing every offset below.
        SpannableString spannableString = new SpannableString("我已阅读并同意《服务协议》 《隐私政策》");
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.colorBlue)), 7, 13, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.colorBlue)), 14, 20, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        // AbsoluteSizeSpan with true as the second argument reads 16 as density-independent
        // pixels, so both titles are drawn at 16dp.
        spannableString.setSpan(new AbsoluteSizeSpan(16, true), 7, 13, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        spannableString.setSpan(new AbsoluteSizeSpan(16, true), 14, 20, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        // Tapping the first title opens WebViewActivity, passing the page address in "url" and the
        // screen title in "title".
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                Intent intent = new Intent(LoginActivity.this, WebViewActivity.class);
                intent.putExtra("url", "http://www.vendor.example/protocol.html");
                intent.putExtra("title", "用户协议");
                startActivity(intent);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                // Turns off the underline a ClickableSpan would draw; the blue color comes from
                // the ForegroundColorSpan.
                ds.setUnderlineText(false);
            }
        }, 7, 13, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        // The second span passes the same "url" extra as the first one; only the "title" differs.
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                Intent intent = new Intent(LoginActivity.this, WebViewActivity.class);
                intent.putExtra("url", "http://www.vendor.example/protocol.html");
                intent.putExtra("title", "隐私政策");
                startActivity(intent);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setUnderlineText(false);
            }
        }, 14, 20, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        // LinkMovementMethod lets the ClickableSpans receive taps, and the transparent highlight
        // hides the colored block shown on a press.
        login_text.setHighlightColor(Color.TRANSPARENT);
        login_text.setMovementMethod(LinkMovementMethod.getInstance());
        login_text.setText(spannableString);
        // If getVersionInfo throws, the label is built from string resources as app_version +
        // app_version_code + "." + app_version_name.
        try {
            versionTextView.setText(CommonUtils.getVersionInfo(this));
        } catch (Exception e) {
            versionTextView.setText(this.getString(R.string.app_version) + this.getString(R.string.app_version_code) + "." + this.getString(R.string.app_version_name));
        }

        if (accountList.size() != 0) {
            accountEditText.setText(accountList.get(0));
            // Puts the cursor after the pre-filled text.
            accountEditText.setSelection(accountList.get(0).length());
        }

        if (passwdList.size() != 0) {
            passwdEditText.setText(passwdList.get(0));
            passwdEditText.setSelection(passwdList.get(0).length());
        }

        moreAccountImageView.setOnClickListener(this);
        loginLayout.setOnClickListener(this);
        tvRegister.setOnClickListener(this);
    }

    private void showListPopulWindow() {
        // Each open builds a new popup and adapter over the current accountList.
        listPopupWindow = new ListPopupWindow(this);
        adapter = new SimpleTextListViewAdapter(this, R.layout.item_simple_text_listview, accountList);
        adapter.setOnItemClickListener(new SimpleTextListViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, String data) {
                // position indexes both lists, so the chosen account and its saved password are
                // filled in together.
                accountEditText.setText(accountList.get(position));
                passwdEditText.setText(passwdList.get(position));
                accountEditText.setSelection(accountList.get(position).length());
                passwdEditText.setSelection(passwdList.get(position).length());
                dismissListPopulWindow();
            }
        });

        listPopupWindow.setAdapter(adapter);
        listPopupWindow.setAnchorView(accountLayout);
        listPopupWindow.setModal(true);
        listPopupWindow.show();

        // The arrow is turned up in onClick before the popup opens; dismissing it, by picking an
        // item or tapping outside the modal popup, turns it back down.
        listPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                moreAccountImageView.setImageDrawable(getResources().getDrawable(R.drawable.arrow_grey_down));
            }
        });
    }

    private void dismissListPopulWindow() {
        if (listPopupWindow != null && listPopupWindow.isShowing()) {
            listPopupWindow.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.more_account_imageview:
                // With no saved accounts it shows a toast instead of opening an empty popup.
                if (accountList.size() == 0) {
                    NormalUtil.showToast(this, "尚无可用账号");
                } else {
                    moreAccountImageView.setImageDrawable(getResources().getDrawable(R.drawable.arrow_grey_up));
                    showListPopulWindow();
                }
                break;

            case R.id.login_login_ll:
                if (checkLogin()) {
                    // Trimmed values are sent, and the push client id goes with them.
                    HttpGet(new LoginCheckReq(accountEditText.getText().toString().trim()
                            ,passwdEditText.getText().toString().trim()
                            ,PushManager.getInstance().getClientid(this)));
                    // The progress bar replaces the login label until a response or failure brings
                    // the label back.
                    loginTextView.setVisibility(View.INVISIBLE);
                    login_progress.setVisibility(View.VISIBLE);
                }
                break;

            case R.id.tvRegister:
                startActivity(new Intent(this, RegisterActivity.class));
                break;
        }
    }

    @Override
    public void onResponseSuccess(BaseResponse result, String what) {
        switch (what) {
            case "LoginCheckReq":
                LoginCheckRes response = (LoginCheckRes) result;
                // A null response changes nothing, so the progress bar stays in place.
                if(response != null) {
                    if(response.isSuccess()){
                        // These values are saved as typed, untrimmed, even though the request sent
                        // trimmed text.
                        UserModel.saveAccountList(accountEditText.getText().toString(), passwdEditText.getText().toString());
                        preferencesUtility.setUserName(accountEditText.getText().toString());
                        preferencesUtility.setUserPwd(passwdEditText.getText().toString());
                        // The response's msg is stored as the sections preference on success and
                        // shown as the error text on failure.
                        preferencesUtility.setSections(response.getMsg());
                        // The response's data value is cached under "install_order" for later
                        // screens.
                        CacheUtil.putInt("install_order", response.getData());
                        startActivity(new Intent(LoginActivity.this, MainActivity.class));
                        // Finishing removes the login screen, so pressing back from MainActivity
                        // does not return to it.
                        finish();
                    }else{
                        loginTextView.setVisibility(View.VISIBLE);
                        login_progress.setVisibility(View.INVISIBLE);
                        NormalUtil.showToast(this, "" + response.getMsg());
                    }
                }
                break;
        }
    }

    @Override
    public void onResponseFail(String what, int errorCode) {
        // Runs the base failure handling first, then restores the login label and hides the
        // progress bar.
        super.onResponseFail(what, errorCode);
        NormalUtil.showToast(this, "登录失败");
        loginTextView.setVisibility(View.VISIBLE);
        login_progress.setVisibility(View.INVISIBLE);
    }

    private boolean checkLogin() {
        // Checks run in order (agreement, account, password); the first failure shows its toast
        // and returns false, so only one message appears per tap.
        if (!login_check.isChecked()){
            NormalUtil.showToast(this, "登录前请阅读并同意相关协议");
            return false;
        }
        //account
        if (TextUtils.isEmpty(accountEditText.getText().toString().trim())) {
            NormalUtil.showToast(this, "帐号不能为空");
            return false;
        }
        //password
        if (TextUtils.isEmpty(passwdEditText.getText().toString().trim())) {
            NormalUtil.showToast(this, "密码不能为空");
            return false;
        }
        return true;
    }
}
