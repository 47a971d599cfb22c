/*
 * Scans a code with the camera in a portrait-locked screen and returns the decoded text to the
 * activity that launched it. onCreate inflates the layout, then hands the preview surface and
 * viewfinder to a CaptureHelper and registers this activity as its result callback. The resume,
 * pause and destroy lifecycle calls are forwarded to that helper. A decoded result comes back as
 * the QR_CODE extra with RESULT_OK, while the back button finishes with no result set, which the
 * caller sees as RESULT_CANCELED.
 */
package com.sydevio.carmanager;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.SurfaceView;
import android.view.View;

import com.king.zxing.CaptureHelper;
import com.king.zxing.OnCaptureCallback;
import com.king.zxing.ViewfinderView;
import com.king.zxing.camera.FrontLightMode;

public class CaptureActivity extends Activity implements OnCaptureCallback {


    private SurfaceView svPreview;

    private ViewfinderView vfv;

    private CaptureHelper captureHelper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set first, because the lookups that follow search it for the preview
        // and viewfinder views.
        setContentView(R.layout.activity_capture);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        findViewById();

        initViews();

    }

    private void findViewById() {
        svPreview = findViewById(R.id.sv_preview);

        vfv = findViewById(R.id.vfv);

        captureHelper = new CaptureHelper(this, svPreview, vfv, null);
        // The chain ends with the helper's own onCreate, which runs only after this activity is
        // registered as the callback.
        captureHelper.supportAutoZoom(true)
                .fullScreenScan(true)
                .supportVerticalCode(true)
                .supportLuminanceInvert(true)
                .continuousScan(true)
                .autoRestartPreviewAndDecode(false)
                .playBeep(true)
                .supportZoom(true)
                .frontLightMode(FrontLightMode.OFF)
                .setOnCaptureCallback(this)
                .onCreate();
    }

    private void initViews() {
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public boolean onResultCallback(String result) {
        // The launching intent is reused as the result intent, so its original extras travel back
        // alongside QR_CODE.
        Intent i = getIntent();
        i.putExtra("QR_CODE", result);
        setResult(RESULT_OK, i);
        finish();
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The helper is null only if onCreate stopped before creating it, so forwarding is skipped
        // rather than failing.
        if(captureHelper == null) {
            return;
        }
        captureHelper.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if(captureHelper == null) {
            return;
        }
        captureHelper.onPause();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        if(captureHelper == null) {
            return;
        }
        captureHelper.onDestroy();
    }

}
