/*
 * Shows the signed-in user's account details: on create it binds three text views and the toolbar
 * with a back arrow, then sends a UserAccountInfoReq through BaseActivity's HttpGet. When the base
 * class reports success under that request name, the response's login, client and role names fill
 * the three views.
 */
package com.sydevio.carmanager.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.sydevio.carmanager.R;
import com.sydevio.carmanager.base.BaseActivity;
import com.sydevio.carmanager.server.base.BaseResponse;
import com.sydevio.carmanager.server.clientMore.Req.UserAccountInfoReq;
import com.sydevio.carmanager.server.clientMore.Res.UserAccountInfoRes;

public class AccountInfoActivity extends BaseActivity {


    /**
     * Filled only from a successful UserAccountInfoReq reply; until then they show whatever the
     * layout sets.
     */
    private TextView accountTextView,clientTextView,roleTextView;
    private Toolbar toolbar;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account);
        initData();
        initView();
        // Sent last, after initView has looked up the views, because onResponseSuccess writes
        // straight into them.
        requestData();
    }

    private void initData() {

    }

    private void initView() {
        accountTextView=findViewById(R.id.account_textview);
        clientTextView=findViewById(R.id.client_textview);
        roleTextView=findViewById(R.id.role_textview);
        toolbar = findViewById(R.id.toolbar);
        TextView textView = findViewById(R.id.title);
        textView.setText("更多资料");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_HOME_AS_UP | ActionBar.DISPLAY_SHOW_CUSTOM); // 显示返回按钮和自定义的View
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void requestData() {
        UserAccountInfoReq userAccountInfoReq=new UserAccountInfoReq();
        HttpGet(userAccountInfoReq);
    }

    @Override
    public void onResponseSuccess(BaseResponse data, String requestClassName) {
        switch (requestClassName) {
            case "UserAccountInfoReq":
                // The cast relies on the base class delivering a UserAccountInfoRes for this
                // request name.
                UserAccountInfoRes result = (UserAccountInfoRes) data;
                // A null response leaves the views unchanged; replies under any other request name
                // fall through the switch untouched.
                if(result!=null){
                    accountTextView.setText(result.getLoginName());
                    clientTextView.setText(result.getClientName());
                    roleTextView.setText(result.getRoleName());
                }

                break;
        }
    }



}
