/*
 * Shows a scrollable text screen with a close button. The TextView is looked up by hand to turn on
 * scrolling. ButterKnife then binds the same field and the close click, and onDestroy releases
 * that binding.
 */
package com.sydevio.carmanager.activity;

import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.sydevio.carmanager.R;
import com.sydevio.carmanager.base.BaseActivity;

public class UpdateActivity extends BaseActivity {

    @BindView(R.id.content_tv)
    TextView contentTv;
    private Unbinder mBind;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update);
        contentTv = (TextView) this.findViewById(R.id.content_tv);
        //设置滚动
        contentTv.setMovementMethod(ScrollingMovementMethod.getInstance());

        // Binding after the manual lookup assigns contentTv again from the same id. The returned
        // Unbinder is kept for onDestroy.
        mBind = ButterKnife.bind(this);
    }

    @OnClick(R.id.img_close)
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.img_close:
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mBind.unbind();
    }
}
