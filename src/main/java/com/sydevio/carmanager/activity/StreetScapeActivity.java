/*
 * Shows a street-level panorama for coordinates and a place name passed in the launching intent.
 * onCreate first makes sure the application-wide BMapManager exists, then reads the extras,
 * inflates the layout and wires the view. The panorama view is then paused, resumed and destroyed
 * in step with the activity lifecycle.
 */
package com.sydevio.carmanager.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.lbsapi.BMapManager;
import com.baidu.lbsapi.panoramaview.PanoramaView;
import com.baidu.lbsapi.panoramaview.PanoramaViewListener;
import com.sydevio.carmanager.R;
import com.sydevio.carmanager.application.MyApplication;
import com.sydevio.carmanager.base.BaseActivity;

public class StreetScapeActivity extends BaseActivity {
    private static final String TAG = StreetScapeActivity.class.getSimpleName();

    private PanoramaView mPanoView;

    private double latitude;
    private double longitude;
    private String gpsname;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before setContentView, so the shared manager is in place before the layout holding
        // the PanoramaView is inflated.
        initBMapManager();

        if (getIntent() != null) {
            Bundle b = getIntent().getExtras();
            if (b != null) {
                // When the keys are missing, both coordinates stay at 0.0 and gpsname stays null.
                // Loading is then skipped and the title reads 街景(null), because string
                // concatenation turns null into "null".
                latitude = b.getDouble("latitude");
                longitude = b.getDouble("longitude");
                gpsname = b.getString("gpsname");
            }
        }
        setContentView(R.layout.activity_streetscape);
        initView();
    }

    private void initBMapManager() {
        MyApplication app = (MyApplication) this.getApplication();
        // The manager is kept on the application object. It is built and initialised once and then
        // reused each time this screen opens again.
        if (app.mBMapManager == null) {
            app.mBMapManager = new BMapManager(app);
            /**
             * 如果BMapManager没有初始化则初始化BMapManager
             */
            app.mBMapManager.init(new MyApplication.MyGeneralListener());
        }
    }

    private void initView() {
        ImageView mLeftIv = (ImageView) findViewById(R.id.leftIv);
        mLeftIv.setVisibility(View.VISIBLE);

        TextView mTitleTv = (TextView) findViewById(R.id.titleTv);
        mTitleTv.setText("街景" + "(" + gpsname + ")");
        mPanoView = (PanoramaView) findViewById(R.id.panorama);
        mPanoView.setShowTopoLink(true);

        mLeftIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        mPanoView.setPanoramaViewListener(new PanoramaViewListener() {
            @Override
            public void onLoadPanoramaBegin() {
                Log.i(TAG, "onLoadPanoramaStart...");
            }

            @Override
            public void onLoadPanoramaEnd(String s) {
                Log.i(TAG, "onLoadPanoramaEnd : " + s);
            }

            @Override
            public void onLoadPanoramaError(String s) {
                Log.i(TAG, "onLoadPanoramaError : " + s);
            }

            @Override
            public void onDescriptionLoadEnd(String s) {

            }

            @Override
            public void onMessage(String s, int i) {

            }

            @Override
            public void onCustomMarkerClick(String s) {

            }

            @Override
            public void onMoveStart() {

            }

            @Override
            public void onMoveEnd() {

            }
        });

        // A zero latitude or longitude counts as no position, and the view is left without a
        // panorama. Otherwise the call receives longitude first, then latitude.
        if (latitude != 0 && longitude != 0) {
            mPanoView.setPanorama(longitude, latitude);
        }

        mPanoView.setPanoramaImageLevel(PanoramaView.ImageDefinition.ImageDefinitionHigh);
    }

    @Override
    protected void onPause() {
        super.onPause();
        mPanoView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mPanoView.onResume();
    }

    @Override
    protected void onDestroy() {
        // The panorama view is released before the superclass's onDestroy runs, while the view is
        // still attached.
        mPanoView.destroy();
        super.onDestroy();
        gpsname = null;
    }
}
