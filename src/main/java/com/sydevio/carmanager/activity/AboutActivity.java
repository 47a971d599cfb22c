/*
 * Shows the about screen: a toolbar with a back arrow and a list whose rows check for updates,
 * open a bottom share popup, or send an AboutSunmuReq and open UpdateActivity. Row taps arrive in
 * onItemClick, and network results come back through the BaseActivity callbacks onResponseSuccess
 * and onResponseFail, matched by request name. The share popup is kept in one field, created on
 * first use, dims the window to half opacity while shown, and is dismissed and cleared in
 * onDestroy.
 */
package com.sydevio.carmanager.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.sydevio.carmanager.R;
import com.sydevio.carmanager.adapter.AboutListAdapter;
import com.sydevio.carmanager.base.BaseActivity;
import com.sydevio.carmanager.server.base.BaseResponse;
import com.sydevio.carmanager.server.clientMore.Req.AboutSunmuReq;
import com.sydevio.carmanager.server.clientMore.Res.NewVersionRes;
import com.sydevio.carmanager.utils.CommonUtils;
import com.sydevio.carmanager.utils.ScreenUtil;
import com.sydevio.carmanager.utils.common.UpdateManager;
import com.sydevio.carmanager.view.SharePopupWindow;

public class AboutActivity extends BaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener {
    private static final int REQUEST_PERM = 151;
    /**
     * Created lazily on the first share tap and reused afterwards; it is null before that and
     * after onDestroy.
     */
    private SharePopupWindow mSharePopupWindow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        Toolbar toolbar = findViewById(R.id.toolbar);
        TextView textView = findViewById(R.id.title);
        textView.setText("关于信息");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_HOME_AS_UP | ActionBar.DISPLAY_SHOW_CUSTOM); // 显示返回按钮和自定义的View
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ListView listView = findViewById(R.id.list_about);
        String[] strings = getResources().getStringArray(R.array.about_three);
        // Icons line up with the string array by index; position 0 gets 0 as its icon, and
        // onItemClick has no case for that position.
        int[] bitmaps = new int[]{0, R.mipmap.check_update, R.mipmap.share_icon, R.mipmap.about_icon};
        AboutListAdapter adapter = new AboutListAdapter(this, strings, bitmaps);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (position) {
            case 1: {
                UpdateManager updateManager = new UpdateManager(this,true);
                updateManager.checkUpdateInfo();
                break;
            }
            case 2:
                if(mSharePopupWindow == null) {
                    mSharePopupWindow = new SharePopupWindow(this, this);
                }
                //设置layout在PopupWindow中显示的位置
                mSharePopupWindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                // Dims the activity to half opacity while the popup is up; the dismiss listener
                // below restores 1f, so closing the popup undoes the dim.
                ScreenUtil.backgroundAlpha(this, 0.5f);
                // Set again on every tap, replacing the previous listener on the reused popup.
                mSharePopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        ScreenUtil.backgroundAlpha(AboutActivity.this, 1f);
                    }
                });
                break;
            case 3:
                AboutSunmuReq req = new AboutSunmuReq();
                // The request is sent and UpdateActivity is launched at once with an empty Bundle,
                // without waiting for the response.
                HttpGet(req);
                CommonUtils.launchActivity(this, UpdateActivity.class,new Bundle());
                break;
        }
    }

    @Override
    public void onResponseFail(String requestName, int code) {
        super.onResponseFail(requestName, code);
        // Only NewVersionReq failures are logged here; other names get only the base class
        // handling from the call above.
        switch (requestName) {
            case "NewVersionReq":
                Log.e("请求失败", "失败原因");
                break;
        }
    }

    @Override
    public void onResponseSuccess(BaseResponse data, String requestClassName) {
        // Branches on the name string the base class passes in, such as AboutSunmuReq after a tap
        // on row 3; neither branch changes the screen.
        switch (requestClassName) {
            case "NewVersionReq":
                NewVersionRes result = (NewVersionRes) data;
                break;
            case "AboutSunmuReq":
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Receives clicks from views that report to this activity; the share popup was constructed
        // with this activity as its second argument, and its cancel button is handled here.
        switch (v.getId()) {
            case R.id.cancel_btn:
                if(mSharePopupWindow.isShowing()) {
                    mSharePopupWindow.dismiss();
                }
                // Sets the window alpha back to 1 directly, the same result the dismiss listener
                // reaches through ScreenUtil.
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing a showing popup before the activity is gone keeps its window from outliving
        // the activity; clearing the field then drops the reference.
        if(mSharePopupWindow != null) {
            if (mSharePopupWindow.isShowing()) {
                mSharePopupWindow.dismiss();
            }
            mSharePopupWindow = null;
        }
    }
}
