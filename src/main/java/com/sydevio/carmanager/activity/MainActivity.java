package com.sydevio.carmanager.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentTabHost;

import com.sydevio.carmanager.R;
import com.sydevio.carmanager.application.MyApplication;
import com.sydevio.carmanager.base.BaseActivity;
import com.sydevio.carmanager.fragment.CustomerFragment;
import com.sydevio.carmanager.fragment.MoreFragment;
import com.sydevio.carmanager.fragment.WarningFragment;
import com.sydevio.carmanager.fragment.monitor.MonitorNewFragment;
import com.sydevio.carmanager.server.MessageEvent;
import com.sydevio.carmanager.utils.PreferencesUtility;
import com.igexin.sdk.PushManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Bottom-tab host screen. Which tabs appear depends on the comma-separated sections string stored
 * in preferences.
 */
public class MainActivity extends BaseActivity {
    private List<Class> fragmentArray = new ArrayList<>();

    private PreferencesUtility preferencesUtility;
    private Class[] fragmentArr;

    private FragmentTabHost tabHost;

    private List<Integer> imageViewArray = new ArrayList<>();

    private List<Integer> textViewArray = new ArrayList<>();

    private Integer[] imageViewArr;

    private Integer[] textViewArr;

    private long lastPressTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy. The two calls must stay paired so
        // EventBus never holds a destroyed activity.
        EventBus.getDefault().register(this);
        MyApplication.getInstance().init();
        PushManager.getInstance().initialize(this.getApplicationContext());//初始化推送服务

        // The layout must be set before initView, because initView looks up the tab host in it.
        setContentView(R.layout.layout_main_tab);
        // initData must run first, because initView reads the arrays it fills.
        initData();
        initView();
    }

    private void initData() {
        preferencesUtility = new PreferencesUtility(this);
        // These three arrays are parallel: index i in each describes the same tab. Keep their
        // order and length identical.
        fragmentArr = new Class[]{MonitorNewFragment.class, CustomerFragment.class, WarningFragment.class, MoreFragment.class};
        imageViewArr = new Integer[]{R.drawable.team_monitor,R.drawable.team_customer,R.drawable.team_warning,R.drawable.team_more};
        textViewArr = new Integer[]{R.string.monitor, R.string.customer, R.string.warning, R.string.more};

    }

    private void initView() {
        String[] sections = new String[0];
        if (!TextUtils.isEmpty(preferencesUtility.getSections())) {
            sections = preferencesUtility.getSections().split(",");
        }

        // An empty or missing setting, or fewer than four entries, shows all four tabs.
        if (sections.length < 4) {//没授权码，默认展示前4个功能
            for (int i = 0; i < fragmentArr.length; i++) {
                fragmentArray.add(fragmentArr[i]);
                textViewArray.add(textViewArr[i]);
                imageViewArray.add(imageViewArr[i]);
            }
        } else {//授权码获取权限并展示相对应Tab
            // Index 2 is forced on, so the warning tab always shows. For example, "0,1,0,1,x"
            // gives the customer, warning and more tabs.
            sections[2] = "1";
            for (int i = 0; i < fragmentArr.length; i++) {
                // Only an exact "1" enables a tab. split does not trim, so " 1" does not count.
                if (sections[i].equals("1")) {
                    fragmentArray.add(fragmentArr[i]);
                    textViewArray.add(textViewArr[i]);
                    imageViewArray.add(imageViewArr[i]);
                }
            }
            // The fifth entry is stored as the special flag. It is only written when at least five
            // entries exist.
            if (sections.length > 4) {
                preferencesUtility.setIsSpecial(sections[4]);
            }
        }

        tabHost = findViewById(android.R.id.tabhost);
        tabHost.setup(this, getSupportFragmentManager(), R.id.tabcontent_layout);
        for (int i = 0; i < fragmentArray.size(); i++) {
            // The tag is the localized label, so tab labels must stay distinct.
            TabHost.TabSpec tabSpec = tabHost.newTabSpec(getResources().getString(textViewArray.get(i))).setIndicator(getTabItemView(i));
            tabHost.addTab(tabSpec, fragmentArray.get(i), null);
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        if (event.getRefresh()) {

        }
    }

    /**
     * 根据各个item的索引来获得item的view
     *
     * @param index 索引
     * @return item的view
     */
    private View getTabItemView(int index) {

        View view = LayoutInflater.from(this).inflate(R.layout.layout_tab_view, null);

        ImageView imageView = (ImageView) view.findViewById(R.id.image_tab);
        TextView textView = (TextView) view.findViewById(R.id.tv_tab);
        // An out-of-range index leaves the inflated icon and text unset.
        if (index >= 0 && index < imageViewArray.size()) {
            imageView.setImageResource(imageViewArray.get(index));
            textView.setText(textViewArray.get(index));
        }

        return view;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            // A second back press within 2000 ms exits. The first press only shows the toast and
            // starts the window. Requiring a repeat count of 0 ignores auto-repeat from a held
            // key.
            if ((System.currentTimeMillis() - lastPressTime) > 2000) {
                Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
                lastPressTime = System.currentTimeMillis();
            } else {
                finish();
                // This ends the whole process, not only this activity.
                System.exit(0);
            }
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_MENU) {
            openOptionsMenu();
            return super.onKeyDown(keyCode, event);
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent.getStringExtra("item") != null){
            // Index 2 is the warning tab only when all four tabs exist. With filtered tabs the
            // same index would point elsewhere, so the switch is limited to the full set.
            if (intent.getStringExtra("item").equals("") && fragmentArray.size() == 4){
                tabHost.setCurrentTab(2);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        LoginActivity.isLoginView = 3;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        LoginActivity.isLoginView = 4;
    }
}
