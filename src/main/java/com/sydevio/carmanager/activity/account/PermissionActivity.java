/*
 * Lets the user pick one of two states for a single record identified by the bindId extra, send
 * that choice to the server, and then poll for the outcome of the resulting instruction. onCreate
 * reads bindStatus and bindId, and initView mirrors bindStatus in the two selection icons. onClick
 * changes bindStatus, and the confirm button posts UpdateStatusReq. The reply's instruction id
 * starts a blocking progress wheel and a chain of ResultDoorReq polls, each scheduled on a Timer,
 * until a final answer arrives or the retry limit is reached. Either way the chain ends in a
 * LockResultDialog.
 */
package com.sydevio.carmanager.activity.account;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixreno.control.util.ToastUtil;
import com.sydevio.carmanager.R;
import com.sydevio.carmanager.base.BaseActivity;
import com.sydevio.carmanager.server.account.Req.ResultDoorReq;
import com.sydevio.carmanager.server.account.Req.UpdateStatusReq;
import com.sydevio.carmanager.server.account.Res.OpenCloseDoorRes;
import com.sydevio.carmanager.server.account.bean.UpdateStatusDto;
import com.sydevio.carmanager.server.base.BaseResponse;
import com.sydevio.carmanager.view.LockResultDialog;
import com.sydevio.carmanager.view.progress.ProgressWheelDialog;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class PermissionActivity extends BaseActivity implements View.OnClickListener {

    private ImageView ivBack, ivSelectOpen, ivSelectClose;
    private LinearLayout selectOpen, selectClose;
    private TextView tvHistory;
    private Button btnSure;
    /**
     * 0 means nothing is chosen yet; the selectClose row sets it to 1 and the selectOpen row sets
     * it to 2. The confirm button refuses to send while it is 0.
     */
    private int bindStatus = 0;
    private int bindId = 0;
    private EditText etNote;
    private LockResultDialog lockResultDialog;
    private ProgressWheelDialog wheelDialog;
    /**
     * Counts poll replies with status 2 or 3 for the current instruction; it is reset to 0
     * whenever the server accepts a new instruction.
     */
    private int resultNum = 0;
    /**
     * Replaced by a fresh Timer before each retry, because a cancelled Timer cannot schedule
     * another task.
     */
    private Timer progressTimer = new Timer();
    /**
     * Instruction id taken from the UpdateStatusReq reply; the timer task reads it so every retry
     * polls the same instruction.
     */
    private int instructId = 0 ;
    /**
     * Kept in step with bindStatus, true exactly when bindStatus is 1, and passed to every
     * LockResultDialog shown here.
     */
    private boolean isOpens = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_permission);
        bindStatus = getIntent().getIntExtra("bindStatus", 0);
        isOpens = bindStatus == 1;
        bindId = getIntent().getIntExtra("bindId", 0);
        initView();
    }

    private void initView() {
        ivBack = findViewById(R.id.back_imageview);
        ivSelectOpen = findViewById(R.id.ivSelectOpen);
        ivSelectClose = findViewById(R.id.ivSelectClose);
        selectOpen = findViewById(R.id.selectOpen);
        selectClose = findViewById(R.id.selectClose);
        tvHistory = findViewById(R.id.tvHistory);
        btnSure = findViewById(R.id.btnSure);
        etNote = findViewById(R.id.etNote);

        ivBack.setOnClickListener(this);
        tvHistory.setOnClickListener(this);
        selectOpen.setOnClickListener(this);
        selectClose.setOnClickListener(this);
        btnSure.setOnClickListener(this);

        // Only 0, 1 and 2 are handled; any other extra value leaves both icons as the layout
        // defines them.
        switch (bindStatus) {
            case 0:
                ivSelectOpen.setImageResource(R.mipmap.icon_list_unselect);
                ivSelectClose.setImageResource(R.mipmap.icon_list_unselect);
                break;
            case 1:
                ivSelectOpen.setImageResource(R.mipmap.icon_list_unselect);
                ivSelectClose.setImageResource(R.mipmap.icon_list_select);
                break;
            case 2:
                ivSelectOpen.setImageResource(R.mipmap.icon_list_select);
                ivSelectClose.setImageResource(R.mipmap.icon_list_unselect);
                break;
        }
    }

    @Override
    public void onResponseSuccess(BaseResponse response, String requestName) {
        super.onResponseSuccess(response, requestName);
        switch (requestName) {
            // The case labels match the simple names of the request classes this activity sends.
            case "UpdateStatusReq":
                UpdateStatusDto updateStatusDto = (UpdateStatusDto) response;
                if (updateStatusDto.isSuccess()) {
                    resultNum = 0;
                    // Relies on the reply data holding at least one id, and only the first element
                    // is used as the instruction id.
                    instructId = updateStatusDto.getData()[0];
                    wheelDialog = new ProgressWheelDialog(PermissionActivity.this, R.style.CustomDialog);
                    // The wheel cannot be dismissed by the user; only the end of polling dismisses
                    // it.
                    wheelDialog.setCancelable(false);
                    wheelDialog.setCanceledOnTouchOutside(false);
                    wheelDialog.show();
                    HttpGet(new ResultDoorReq(updateStatusDto.getData()[0]));
                } else {
                    // A rejected request shows the result dialog at once, with status 0 and an
                    // empty message, and no polling starts.
                    lockResultDialog = new LockResultDialog(this, 1, isOpens, 0, "");
                    lockResultDialog.show();
                }
                break;
            case "ResultDoorReq":
                OpenCloseDoorRes openCloseDoorRes = (OpenCloseDoorRes) response;
                // Statuses 2 and 3 count as still in progress; any other value ends polling
                // immediately and is shown in the result dialog.
                if (openCloseDoorRes.getData() == 2 || openCloseDoorRes.getData() == 3) {
                    resultNum += 1;
                    // Example: in-progress replies one to four (resultNum 1 to 4) each schedule
                    // another poll, and the fifth gives up, so there are at most five
                    // ResultDoorReq calls, about 3 s apart after the first.
                    if (resultNum > 4) {
                        if (wheelDialog != null) {
                            wheelDialog.dismiss();
                        }
                        if (progressTimer != null) {
                            progressTimer.cancel();
                        }
                        lockResultDialog = new LockResultDialog(this, 1, isOpens, openCloseDoorRes.getData(), openCloseDoorRes.getMsg());
                        lockResultDialog.show();
                    } else {
                        progressTimer = new Timer();
                        progressTimer.schedule(new TimerTask() {
                            @Override
                            public void run() {
                                // The timer is one-shot and cancels itself, so its background
                                // thread ends once this task finishes.
                                if (progressTimer != null){
                                    progressTimer.cancel();
                                }
                                // TimerTask.run executes on the Timer's own thread, so the next
                                // request is posted back to the main thread.
                                runOnUiThread(() -> {
                                    HttpGet(new ResultDoorReq(instructId));
                                });
                            }
                        },3000);
                    }
                } else {
                    if (wheelDialog != null) {
                        wheelDialog.dismiss();
                    }
                    if (progressTimer != null) {
                        progressTimer.cancel();
                    }
                    lockResultDialog = new LockResultDialog(this, 1, isOpens, openCloseDoorRes.getData(), openCloseDoorRes.getMsg());
                    lockResultDialog.show();
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_imageview:
                finish();
                break;
            case R.id.tvHistory:
                Bundle bundle = new Bundle();
                bundle.putInt("bindId", bindId);
                toActivity(bundle);
                break;
            case R.id.selectOpen:
                // Moves to 2 from either 0 or 1; a tap while already at 2 changes nothing.
                if (bindStatus == 0) {
                    ivSelectClose.setImageResource(R.mipmap.icon_list_unselect);
                    ivSelectOpen.setImageResource(R.mipmap.icon_list_select);
                    bindStatus = 2;
                    isOpens = false;
                } else if (bindStatus == 1) {
                    ivSelectClose.setImageResource(R.mipmap.icon_list_unselect);
                    ivSelectOpen.setImageResource(R.mipmap.icon_list_select);
                    bindStatus = 2;
                    isOpens = false;
                }
                break;
            case R.id.selectClose:
                // Moves to 1 from either 0 or 2; a tap while already at 1 changes nothing.
                if (bindStatus == 0) {
                    ivSelectOpen.setImageResource(R.mipmap.icon_list_unselect);
                    ivSelectClose.setImageResource(R.mipmap.icon_list_select);
                    bindStatus = 1;
                    isOpens = true;
                } else if (bindStatus == 2) {
                    ivSelectOpen.setImageResource(R.mipmap.icon_list_unselect);
                    ivSelectClose.setImageResource(R.mipmap.icon_list_select);
                    bindStatus = 1;
                    isOpens = true;
                }
                break;
            case R.id.btnSure:
                if (bindStatus == 0) {
                    ToastUtil.showMessage(this, "请选择锁车或者解锁");
                } else {
                    // The request takes an array of ids, so the single bindId is wrapped in a
                    // one-element Integer array.
                    ArrayList<Integer> carList = new ArrayList<>();
                    carList.add(bindId);
                    Integer[] id = carList.toArray(new Integer[carList.size()]);
                    HttpPost(new UpdateStatusReq(new UpdateStatusDto(id,
                            bindStatus, etNote.getText().toString())));
                }
                break;
        }
    }

    /**
     * Opens HistoryActivity with the bindId extra, so the history screen shows the same record.
     */
    private void toActivity(Bundle bundle) {
        Intent intent = new Intent(this, HistoryActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }

}
