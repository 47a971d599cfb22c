/*
 * Lists GPS devices in four swipeable tabs, one GpsFragment per tab, all built from the clientId
 * and customerId passed in the intent. A device can be picked in a search dialog, typed in or
 * filled from a camera scan. Picking one opens the GPS edit screen. The camera is used only after
 * a confirm dialog and a runtime permission request. Request code 1 is shared by the permission
 * request and the scan activity. onActivityResult then either refreshes the tab lists, passes
 * RESULT_OK back to the caller and closes, or feeds the scanned text into the search dialog.
 */
package com.sydevio.carmanager.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.sydevio.carmanager.CaptureActivity;
import com.sydevio.carmanager.R;
import com.sydevio.carmanager.adapter.BaseFragmentAdapter;
import com.sydevio.carmanager.base.BaseActivity;
import com.sydevio.carmanager.fragment.GpsFragment;
import com.sydevio.carmanager.server.vehicleGps.bean.VehicleGps;
import com.sydevio.carmanager.utils.GpsInfoUtil;
import com.sydevio.carmanager.view.ConfirmDialog;
import com.sydevio.carmanager.view.GpsSearchDialog;
import com.flyco.tablayout.SlidingTabLayout;

import java.util.ArrayList;
import java.util.List;

public class GPSlistActivity extends BaseActivity implements View.OnClickListener{

