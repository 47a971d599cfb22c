/*
 * Sets up the title bar of the company introduction screen. The custom title view gets a fixed
 * caption, and the navigation arrow closes the screen. No code fills the page body; only the bar
 * is wired up.
 */
package com.sydevio.carmanager.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.sydevio.carmanager.R;
import com.sydevio.carmanager.base.BaseActivity;

/**
 * Static page introducing the company (text from the company_introduction string).
 */
public class CompanyIntroductionActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_company_introduction);
        Toolbar toolbar = findViewById(R.id.toolbar);
        TextView title = findViewById(R.id.title);
        title.setText("公司介绍");
        setSupportActionBar(toolbar);
        // Setting the options replaces all of them, so the bar's own title stays hidden and only
        // the custom title TextView shows text. Home-as-up draws the navigation arrow whose click
        // is handled below.
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_HOME_AS_UP | ActionBar.DISPLAY_SHOW_CUSTOM);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
