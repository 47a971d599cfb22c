/*
 * Runs a one-step online check of a GPS device whose code is typed or scanned, and keeps a
 * per-user history of results in SQLite. Pressing the test button saves a record marked in
 * progress, shows a waiting dialog and sends the first query. Replies come back through
 * onResponseSuccess under the request's class name. A reply of type 1 without a result shows the
 * waiting dialog again and schedules a second query two minutes later. Every outcome is written
 * into the shared testRecord, saved, and reloaded into the list that the adapter displays. If the
 * activity saves state or is destroyed while a record is still in progress, that record is
 * rewritten as needing a retest.
 */
package com.sydevio.carmanager.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;

import com.sydevio.carmanager.CaptureActivity;
import com.sydevio.carmanager.R;
import com.sydevio.carmanager.adapter.TestRecordListViewAdapter;
import com.sydevio.carmanager.base.BaseActivity;
import com.sydevio.carmanager.entity.TestRecord;
import com.sydevio.carmanager.server.base.BaseResponse;
import com.sydevio.carmanager.server.vehicleGps.Req.OneStepTest2Req;
import com.sydevio.carmanager.server.vehicleGps.Req.OneStepTestReq;
import com.sydevio.carmanager.server.vehicleGps.Res.OneStepTest2Res;
import com.sydevio.carmanager.server.vehicleGps.Res.OneStepTestRes;
import com.sydevio.carmanager.sqlite.SqliteHelper;
import com.sydevio.carmanager.utils.DateUtils;
import com.sydevio.carmanager.utils.DisplayUtil;
import com.sydevio.carmanager.utils.PreferencesUtility;
import com.sydevio.carmanager.utils.SystemUtil;
import com.sydevio.carmanager.view.ConfirmDialog;

import java.util.ArrayList;

