package com.sydevio.carmanager.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.sydevio.carmanager.R;
import com.sydevio.carmanager.adapter.BaseFragmentAdapter;
import com.sydevio.carmanager.base.BaseActivity;
import com.sydevio.carmanager.fragment.FunctionWarningFragement;
import com.sydevio.carmanager.fragment.SystemWarningFragement;
import com.sydevio.carmanager.utils.PreferencesUtility;

import java.util.ArrayList;
import java.util.List;

/**
 * Message screen with alarm and system pages in a ViewPager. Two header labels switch between the
 * pages.
 */
public class MessageActivity extends BaseActivity  {

    @BindView(R.id.vp_content)
    ViewPager mVpContent;
    private List<Fragment> mFragmentList = new ArrayList<>();
    /**
     * Titles pair with mFragmentList by index, so the order must match the add calls below.
     */
    private String[]  mTitles = {"警报", "系统"};
    private Unbinder mBind;
    @BindView(R.id.leftIv)
    ImageView mIvBack;
    @BindView(R.id.tv_aram_msg)
    TextView tvAramMsg;
    @BindView(R.id.tv_system_msg)
    TextView tvSystemMsg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
        // Opening this screen clears the unread-message flag.
        PreferencesUtility.getInstance(this).setHaveMsg(false);

        // Binding must follow setContentView, since the views are looked up in the window's decor
        // view.
        mBind = ButterKnife.bind(this);
        mFragmentList.add(new FunctionWarningFragement());
        mFragmentList.add(new SystemWarningFragement());
        BaseFragmentAdapter adapter = new BaseFragmentAdapter(getSupportFragmentManager(), mFragmentList, mTitles);
        mVpContent.setAdapter(adapter);

        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        tvAramMsg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setSelelctMsgType(0);
                mVpContent.setCurrentItem(0, true);
            }
        });

        tvSystemMsg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setSelelctMsgType(1);
                mVpContent.setCurrentItem(1, true);
            }
        });

    }

    /**
     * Type 0 highlights the left alarm label. Any other value highlights the right system label.
     */
    void setSelelctMsgType(int type){
        tvAramMsg.setBackgroundResource(type == 0 ? R.drawable.shape_msg_left_sel : R.drawable.shape_msg_left_nor);
        tvSystemMsg.setBackgroundResource(type == 0 ? R.drawable.shape_msg_right_nor : R.drawable.shape_msg_right_sel);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mTitles = null;
        if (mFragmentList != null){
            mFragmentList.clear();
            mFragmentList = null;
        }
        // Unbinding nulls the bound views. A second call throws IllegalStateException.
        mBind.unbind();

    }

}
