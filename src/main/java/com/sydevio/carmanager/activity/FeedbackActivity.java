/*
 * Collects free-text feedback and an optional contact and posts them to the server. Tapping submit
 * checks that the feedback text is not empty, builds a feedback bean from both fields and posts
 * it. The reply arrives in onResponseSuccess, which shows the server's message and closes the
 * screen only when the request succeeded.
 */
package com.sydevio.carmanager.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.sydevio.carmanager.R;
import com.sydevio.carmanager.base.BaseActivity;
import com.sydevio.carmanager.server.base.BaseResponse;
import com.sydevio.carmanager.server.clientMore.Req.FeedBackReq;
import com.sydevio.carmanager.server.clientMore.Res.FeedBackRes;
import com.sydevio.carmanager.server.clientMore.bean.ClientFeedBack;

public class FeedbackActivity extends BaseActivity implements View.OnClickListener {
    private EditText edit_feedback, edit_link;
    private Button submit_btn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        initData();
        initView();
    }

    private void initView() {
        edit_feedback = findViewById(R.id.edit_feedback);
        edit_link = findViewById(R.id.edit_link);
        submit_btn = findViewById(R.id.submit_btn);
        submit_btn.setOnClickListener(this);


        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView title = findViewById(R.id.title);
        title.setText("意见反馈");
        setSupportActionBar(toolbar);
        // Shows the home-as-up arrow along with custom toolbar content; the navigation listener
        // below makes that arrow close the screen.
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_HOME_AS_UP | ActionBar.DISPLAY_SHOW_CUSTOM);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initData() {

    }

    /**
     * 连接成功回调
     */
    @Override
    public void onResponseSuccess(BaseResponse response, String url) {
        // The key is the request's class name; replies for any other request are ignored.
        switch (url) {
            case "FeedBackReq":
                FeedBackRes feedBackRes = (FeedBackRes) response;
                // A null response shows nothing and keeps the screen open, so the user can submit
                // again.
                if (feedBackRes != null) {
                    if (feedBackRes.isSuccess()) {
                        Toast.makeText(this, "" + feedBackRes.getMsg(), Toast.LENGTH_SHORT).show();
                        finish();
                    } else {
                        Toast.makeText(this, "" + feedBackRes.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                }
                break;
        }
    }

    /**
     * 点击
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.submit_btn:
                // Only the feedback text is required; the contact may be empty and is sent as it
                // is.
                if (TextUtils.isEmpty(edit_feedback.getText().toString())) {
                    Toast.makeText(this, "反馈内容不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                ClientFeedBack feedBack = new ClientFeedBack();
                feedBack.setContent(edit_feedback.getText().toString());
                feedBack.setContact(edit_link.getText().toString());
                HttpPost(new FeedBackReq(feedBack));
                break;
            default:
                break;
        }
    }
}
