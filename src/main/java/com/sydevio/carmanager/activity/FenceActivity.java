/*
 * Shows whether the GPS device named by the "GpsId" extra has a geofence, and opens the fence
 * editor to add one or change it. Each GetFenceReq response chooses the mode: a non-empty point
 * and radius show the fence row and set isAdd to false, and anything else shows the empty state
 * and the add button with isAdd true. turnToEditFenceActivity passes this screen's extras, plus
 * any point and radius and that flag, to EditFenceActivity. The fence is fetched in initView, in
 * onResume, and after a matching result comes back.
 */
package com.sydevio.carmanager.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sydevio.carmanager.R;
import com.sydevio.carmanager.base.BaseActivity;
import com.sydevio.carmanager.server.base.BaseResponse;
import com.sydevio.carmanager.server.fence.Req.GetFenceReq;
import com.sydevio.carmanager.server.fence.Res.GetFenceRes;
import com.sydevio.carmanager.utils.CommonUtils;

public class FenceActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Request code used when launching the editor; onActivityResult compares the result code
     * against the same value.
     */
    public static final int REQUEST_PERM = 0x0100;
    private TextView addTextView;
    private ImageView backImageView;
    private LinearLayout fenceLayout, nothingLayout;

    private int gpsId;
    /**
     * Set only from the fence response, and passed to the editor so it can tell adding from
     * editing; it is false until the first response arrives.
     */
    private boolean isAdd;
    private GetFenceRes getFenceRes;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fence);
        initData();
        initView();
    }

    /**
     * 初始化数据
     */
    private void initData() {
        gpsId = getIntent().getExtras().getInt("GpsId");
    }

    private void initView() {
        addTextView = (TextView) findViewById(R.id.add_textview);
        backImageView = (ImageView) findViewById(R.id.back_imageview);
        fenceLayout = (LinearLayout) findViewById(R.id.fence_layout);
        nothingLayout = (LinearLayout) findViewById(R.id.nothing_layout);
        addTextView.setOnClickListener(this);
        backImageView.setOnClickListener(this);
        fenceLayout.setOnClickListener(this);

        HttpGet(new GetFenceReq(gpsId));
    }

    private void turnToEditFenceActivity() {
        // Reuses this screen's own extras bundle, so GpsId and every other extra passed in reach
        // the editor; point and radius are added only when the response has them.
        Bundle bundle = getIntent().getExtras();

        if (getFenceRes != null) {
            if (getFenceRes.getwPoint() != null) {
                bundle.putString("wPoint", getFenceRes.getwPoint());
            }
            if (getFenceRes.getwRadius() != null) {
                bundle.putString("wRadius", getFenceRes.getwRadius());
            }
        }

        bundle.putBoolean("isAdd", isAdd);
        Intent intent = new Intent(this, EditFenceActivity.class);
        intent.putExtras(bundle);
        CommonUtils.launchActivityForResult(this, intent, REQUEST_PERM);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads when the editor's result code equals REQUEST_PERM; onResume, which also runs on
        // return, reloads the fence as well.
        if (resultCode == REQUEST_PERM) {
            HttpGet(new GetFenceReq(gpsId));
        }
    }

    @Override
    public void onResponseSuccess(BaseResponse response, String url) {
        switch (url) {
            case "GetFenceReq":
                getFenceRes = (GetFenceRes) response;
                // A fence counts as existing only when both point and radius are non-empty; a null
                // response or either value missing switches to add mode.
                if (getFenceRes != null && !TextUtils.isEmpty(getFenceRes.getwPoint()) && !TextUtils.isEmpty(getFenceRes.getwRadius())) {
                    isAdd = false;
                    addTextView.setVisibility(View.GONE);
                    fenceLayout.setVisibility(View.VISIBLE);
                    nothingLayout.setVisibility(View.GONE);
                } else {
                    isAdd = true;
                    addTextView.setVisibility(View.VISIBLE);
                    fenceLayout.setVisibility(View.GONE);
                    nothingLayout.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_imageview:
                finish();
                break;
            case R.id.add_textview:
                turnToEditFenceActivity();
                break;
            // The add text and the existing fence row open the same editor, and isAdd tells it
            // which mode to use.
            case R.id.fence_layout:
                turnToEditFenceActivity();
                break;
        }
    }

    @Override
    protected void onResume() {
        // onResume also follows onCreate, so on first display this request goes out in addition to
        // the one sent from initView.
        super.onResume();
        HttpGet(new GetFenceReq(gpsId));
    }
}
