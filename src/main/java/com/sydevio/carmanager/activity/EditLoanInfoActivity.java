/*
 * Lets a user edit one customer's loan record: it loads the current values from the server, shows
 * them in text fields and picker rows, and sends the edited values back. onCreate reads the
 * customer id and the two option lists, binds the views and, for a nonzero id, posts a find
 * request. That response reaches onResponseSuccess, which stores it and calls refreshData to fill
 * the form. The wheel and date dialogs write their choices into text views and into loanTypeIndex
 * and repaymentPeriodIndex. submit reads those same views and indices to build the update request,
 * and a successful update closes the screen.
 */
package com.sydevio.carmanager.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sydevio.carmanager.R;
import com.sydevio.carmanager.base.BaseActivity;
import com.sydevio.carmanager.interfaces.DateSelectListener;
import com.sydevio.carmanager.interfaces.RepaymentCycleSelectListener;
import com.sydevio.carmanager.model.LoanModel;
import com.sydevio.carmanager.server.base.BaseResponse;
import com.sydevio.carmanager.server.customerLoan.Req.FindCustomerLoanReq;
import com.sydevio.carmanager.server.customerLoan.Req.UpdateCustomerLoanReq;
import com.sydevio.carmanager.server.customerLoan.Res.FindCustomerLoanRes;
import com.sydevio.carmanager.server.customerLoan.Res.UpdateCustomerLoanRes;
import com.sydevio.carmanager.server.customerLoan.bean.ClientCustomerLoanDto;
import com.sydevio.carmanager.utils.DateUtils;
import com.sydevio.carmanager.utils.DisplayUtil;
import com.sydevio.carmanager.view.DateSelectDialog;
import com.sydevio.carmanager.view.PowerDialog;
import com.sydevio.carmanager.view.RepaymentCycleSelectDialog;
import com.sydevio.carmanager.view.SingleWheelViewDialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 编辑贷款信息
 */