public class OneStepTestActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout historyRecordLayout;

    private EditText idEditText;
    private ImageView scanImageView;

    private ImageView expandImageView;
    private ListView listView;
    private Button testingButton;

    private Toolbar toolbar;

    private ConfirmDialog confirmDialog;
    private PreferencesUtility preferencesUtility;
    /**
     * The adapter holds this same list object, so it is refilled in place and never reassigned.
     */
    private ArrayList<TestRecord> recordList;
    private TestRecordListViewAdapter adapter;
    /**
     * Record of the test in progress: created and saved by the test button, then updated and
     * resaved by each reply.
     */
    private TestRecord testRecord;

    /**
     * Starts false, matching a collapsed history list; flipped on each tap of the history header.
     */
    private boolean isExpand;

    /**
     * Holds the delayed second query; all its pending tasks are removed in onDestroy.
     */
    private final Handler handler = new Handler();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_one_step_test);

        // initData must run first because initView hands the already loaded recordList to the
        // adapter.
        initData();
        initView();
    }

    private void initData() {
        preferencesUtility = PreferencesUtility.getInstance(this);
        recordList = new ArrayList<>();
        loadTestRecord();
    }

    private void initView() {
        historyRecordLayout = findViewById(R.id.history_record_layout);
        idEditText = findViewById(R.id.id_edittext);
        scanImageView = findViewById(R.id.scan_imageview);

        expandImageView = findViewById(R.id.expand_imageview);
        listView = findViewById(R.id.listview);

        testingButton = findViewById(R.id.testing_button);

        adapter = new TestRecordListViewAdapter(this, R.layout.item_test_record_listview, recordList);
        listView.setAdapter(adapter);
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Copies the device code of the long-pressed row to the clipboard.
                SystemUtil.copyToBoard(recordList.get(position).getGpsCode());
                Toast.makeText(OneStepTestActivity.this, "已复制设备号到剪贴板", Toast.LENGTH_SHORT).show();
                return false;
            }
        });

        idEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Whitespace-only input keeps the button disabled, because the text is trimmed
                // before its length is tested.
                if (idEditText.getText().toString().trim().length() != 0) {
                    testingButton.setAlpha(1.0F);
                    testingButton.setEnabled(true);
                } else {
                    testingButton.setAlpha(0.5F);
                    testingButton.setEnabled(false);
                }
            }
        });

        // Starts disabled because afterTextChanged fires only on later edits, not for the initial
        // empty field.
        testingButton.setAlpha(0.5F);
        testingButton.setEnabled(false);

        scanImageView.setOnClickListener(this);
        testingButton.setOnClickListener(this);
        historyRecordLayout.setOnClickListener(this);

        toolbar = findViewById(R.id.toolbar);
        final TextView tv = findViewById(R.id.title);
        tv.setText("一键检测");
        setSupportActionBar(toolbar);
        // Shows the custom title view together with the up arrow that the navigation listener
        // below turns into finish().
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM | ActionBar.DISPLAY_HOME_AS_UP);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                OneStepTestActivity.this.finish();
            }
        });
    }

    private Dialog dialog;
    private ImageView dialogResultImageView;
    private TextView dialogNoteTextView;
    private Button dialogAsureButton;

    /**
     * status is the reply's type. Under status 1, types 1 to 5 each set an icon, a message and a
     * result label. Under status 2 only types 1 and 2 are mapped, for example status 2 with type 2
     * gives the error icon and the not-online label. Any other status shows the waiting dialog and
     * saves nothing. An unmapped type under status 1 or 2 leaves the text empty but still saves
     * the record.
     */
    private void showResultDialog(int status, int type) {
//        1-上线且定位
//        2-上线未定位
//        3-未上线
//        4-断电报警
//        5-无法判断

        View view = LayoutInflater.from(this).inflate(R.layout.dialog_one_step_test, null);
        // A new dialog is built on each call, and the field keeps only the latest one for
        // dismissDialog.
        dialog = new AlertDialog.Builder(this, R.style.CustomDialog).create();

        dialogResultImageView = view.findViewById(R.id.dialog_result_imageview);
        dialogNoteTextView = view.findViewById(R.id.dialog_note_textview);
        dialogAsureButton = view.findViewById(R.id.dialog_asure_button);

        if (status == 1) {
            if (type == 1) {
                dialogResultImageView.setImageDrawable(getResources().getDrawable(R.drawable.circle_succeed));
                dialogNoteTextView.setText("恭喜您,所测试定位设备已上线且定位！");
                testRecord.setResult("上线且定位");
            } else if (type == 2) {
                dialogResultImageView.setImageDrawable(getResources().getDrawable(R.drawable.circle_warning));
                dialogNoteTextView.setText("请注意,所测试定位设备已上线但未定位！车辆是否处于空旷开放环境。");
                testRecord.setResult("上线未定位");
            } else if (type == 3) {
                dialogResultImageView.setImageDrawable(getResources().getDrawable(R.drawable.circle_error));
                dialogNoteTextView.setText("请注意,所测试定位设备未上线！");
                testRecord.setResult("未上线");
            } else if (type == 4) {
                dialogResultImageView.setImageDrawable(getResources().getDrawable(R.drawable.circle_warning));
                dialogNoteTextView.setText("请注意,所测试定位设备已上线但未接至常供电处！");
                testRecord.setResult("断电报警");
            } else if (type==5){
                dialogResultImageView.setImageDrawable(getResources().getDrawable(R.drawable.circle_warning));
                dialogNoteTextView.setText("请注意,所测试定位设备系统无法判定上线情况，请联系技术支持0000-00000000。");
                testRecord.setResult("无法判断");
            }


            // Save, reload, then notify: reloading after the save is what lets the list show the
            // new result.
            SqliteHelper.saveTestRecord(testRecord);
            loadTestRecord();
            adapter.notifyDataSetChanged();

        } else if (status == 2) {
            if (type == 1) {
                dialogResultImageView.setImageDrawable(getResources().getDrawable(R.drawable.circle_succeed));
                dialogNoteTextView.setText("恭喜您,所测试定位设备已上线且定位！");
                testRecord.setResult("上线且定位");
            } else if (type == 2) {
                dialogResultImageView.setImageDrawable(getResources().getDrawable(R.drawable.circle_error));
                dialogNoteTextView.setText("请注意,所测试定位设备未上线！");
                testRecord.setResult("未上线");
            }

            SqliteHelper.saveTestRecord(testRecord);
            loadTestRecord();
            adapter.notifyDataSetChanged();
        } else {
            dialogResultImageView.setImageDrawable(getResources().getDrawable(R.drawable.circle_wait));
            dialogNoteTextView.setText(" 检测中，需等待约两分钟");
        }

        dialogAsureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog();
            }
        });

        // The content view is set after show() because AlertDialog installs its own layout when
        // shown. Setting the window size afterwards applies it to the displayed window.
        dialog.show();
        dialog.setContentView(view);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        // Width is the screen width minus 25dp on each side: with a 1080-pixel screen and
        // dp2px(25) returning 75, the width is 1080 - 150 = 930.
        dialog.getWindow().setLayout(DisplayUtil.getWindowWidth(this) - DisplayUtil.dp2px(25) * 2,
                WindowManager.LayoutParams.WRAP_CONTENT);

    }

    private void dismissDialog() {
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }
    }

    /**
     * Replaces the list contents with the current user's records from SqliteHelper.loadTestRecord,
     * called with 0 and 20; callers notify the adapter afterwards.
     */
    private void loadTestRecord() {
        recordList.clear();
        recordList.addAll(SqliteHelper.loadTestRecord(preferencesUtility.getUserName(), 0, 20));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is the scanner. Putting the "QR_CODE" text into the field triggers the
        // TextWatcher, which enables the test button.
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                String qrCode = data.getStringExtra("QR_CODE");
                idEditText.setText(qrCode);
            } else {
                Toast.makeText(this, "无法获取扫码结果", Toast.LENGTH_SHORT).show();
            }
        }
    }


    @Override
    public void onResponseFail(String error, int code) {
        // A failed request leaves testRecord at its in-progress label; onSaveInstanceState or
        // onDestroy later rewrites that label as needing a retest.
        dismissResultDialog();
        Toast.makeText(this, "访问失败", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onResponseSuccess(BaseResponse response, String type) {
        switch (type) {
            case "OneStepTestReq":
                dismissResultDialog();
                if (response != null) {
                    OneStepTestRes res = (OneStepTestRes) response;
                    // Type 1 without a result means the device state is not yet known. The code
                    // then shows the waiting dialog again and schedules one second query after 2 *
                    // 60 * 1000 = 120000 ms.
                    if (res.getType() == 1) {
                        if (res.getResult() != null) {
                            showResultDialog(res.getType(), res.getResult());
                        } else { //需要再次访问
                            showResultDialog(3, 0);
                            // The device code is taken from the record when the delayed request is
                            // scheduled, so later edits of the field do not change it.
                            final String gpsCode = testRecord.getGpsCode();
                            handler.postDelayed(new Runnable() {
                                public void run() {
                                    HttpGet(new OneStepTest2Req(gpsCode));
                                }
                            }, 2 * 60 * 1000);

                        }
                    } else {
                        // For other types a null or zero result counts as an error, and the record
                        // is labelled as undeterminable.
                        if (res.getResult() != null && res.getResult() != 0) {
                            showResultDialog(res.getType(), res.getResult());
                        } else {
                            Toast.makeText(this, "未知错误", Toast.LENGTH_SHORT).show();
                            testRecord.setResult("无法判断");
                        }
                    }
                } else {
                    testRecord.setResult("无法判断");
                }

                // Saved on every path, including after showResultDialog has already saved it, so
                // the error labels set above are also persisted.
                SqliteHelper.saveTestRecord(testRecord);
                loadTestRecord();
                adapter.notifyDataSetChanged();

                break;
            case "OneStepTest2Req":
                // Reply to the delayed second query; a null or zero result is treated as an error
                // in the same way as the first reply.
                dismissResultDialog();
                if (response != null) {
                    OneStepTest2Res res2 = (OneStepTest2Res) response;
                    if (res2.getResult() != null && res2.getResult() != 0) {
                        showResultDialog(res2.getType(), res2.getResult());
                    } else {
                        Toast.makeText(this, "访问错误", Toast.LENGTH_SHORT).show();
                        testRecord.setResult("无法判断");
                    }
                } else {
                    testRecord.setResult("无法判断");
                }

                SqliteHelper.saveTestRecord(testRecord);
                loadTestRecord();
                adapter.notifyDataSetChanged();
                break;
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Also uses request code 1. The scanner opens only if the camera permission is now
        // granted; a denial does nothing.
        if (requestCode == 1) {
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                startActivityForResult(new Intent(this, CaptureActivity.class), 1);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.scan_imageview:
                if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    //未获得相机权限
                    showTipDialog();
                } else {
                    startActivityForResult(new Intent(this, CaptureActivity.class), 1);
                }
                break;
            case R.id.testing_button:
                // The record is persisted with the in-progress label before the request is sent,
                // and the object returned by saveTestRecord becomes the one that replies update.
                testRecord = SqliteHelper.saveTestRecord(new TestRecord(DateUtils.timeStamp(), preferencesUtility.getUserName(), idEditText.getText().toString(), "正在检测"));
                showResultDialog(1, "检测中");
                HttpGet(new OneStepTestReq(idEditText.getText().toString()));
                break;

            case R.id.history_record_layout:
                // The arrow icon and the list visibility switch together, and isExpand records
                // which state is showing.
                if (isExpand) {
                    expandImageView.setImageDrawable(getResources().getDrawable(R.drawable.arrow_black_down));
                    listView.setVisibility(View.GONE);
                } else {
                    expandImageView.setImageDrawable(getResources().getDrawable(R.drawable.arrow_black_up));
                    listView.setVisibility(View.VISIBLE);
                }
                isExpand = !isExpand;
                break;
        }
    }

    /**
     * Explains the camera use before asking. Confirming sends the system request with code 1,
     * which onRequestPermissionsResult handles.
     */
    private void showTipDialog() {
        confirmDialog = new ConfirmDialog(this);

        confirmDialog.setContentText("需要请求访问您的相机权限。这一权限仅用于帮助您识别条形码/二维码内容。");

        confirmDialog.setOnClickListenerInterface(new ConfirmDialog.ClickListenerInterface() {

            @Override
            public void doConfirm() {
                ActivityCompat.requestPermissions(OneStepTestActivity.this, new String[]{Manifest.permission.CAMERA}, 1);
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
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // A record still marked in progress is relabelled as needing a retest and saved, so a
        // history entry is not left in progress.
        if (testRecord != null) {
            if (testRecord.getResult().equals("正在检测")) {
                testRecord.setResult("请重新检测");
                SqliteHelper.saveTestRecord(testRecord);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels any pending second query so it cannot run after the activity is gone.
        handler.removeCallbacksAndMessages(null);
        if (testRecord != null) {
            if (testRecord.getResult().equals("正在检测")) {
                testRecord.setResult("请重新检测");
                SqliteHelper.saveTestRecord(testRecord);
            }
        }
    }
}
