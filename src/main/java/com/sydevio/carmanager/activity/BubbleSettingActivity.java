/*
 * A settings screen with six checkboxes, each mirroring one boolean preference in
 * PreferencesUtility. initView loads every stored value into its checkbox and only then attaches
 * this activity as the shared listener. onCheckedChanged then writes each toggle back to its
 * matching preference. The mapping does not follow the view names: trail→Track, commend→Order,
 * more_function→Message, guide→Navigation, track→Trace, vista→StreetScape.
 */
package com.sydevio.carmanager.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.sydevio.carmanager.R;
import com.sydevio.carmanager.base.BaseActivity;
import com.sydevio.carmanager.utils.PreferencesUtility;

public class BubbleSettingActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {
    private CheckBox trailCheckbox;
    private CheckBox commendCheckbox;
    private CheckBox moreFunctionCheckBox;
    private CheckBox guideCheckbox;
    private CheckBox trackCheckbox;
    private CheckBox vistaCheckbox;
    private Toolbar toolbar;
    private PreferencesUtility preferencesUtility;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bubble);
        // initData must come first because initView reads preferencesUtility.
        initData();
        initView();
    }

    private void initData() {
        preferencesUtility = PreferencesUtility.getInstance(this);
    }

    private void initView() {
        trailCheckbox = findViewById(R.id.trail_checkbox);
        commendCheckbox = findViewById(R.id.commend_checkbox);
        moreFunctionCheckBox = findViewById(R.id.more_function_checkBox);
        guideCheckbox = findViewById(R.id.guide_checkbox);
        trackCheckbox = findViewById(R.id.track_checkbox);
        vistaCheckbox = findViewById(R.id.vista_checkbox);
        // The checks are set before the listeners are attached, so loading does not write the
        // values back.
        trailCheckbox.setChecked(preferencesUtility.getTrack());
        commendCheckbox.setChecked(preferencesUtility.getOrder());
        moreFunctionCheckBox.setChecked(preferencesUtility.getMessage());
        guideCheckbox.setChecked(preferencesUtility.getNavigation());
        trackCheckbox.setChecked(preferencesUtility.getTrace());
        vistaCheckbox.setChecked(preferencesUtility.getStreetScape());

        // All six boxes share one listener, which tells them apart by view id.
        trailCheckbox.setOnCheckedChangeListener(this);
        commendCheckbox.setOnCheckedChangeListener(this);
        moreFunctionCheckBox.setOnCheckedChangeListener(this);
        guideCheckbox.setOnCheckedChangeListener(this);
        trackCheckbox.setOnCheckedChangeListener(this);
        vistaCheckbox.setOnCheckedChangeListener(this);
        toolbar = findViewById(R.id.toolbar);

        ((TextView) findViewById(R.id.title)).setText("气泡设置");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayOptions(20);//DISPLAY_HOME_AS_UP | DISPLAY_SHOW_CUSTOM
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toolbar's up arrow only closes this screen.
                finish();
            }
        });
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Note that trail_checkbox stores Track while track_checkbox stores Trace. An id with no
        // case changes nothing.
        switch (buttonView.getId()) {
            case R.id.trail_checkbox:
                preferencesUtility.setTrack(isChecked);
                break;
            case R.id.commend_checkbox:
                preferencesUtility.setOrder(isChecked);
                break;
            case R.id.more_function_checkBox:
                preferencesUtility.setMessage(isChecked);
                break;
            case R.id.guide_checkbox:
                preferencesUtility.setNavigation(isChecked);
                break;
            case R.id.track_checkbox:
                preferencesUtility.setTrace(isChecked);
                break;
            case R.id.vista_checkbox:
                preferencesUtility.setStreetScape(isChecked);
                break;

        }
    }
}