public class EditLoanInfoActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Rows that open a picker when tapped; each one is routed through onClick by its view id.
     */
    private LinearLayout loanDateLayout, loanTypeLayout, repaymentPeriodLayout,
            repaymentCycleLayout;
    private ImageView leftImageView;
    private Button saveButton;
    private EditText assessmentAmountEditText, loanAmountEditText, loanPurposeEditText,
            busmanagerNameEditText, busmanagerTelephoneEditText, analystNameEditText,
            analystTelephoneEditText;
    private TextView loanTypeTextView, loanDateTextView, repaymentPeriodTextView,
            repaymentCycleStartTextView, repaymentCycleEndTextView;
    private DateSelectDialog loanDateDialog;
    private RepaymentCycleSelectDialog repaymentCycleDialog;
    /**
     * Option labels copied from LoanModel in initData; the two indices below point into these
     * lists, so the lists must be filled before refreshData, any wheel dialog or submit runs.
     */
    private List<String> loanTypeList, repaymentPeriodList;
    /**
     * Positions in loanTypeList and repaymentPeriodList. Both start at 0, so submit sends the
     * first option's code or value when nothing was loaded or picked.
     */
    private int loanTypeIndex, repaymentPeriodIndex;
    /**
     * Shared by the loan type wheel and the repayment period wheel; each new dialog replaces the
     * reference, and the button callbacks dismiss through this field.
     */
    private SingleWheelViewDialog dialog;
    /**
     * Read from the "customerId" intent extra with a default of 0; 0 skips the initial load, and
     * on submit the value is sent as the record id.
     */
    private int customerId;
    /**
     * Last loaded loan record; it stays null until the find response arrives, and while it is null
     * refreshData does nothing.
     */
    private FindCustomerLoanRes customerLoan;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loaninfo_edit);
        initData();
        initView();
    }

    /**
     * 初始化数据
     */
    private void initData() {
        customerId = getIntent().getIntExtra("customerId", 0);
        repaymentPeriodList = new ArrayList<>();
        loanTypeList = new ArrayList<>();
        repaymentPeriodList.addAll(LoanModel.getRepaymentPeriodList());
        loanTypeList.addAll(LoanModel.getLoanTypeList());
    }

    /**
     * 初始化View
     */
    private void initView() {

        // The layout must contain every id looked up here; each cast assumes the view type
        // declared in the layout.
        loanDateLayout = (LinearLayout) findViewById(R.id.loan_date_layout);
        loanTypeLayout = (LinearLayout) findViewById(R.id.loan_type_layout);
        repaymentPeriodLayout = (LinearLayout) findViewById(R.id.repayment_period_layout);
        repaymentCycleLayout = (LinearLayout) findViewById(R.id.repayment_cycle_layout);
        loanTypeTextView = (TextView) findViewById(R.id.loan_type_textview);
        loanDateTextView = (TextView) findViewById(R.id.loan_date_textview);
        repaymentPeriodTextView = (TextView) findViewById(R.id.repayment_period_textview);
        repaymentCycleStartTextView = (TextView) findViewById(R.id.repayment_cycle_start_textview);
        repaymentCycleEndTextView = (TextView) findViewById(R.id.repayment_cycle_end_textview);
        leftImageView = (ImageView) findViewById(R.id.leftIv);
        assessmentAmountEditText = (EditText) findViewById(R.id.assessment_amount_edittext);
        loanAmountEditText = (EditText) findViewById(R.id.loan_amount_edittext);
        loanPurposeEditText = (EditText) findViewById(R.id.loan_purpose_edittext);
        busmanagerNameEditText = (EditText) findViewById(R.id.busmanager_name_edittext);
        busmanagerTelephoneEditText = (EditText) findViewById(R.id.busmanager_telephone_edittext);
        analystNameEditText = (EditText) findViewById(R.id.analyst_name_edittext);
        analystTelephoneEditText = (EditText) findViewById(R.id.analyst_telephone_edittext);
        saveButton = (Button) findViewById(R.id.save_button);
        // 设置标题并显示返回键
        ((TextView) findViewById(R.id.titleTv)).setText("编辑贷款");
        // The back arrow closes the screen through the leftIv case in onClick.
        leftImageView.setVisibility(View.VISIBLE);

        leftImageView.setOnClickListener(this);
        loanDateLayout.setOnClickListener(this);
        repaymentPeriodLayout.setOnClickListener(this);
        repaymentCycleLayout.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        loanTypeLayout.setOnClickListener(this);

        // With an id of 0 no request is made, so the form stays empty and both indices stay at 0.
        if (customerId != 0) {
            HttpPostNoJson(new FindCustomerLoanReq(customerId));
        }

    }

    /**
     * 刷新页面数据
     */
    private void refreshData() {
        // Fills each field only when the loaded value is non-empty, so fields with no stored value
        // keep whatever they already show.
        if (customerLoan != null) {

            loanTypeTextView.setText(LoanModel.getLoanTypeName(customerLoan.getLoantype()));
            // Maps the displayed name back to a position in loanTypeList; a name missing from the
            // list gives indexOf -1, which Math.max turns into 0, so the wheel then opens on the
            // first entry.
            loanTypeIndex = Math.max(0, loanTypeList.indexOf(loanTypeTextView.getText().toString()));

            if (!TextUtils.isEmpty(customerLoan.getAssessamount())) {
                assessmentAmountEditText.setText(customerLoan.getAssessamount());
                // Puts the cursor after the loaded text instead of at its start; the same is done
                // for each text field below.
                assessmentAmountEditText.setSelection(customerLoan.getAssessamount().length());
            }
            if (!TextUtils.isEmpty(customerLoan.getLoanamount())) {
                loanAmountEditText.setText(customerLoan.getLoanamount());
                loanAmountEditText.setSelection(customerLoan.getLoanamount().length());
            }
            if (!TextUtils.isEmpty(customerLoan.getLoandate())) {
                // The loan date arrives as a numeric timestamp string; a non-numeric value throws
                // NumberFormatException, which is ignored and leaves the date row unchanged.
                try {
                    loanDateTextView.setText(DateUtils.timestamp2DateChinese(Long.parseLong(customerLoan.getLoandate())));
                } catch (NumberFormatException e) {

                }
            }
            if (!TextUtils.isEmpty(customerLoan.getRepaytimes())) {
                // The 期 suffix is added so the text can match the labels in repaymentPeriodList:
                // "12" becomes "12期", and a label that is not in the list gives index 0.
                repaymentPeriodTextView.setText(customerLoan.getRepaytimes() + "期");
                repaymentPeriodIndex = Math.max(0, repaymentPeriodList.indexOf(repaymentPeriodTextView.getText().toString()));
            }
            // Entered when either end is present. An empty or null value makes Long.parseLong
            // throw NumberFormatException, which is swallowed: a missing start leaves both rows
            // unchanged, while a missing end leaves the start shown and the end row unchanged.
            if (!TextUtils.isEmpty(customerLoan.getRepaystartdate()) || !TextUtils.isEmpty(customerLoan.getRepayenddate())) {
                try {
                    repaymentCycleStartTextView.setText(DateUtils.timestamp2DateChinese(Long.parseLong(customerLoan.getRepaystartdate())));
                    repaymentCycleEndTextView.setText(DateUtils.timestamp2DateChinese(Long.parseLong(customerLoan.getRepayenddate())));
                } catch (NumberFormatException e) {

                }
            }
            if (!TextUtils.isEmpty(customerLoan.getPurpose())) {
                loanPurposeEditText.setText(customerLoan.getPurpose());
                loanPurposeEditText.setSelection(customerLoan.getPurpose().length());
            }
            if (!TextUtils.isEmpty(customerLoan.getBusmanager())) {
                busmanagerNameEditText.setText(customerLoan.getBusmanager());
                busmanagerNameEditText.setSelection(customerLoan.getBusmanager().length());
            }
            if (!TextUtils.isEmpty(customerLoan.getBphone())) {
                busmanagerTelephoneEditText.setText(customerLoan.getBphone());
                busmanagerTelephoneEditText.setSelection(customerLoan.getBphone().length());
            }
            if (!TextUtils.isEmpty(customerLoan.getAnalyst())) {
                analystNameEditText.setText(customerLoan.getAnalyst());
                analystNameEditText.setSelection(customerLoan.getAnalyst().length());
            }
            if (!TextUtils.isEmpty(customerLoan.getAphone())) {
                analystTelephoneEditText.setText(customerLoan.getAphone());
                analystTelephoneEditText.setSelection(customerLoan.getAphone().length());
            }
        }
    }

    /**
     * @Description 选择贷款类型
     */
    private void showLoanTypeDialog() {
        // The wheel opens on the current loanTypeIndex; confirming stores both the position and
        // the label.
        dialog = new SingleWheelViewDialog.DialogBuilder(this)
                .setItems(loanTypeList)
                .setSelection(loanTypeIndex)
                .addOnButtonClickListener(new SingleWheelViewDialog.OnButtonClickListener() {
                    @Override
                    public void onAsureClick(int i, String value) {
                        // The index is kept so the wheel reopens on it and submit can map it to a
                        // code. refreshData sets it from the loaded loan.
                        loanTypeIndex = i;
                        loanTypeTextView.setText(value);
                        dialog.dismiss();
                    }

                    @Override
                    public void onCancelClick() {
                        dialog.dismiss();
                    }
                })
                .create();

    }

    /**
     * 选择贷款日期
     */
    private void showLoanDateDialog() {
        // Seeds the picker from the date already shown; an empty row, or text that does not match
        // the pattern, falls back to the current date.
        Calendar calendar = Calendar.getInstance();
        if (!TextUtils.isEmpty(loanDateTextView.getText().toString())) {
            try {
                // Same pattern that submit uses to read this row, so what this dialog writes can
                // be read back both here and on save.
                SimpleDateFormat fmt = new SimpleDateFormat("yyyy年MM月dd日");
                Date d = fmt.parse(loanDateTextView.getText().toString());

                calendar.setTime(new Date(d.getTime()));
            } catch (ParseException e) {
                calendar.setTime(new Date());
            }
        } else {
            calendar.setTime(new Date());
        }
        // Calendar.MONTH counts from 0, so 1 is added: month index 0 is passed to the dialog as
        // "1".
        String year = calendar.get(Calendar.YEAR) + "";
        String month = (calendar.get(Calendar.MONTH) + 1) + "";
        String day = calendar.get(Calendar.DAY_OF_MONTH) + "";
        loanDateDialog = new DateSelectDialog(this, R.style.MoreDialog, new DateSelectListener() {
            @Override
            public void DateSelectedResult(int year, int month, int day) {
                // Writes year, month and day followed by 年, 月 and 日, without zero padding; when
                // parsing, SimpleDateFormat still reads one-digit fields against the MM and dd of
                // the pattern because the suffixes separate them.
                loanDateTextView.setText(String.format(
                        year + "%s" + month + "%s" + day + "%s",
                        "年", "月", "日"));
            }
        }, year, month, day);
        loanDateDialog.show();
        // Widens the shown dialog to the screen width minus 30dp, with its height wrapping the
        // content.
        loanDateDialog.getWindow().setLayout(
                DisplayUtil.getWindowWidth(this) - DisplayUtil.dp2px(30),
                WindowManager.LayoutParams.WRAP_CONTENT);
    }

    /**
     * 选择还款期数
     */
    private void showRepaymentPeriod() {
        // Works like the loan type wheel: it opens on repaymentPeriodIndex, and confirming stores
        // the position that submit later turns into a period value.
        dialog = new SingleWheelViewDialog.DialogBuilder(this)
                .setItems(repaymentPeriodList)
                .setSelection(repaymentPeriodIndex)
                .addOnButtonClickListener(new SingleWheelViewDialog.OnButtonClickListener() {
                    @Override
                    public void onAsureClick(int i, String value) {
                        repaymentPeriodIndex = i;
                        repaymentPeriodTextView.setText(value);
                        dialog.dismiss();
                    }

                    @Override
                    public void onCancelClick() {
                        dialog.dismiss();
                    }
                })
                .create();

    }

    /**
     * 选择还款周期
     */
    private void showRepaymentCycleDialog() {

        // 得到默认时间
        Calendar calendar = Calendar.getInstance();
        // dates holds either no entries, when no cycle is shown, or the start and end text; its
        // length decides whether the shown dates or the current date seed the dialog.
        String[] dates;
        String[] startDate, endDate;

        if (repaymentCycleStartTextView.getText().toString().equals("")) {
            dates = new String[]{
            };
        } else {
            dates = new String[]{
                    repaymentCycleStartTextView.getText().toString(),
                    repaymentCycleEndTextView.getText().toString()
            };
        }

        try {
            // A parse failure on either end falls back to the current date for that end only.
            calendar.setTime(dates.length == 2 ? new Date(new SimpleDateFormat("yyyy年MM月dd日").parse(dates[0]).getTime()) : new Date());
        } catch (ParseException e) {
            calendar.setTime(new Date());
        }
        // Each end is passed as strings {year, 1-based month, day}, in the form the year/month/day
        // arguments take in showLoanDateDialog.
        startDate = new String[]{
                calendar.get(Calendar.YEAR) + "",
                (calendar.get(Calendar.MONTH) + 1) + "",
                calendar.get(Calendar.DAY_OF_MONTH) + "",
        };
        try {
            calendar.setTime(dates.length == 2 ? new Date(new SimpleDateFormat("yyyy年MM月dd日").parse(dates[1]).getTime()) : new Date());
        } catch (ParseException e) {
            calendar.setTime(new Date());
        }
        endDate = new String[]{
                calendar.get(Calendar.YEAR) + "",
                (calendar.get(Calendar.MONTH) + 1) + "",
                calendar.get(Calendar.DAY_OF_MONTH) + "",
        };
        repaymentCycleDialog = new RepaymentCycleSelectDialog(this, R.style.MoreDialog
                , new RepaymentCycleSelectListener() {
            @Override
            public void selectRepaymentCycle(String cycle) {
                // The dialog returns the cycle as start and end joined by "-". Text that does not
                // split into exactly two parts is dropped, and the rows keep their old values.
                String[] resDate = cycle.split("-");
                if (resDate.length != 2) {
                    return;
                }
                repaymentCycleStartTextView.setText(resDate[0]);
                repaymentCycleEndTextView.setText(resDate[1]);
            }
        }, startDate, endDate);
        repaymentCycleDialog.show();
        // Widens this dialog to the screen width minus 60dp.
        repaymentCycleDialog.getWindow().setLayout(DisplayUtil.getWindowWidth(this)
                - DisplayUtil.dp2px(60), WindowManager.LayoutParams.WRAP_CONTENT);
    }

    /**
     * 提交编辑按钮监听器
     */
    private void submit() {
        String[] dates;
        // Same check as in showRepaymentCycleDialog: an empty start row means no repayment dates
        // are sent at all.
        if (repaymentCycleStartTextView.getText().toString().equals("")) {
            dates = new String[]{
            };
        } else {
            dates = new String[]{
                    repaymentCycleStartTextView.getText().toString(),
                    repaymentCycleEndTextView.getText().toString()
            };
        }

        ClientCustomerLoanDto customerLoanDto = new ClientCustomerLoanDto();
        customerLoanDto.setId(customerId);
        // Converts the selected label, looked up by loanTypeIndex, into the code the record
        // stores.
        customerLoanDto.setLoantype(LoanModel.getLoanTypeCode(loanTypeList.get(loanTypeIndex)));
        customerLoanDto.setAssessamount(assessmentAmountEditText.getText().toString());
        customerLoanDto.setLoanamount(loanAmountEditText.getText().toString());
        try {
            // If the loan date fails (for example, empty text), loandate becomes the current time.
            // The repayment dates are parsed on their own, so the chosen cycle is still sent.
            customerLoanDto.setLoandate(new SimpleDateFormat("yyyy年MM月dd日").parse(loanDateTextView.getText().toString()).getTime() + "");
        } catch (ParseException e) {
            customerLoanDto.setLoandate(new Date().getTime() + "");
        }
        // If the start parses but the end fails, only the start is set; if the start fails,
        // neither is set, because the exception skips the second line.
        try {
            if (dates.length == 2) {
                // Dates are sent as millisecond timestamp strings from Date.getTime, the numeric
                // form refreshData reads back with Long.parseLong.
                customerLoanDto.setRepaystartdate(new SimpleDateFormat("yyyy年MM月dd日").parse(dates[0]).getTime() + "");
                customerLoanDto.setRepayenddate(new SimpleDateFormat("yyyy年MM月dd日").parse(dates[1]).getTime() + "");
            }
        } catch (ParseException e) {
        }
        // Uses the index, not the displayed label, to look up the number of periods.
        customerLoanDto.setRepaytimes(LoanModel.getRepaymentPeriodValue(repaymentPeriodIndex) + "");
        customerLoanDto.setBusmanager(busmanagerNameEditText.getText().toString());
        customerLoanDto.setBphone(busmanagerTelephoneEditText.getText().toString());
        customerLoanDto.setAnalyst(analystNameEditText.getText().toString());
        customerLoanDto.setAphone(analystTelephoneEditText.getText().toString());
        customerLoanDto.setPurpose(loanPurposeEditText.getText().toString());
        // The reply reaches onResponseSuccess under the "UpdateCustomerLoanReq" key.
        HttpPost(new UpdateCustomerLoanReq(customerLoanDto));
    }

    @Override
    public void onResponseSuccess(BaseResponse response, String url) {
        // url carries the request's class name, which selects the response type the cast below
        // expects.
        switch (url) {
            case "FindCustomerLoanReq":
                customerLoan = (FindCustomerLoanRes) response;
                refreshData();
                break;
            case "UpdateCustomerLoanReq":
                UpdateCustomerLoanRes updateCustomerLoanRes = (UpdateCustomerLoanRes) response;
                // A null update response is treated as missing permission and opens a dialog.
                // Otherwise the server message is shown, and the screen closes only when the
                // update succeeded, so after a rejection the user can fix the fields and try
                // again.
                if (updateCustomerLoanRes != null) {
                    if (updateCustomerLoanRes.isSuccess()) {
                        Toast.makeText(this, "" + updateCustomerLoanRes.getMsg(), Toast.LENGTH_SHORT).show();
                        finish();
                    } else {
                        Toast.makeText(this, "" + updateCustomerLoanRes.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    PowerDialog powerDialog = new PowerDialog(this, "无权限修改贷款信息，请联系管理员！");
                    powerDialog.show();
                }
                break;
        }
    }


    @Override
    public void onClick(View v) {
        // Each case matches one of the views registered in initView; other ids do nothing.
        switch (v.getId()) {
            case R.id.leftIv:
                finish();
                break;
            case R.id.loan_type_layout:
                showLoanTypeDialog();
                break;
            case R.id.loan_date_layout:
                showLoanDateDialog();
                break;
            case R.id.repayment_period_layout:
                showRepaymentPeriod();
                break;
            case R.id.repayment_cycle_layout:
                showRepaymentCycleDialog();
                break;
            case R.id.save_button:
                submit();
                break;
        }
    }
}
