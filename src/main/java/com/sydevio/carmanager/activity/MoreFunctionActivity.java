package com.sydevio.carmanager.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.sydevio.carmanager.R;
import com.sydevio.carmanager.adapter.MoreFunctionAdapter;
import com.sydevio.carmanager.base.BaseActivity;
import com.sydevio.carmanager.model.GPSModel;
import com.sydevio.carmanager.server.base.BaseResponse;
import com.sydevio.carmanager.server.lock.SendLockReq;
import com.sydevio.carmanager.server.lock.SendLockRes;
import com.sydevio.carmanager.server.monitor.Req.UpdateMoveMsgReq;
import com.sydevio.carmanager.server.monitor.Req.UpdateRemarkReq;
import com.sydevio.carmanager.server.settingGps.Req.SetGpsAlarmTypeReq;
import com.sydevio.carmanager.utils.CommonUtils;
import com.sydevio.carmanager.utils.DisplayUtil;
import com.sydevio.carmanager.view.ConfirmDialog;
import com.sydevio.carmanager.view.InstallPositionDialog;
import com.sydevio.carmanager.view.LockConfirmDialog;
import com.sydevio.carmanager.view.PowerDialog;
import com.sydevio.carmanager.view.SetVinDialog;

/**
 * Extra actions for one device. The list depends on the model, and the edited values go back to
 * the caller with result code 101.
 */