    private TextView searchTextView;
    private ImageView backImageView, scanButton;
    /**
     * Holds the four tab fragments in tab order; the adapter reads this list.
     */
    private List<Fragment> fragmentList;
    private SlidingTabLayout slidingTabLayout;
    private ViewPager viewPager;
    private GpsFragment allFragment, wiredFragment, wirelessFragment, obdFragment;
    /**
     * Both ids default to 0 when the intent lacks them, and every fragment and the search dialog
     * receive them unchanged.
     */
    private int customerId, clientId;
    /**
     * Kept as a field so a scan result arriving later in onActivityResult can be pushed into the
     * dialog that is open.
     */
    private GpsSearchDialog dialog;
    private ConfirmDialog confirmDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gps_list);
        initData();
        initView();
        initFragment();
    }

    private void initData(){
        clientId = getIntent().getIntExtra("clientId", 0);
        customerId = getIntent().getIntExtra("customerId", 0);
    }

    private void initView(){
        searchTextView = findViewById(R.id.search_textview);
        backImageView = findViewById(R.id.back_imageview);
        scanButton = findViewById(R.id.scan_button);
        slidingTabLayout = findViewById(R.id.slidingtablayout);
        viewPager = findViewById(R.id.viewpager);

        searchTextView.setOnClickListener(this);
        backImageView.setOnClickListener(this);
        scanButton.setOnClickListener(this);
    }

    private void showSearchDialog()
    {
        dialog = new GpsSearchDialog(clientId, GPSlistActivity.this, R.style.halftrandialog);
        // Anchors the dialog at the top-left corner with zero offsets instead of the default
        // centred placement.
        dialog.getWindow().setGravity(Gravity.TOP | Gravity.LEFT);
        dialog.getWindow().getAttributes().x = 0;
        dialog.getWindow().getAttributes().y = 0;
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();

        // Selecting a device in the dialog leads straight to the bind/edit screen for that device.
        dialog.setSearchGpsOnClickLisener(new GpsSearchDialog.SearchGpsOnClickListener() {
            @Override
            public void SearchGpsOnClick(VehicleGps vehicleGps) {
                turnToEditGpsActivity(vehicleGps);
            }
        });
    }

    private void initFragment()
    {
        //初始化fragment和TitleName
        fragmentList = new ArrayList<>();
        // The third argument runs 0 to 3 in the same order as the tab titles below, so fragment i
        // pairs with title i.
        allFragment = GpsFragment.newInstance(customerId, clientId, 0);
        wiredFragment = GpsFragment.newInstance(customerId, clientId, 1);
        wirelessFragment = GpsFragment.newInstance(customerId, clientId, 2);
        obdFragment = GpsFragment.newInstance(customerId, clientId, 3);

        fragmentList.add(allFragment);
        fragmentList.add(wiredFragment);
        fragmentList.add(wirelessFragment);
        fragmentList.add(obdFragment);

        viewPager.setAdapter(new BaseFragmentAdapter(getSupportFragmentManager(), fragmentList, new String[]{"全部", "有线", "无线", "OBD"}));

        // Must follow setAdapter, since the tab strip takes its titles and count from the pager's
        // adapter.
        slidingTabLayout.setViewPager(viewPager);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back_imageview:
                finish();
                break;
            case R.id.search_textview:
                //添加GPS方法
                showSearchDialog();
                break;
            case R.id.scan_button:
                // GPS搜索方法
                int checkCallPhonePermission = ActivityCompat.checkSelfPermission(GPSlistActivity.this, Manifest.permission.CAMERA);
                // Without permission, the explanation dialog is shown first and the scanner is not
                // opened; onRequestPermissionsResult reopens it once permission is granted.
                if(checkCallPhonePermission != PackageManager.PERMISSION_GRANTED) {
                    showTipDialog();
                } else {
                    Intent intent = new Intent(this, CaptureActivity.class);
                    startActivityForResult(intent, 1);
                }
                break;
        }
    }

    private void showTipDialog() {
        confirmDialog =  new ConfirmDialog(this);
        confirmDialog.setContentText("需要请求访问您的相机权限。这一权限仅用于帮助您识别条形码/二维码内容。");
        confirmDialog.setOnClickListenerInterface(new ConfirmDialog.ClickListenerInterface() {
            @Override
            public void doConfirm() {
                // Uses request code 1, which onRequestPermissionsResult checks before launching
                // the scanner.
                ActivityCompat.requestPermissions(GPSlistActivity.this, new String[]{Manifest.permission.CAMERA}, 1);
                confirmDialog.dismiss();
            }

            @Override
            public void doCancel() {
                confirmDialog.dismiss();
            }
        });
        confirmDialog.show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == 1) {
            // Checks the live permission state rather than grantResults, so the scanner opens only
            // if the camera is actually allowed now.
            int checkCallPhonePermission = ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
            if (checkCallPhonePermission == PackageManager.PERMISSION_GRANTED) {
                Intent intent = new Intent(this, CaptureActivity.class);
                startActivityForResult(intent, 1);
            }
        }
    }

    private void turnToEditGpsActivity(VehicleGps vehicleGps)
    {
        Bundle bundle = new Bundle();
        // An empty name and type "Bind" are passed, with the user id set to customerId, unlike the
        // detail screen's edit flow.
        bundle.putString("gpsname", "");
        bundle.putInt("gpsid", vehicleGps.getId());
        bundle.putInt("gpsmode", vehicleGps.getModel());
        bundle.putInt("userId", customerId);
        bundle.putString("type", "Bind");
        GpsInfoUtil.launchGpsEditActivityForResult(this, bundle, vehicleGps.getModel());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // An OK result from code 100 reloads the all, wired and wireless tab lists.
        if (requestCode == 100) {
            if (resultCode == RESULT_OK) {
                if (allFragment != null)
                    allFragment.getNewData();
                if (wiredFragment != null)
                    wiredFragment.getNewData();
                if (wirelessFragment != null)
                    wirelessFragment.getNewData();
            }
        }
        else if (requestCode == 200) {
            // An OK result from code 200 is forwarded to this activity's caller, and the list
            // screen closes.
            if (resultCode == RESULT_OK) {
                setResult(RESULT_OK);
                finish();
            }
        }

        // Scanner result: the text stored under "QR_CODE" is read here.
        if(requestCode == 1){
            //获取扫码结果
            if (resultCode == RESULT_OK) {
                String result = data.getStringExtra("QR_CODE");
                // If no search dialog is showing, a new one is created first, so updateScanResult
                // always targets a visible dialog.
                if(dialog == null || !dialog.isShowing())
                    showSearchDialog();
                dialog.updateScanResult(result);
            } else {
                Toast.makeText(this, "无法获取扫码结果", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