public class MoreFunctionActivity extends BaseActivity {
    private int[] images;
    private String[] titles;
    private MoreFunctionAdapter moreListAdapter;
    private LockConfirmDialog confirmDialog;
    private InstallPositionDialog positionDialog;
    private Bundle mCustomerInfoBundle;
    private Bundle mFenceInfoBundle;
    private String customerName;
    private int gpsId;
    private int model;
    private int alarmType;
    private String lbs;
    private int positionId = -1;
    private String reMark = "";
    private int customerId;
    private SetVinDialog vinDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_function);
        initData();
        initView();
    }

    private void initData() {
        // Without extras, gpsId, model and alarmType stay 0 and positionId stays -1. With extras,
        // both the customerInfo and fenceInfo bundles are read directly.
        if (getIntent().getExtras() != null){
            mCustomerInfoBundle = getIntent().getExtras().getBundle("customerInfo");
            mFenceInfoBundle = getIntent().getExtras().getBundle("fenceInfo");
            gpsId = mFenceInfoBundle.getInt("GpsId", 0);
            customerName = mCustomerInfoBundle.getString("customerName", "");
            model = mCustomerInfoBundle.getInt("model", 0);
            alarmType = mCustomerInfoBundle.getInt("alarm", 0);
            lbs = mCustomerInfoBundle.getString("lbs", "");
            positionId = mCustomerInfoBundle.getInt("installPosition", -1);
            // No default here, so reMark can become null instead of its initial empty string.
            reMark = mCustomerInfoBundle.getString("reMark");
        }
    }

    private void initView() {
        Toolbar toolbar = (Toolbar)findViewById(R.id.toolbar);
        TextView title_tv = ((TextView) findViewById(R.id.title));
        if(title_tv != null) {
            title_tv.setText(getString(R.string.activity_more_function_title));
        }
        setSupportActionBar(toolbar);
        // Any exception from action bar setup is swallowed. Back navigation still works through
        // onBackPressed.
        try {
            getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM|ActionBar.DISPLAY_HOME_AS_UP);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    back();
                }
            });
        }catch (Exception e){
        }

        ListView moreList = (ListView)findViewById(R.id.list_more_function);
        // Default list of four actions. The model checks below replace it for specific models.
        if (GPSModel.isWiredDevice(model)){
            titles = getResources().getStringArray(R.array.more_function);
            images = new int[] { R.mipmap.customer_press, R.mipmap.icon_installation_position, R.drawable.open_yidong, R.mipmap.fence_2x};
        }else{
            titles = getResources().getStringArray(R.array.more_function);
            images = new int[] { R.mipmap.customer_press, R.mipmap.icon_installation_position, R.drawable.open_yidong, R.mipmap.fence_2x};
        }
        // The adapter pairs titles and images by index, so each string array must match its image
        // list in order and length. Lock models append lock and unlock, model 17 also appends oil
        // supply, and model 42 appends VIN.
        if (model == 18 || model == 37 || model == 38 || model == 39){//mini
            titles = getResources().getStringArray(R.array.more_function_lock_mini);
            images = new int[] { R.mipmap.customer_press, R.mipmap.icon_installation_position, R.drawable.open_yidong, R.mipmap.fence_2x, R.mipmap.icon_lock, R.mipmap.icon_unlock};
        }else if (model == 17){//锁车
            titles = getResources().getStringArray(R.array.more_function_lock);
            images = new int[] { R.mipmap.customer_press, R.mipmap.icon_installation_position,   R.drawable.open_yidong, R.mipmap.fence_2x, R.mipmap.icon_lock, R.mipmap.icon_unlock, R.mipmap.icon_oil_supply};
        }else if (model == 42){//oBD
            titles = getResources().getStringArray(R.array.more_wyobds);
            images = new int[] { R.mipmap.customer_press, R.mipmap.icon_installation_position,  R.drawable.open_yidong, R.mipmap.fence_2x,  R.mipmap.icon_vin};
        }
        moreListAdapter = new MoreFunctionAdapter(MoreFunctionActivity.this, titles, images);

        // Only bit 19 of alarmType drives the switch. For example, 524288 (1 << 19) gives true and
        // 524287 gives false.
        boolean status = ((alarmType >> 19) & 1) == 1;
        moreListAdapter.setSwitchStatus(status);
        moreListAdapter.setOnItemClickListener(new MoreFunctionAdapter.OnItemClickListener() {
            @Override
            public void onCustomerInformationClick() {
                if(TextUtils.isEmpty(customerName)){
                    Toast.makeText(MoreFunctionActivity.this, "该设备无客户信息！", Toast.LENGTH_SHORT).show();
                }else {
                    CommonUtils.launchActivity(MoreFunctionActivity.this, CustomerDetailActivity.class, mCustomerInfoBundle);
                }

            }

            @Override
            public void onFenceClick() {
                CommonUtils.launchActivity(MoreFunctionActivity.this, FenceActivity.class, mFenceInfoBundle);
            }

            @Override
            public void onInstallClick() {
                positionDialog = new InstallPositionDialog(MoreFunctionActivity.this, positionId, reMark);
                positionDialog.show();
                Window window = positionDialog.getWindow();
                // Width is the screen width minus 60 dp. A height of -2 is WRAP_CONTENT.
                window.setLayout(DisplayUtil.getWindowWidth(MoreFunctionActivity.this) - DisplayUtil.dp2px(60), -2);
                positionDialog.setClickListenerInterface(new ConfirmDialog.ClickListenerInterface() {
                    @Override
                    public void doConfirm() {
                        // Local values update before the request is answered, and back() returns
                        // them either way.
                        positionId = positionDialog.getPositionId();
                        reMark = positionDialog.getReMark();
                        // The dialog stays open. The UpdateRemarkReq response either dismisses it
                        // or shows the error in it.
                        HttpGet(new UpdateRemarkReq(gpsId, positionId, reMark));
                    }

                    @Override
                    public void doCancel() {
                        positionDialog.dismiss();
                    }
                });
            }

            @Override
            public void onLockClick() {
                // Each click replaces confirmDialog. The response handler acts on the most recent
                // dialog.
                confirmDialog = new LockConfirmDialog(MoreFunctionActivity.this);
                confirmDialog.show();
                confirmDialog.setTitle("锁定车辆");
                confirmDialog.setClickListenerInterface(new ConfirmDialog.ClickListenerInterface() {
                    @Override
                    public void doConfirm() {
                        String password = confirmDialog.getPassword_et().getText().toString();
                        // The third argument selects the action: 1 for lock here, 2 for unlock and
                        // 3 for oil supply below.
                        HttpGet(new SendLockReq(gpsId,password,1));
                    }

                    @Override
                    public void doCancel() {
                        confirmDialog.dismiss();
                    }
                });
            }

            @Override
            public void onUnlockClick() {
                confirmDialog = new LockConfirmDialog(MoreFunctionActivity.this);
                confirmDialog.show();
                confirmDialog.setTitle("解锁车辆");
                confirmDialog.setClickListenerInterface(new ConfirmDialog.ClickListenerInterface() {
                    @Override
                    public void doConfirm() {
                        String password = confirmDialog.getPassword_et().getText().toString();
                        HttpGet(new SendLockReq(gpsId,password,2));
                    }

                    @Override
                    public void doCancel() {
                        confirmDialog.dismiss();
                    }
                });
            }
            @Override
            public void onOilClick() {
                confirmDialog = new LockConfirmDialog(MoreFunctionActivity.this);
                confirmDialog.show();
                confirmDialog.setTitle("长通油路");
                confirmDialog.setClickListenerInterface(new ConfirmDialog.ClickListenerInterface() {
                    @Override
                    public void doConfirm() {
                        String password = confirmDialog.getPassword_et().getText().toString();
                        HttpGet(new SendLockReq(gpsId,password,3));
                    }

                    @Override
                    public void doCancel() {
                        confirmDialog.dismiss();
                    }
                });
            }
            @Override
            public void onSwitchClick(boolean status) {
                // Switch on sends 1, off sends 2. Bit 19 of alarmType follows the switch.
                HttpGet(new UpdateMoveMsgReq(gpsId, status ? 1 : 2));
                alarmType = status ? alarmType | 1 << 19 : alarmType & ~(1 << 19);
            }

            @Override
            public void onSetVin() {
                vinDialog = new SetVinDialog(MoreFunctionActivity.this);
                vinDialog.show();
                vinDialog.setClickListenerInterface(vin -> {//需要同时提交Alarm值和VIN值
                    // alarmType is sent together with the entered VIN.
                    HttpPostNoJson(new SetGpsAlarmTypeReq(gpsId, alarmType, null,"1901",vin));
                    // The dialog closes as soon as the request is sent, without waiting for a
                    // result.
                    vinDialog.dismiss();
                });
            }
        });
        moreList.setAdapter(moreListAdapter);
    }

    @Override
    public void onResponseFail(String errorMsg, int errorCode) {
        super.onResponseFail(errorMsg, errorCode);
    }

    private void back() {
        Intent intent = getIntent();
        // This reuses the launching intent, so its original extras go back as well. alarm returns
        // the value received, with bit 19 following the movement alert switch.
        intent.putExtra("positionId", positionId);
        intent.putExtra("reMark", reMark);
        intent.putExtra("alarm", alarmType);
        setResult(101, intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        // Hardware back goes through back(), so a result is always set before finishing.
        back();
    }

    @Override
    public void onResponseSuccess(BaseResponse dataRes, String tag) {
        super.onResponseSuccess(dataRes, tag);
        // Case strings match the request class names used above.
        switch (tag){
            case "UpdateRemarkReq":
                // Remark responses are also read as SendLockRes.
                SendLockRes remarkRes = (SendLockRes) dataRes;
                if (remarkRes != null) {
                    String message = remarkRes.getMsg().toString();
                    if (remarkRes.isSuccess()) {
                        positionDialog.dismiss();
                        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
                    } else {
                        // On failure the dialog stays open and shows the server message after a "*
                        // " prefix.
                        positionDialog.tip_tv.setVisibility(View.VISIBLE);
                        positionDialog.tip_tv.setText("* " + message);
                    }
                } else {
                    // A null response is treated as missing permission: the dialog closes and a
                    // notice opens.
                    positionDialog.dismiss();
                    new PowerDialog(MoreFunctionActivity.this, "无权限删除客户，请联系管理员！").show();
                }
                break;
            case "SendLockReq":
                SendLockRes lockRes = (SendLockRes) dataRes;
                if (lockRes != null) {
                    String message = lockRes.getMsg().toString();
                    if (lockRes.isSuccess()) {
                        confirmDialog.dismiss();
                        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
                    } else {
                        confirmDialog.tip_tv.setVisibility(View.VISIBLE);
                        confirmDialog.tip_tv.setText("* " + message);
                    }
                } else {
                    // Same handling as for remarks: a null response closes the dialog and shows a
                    // permission notice.
                    confirmDialog.dismiss();
                    new PowerDialog(MoreFunctionActivity.this, "无权限，请联系管理员！").show();
                }
                break;

        }

    }
}
