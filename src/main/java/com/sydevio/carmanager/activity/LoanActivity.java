/*
 * Shows one customer's loan details as read-only labels, with an edit button. onCreate reads the
 * customer id from the intent and wires the views. Each onResume posts a FindCustomerLoanReq when
 * the id is nonzero. The response arrives in onResponseSuccess, keyed by the request name, is
 * stored, and is rendered by refreshData. The edit icon opens EditLoanInfoActivity with the same
 * id; because the fetch runs in onResume, coming back from that screen reloads the data.
 */
package com.sydevio.carmanager.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sydevio.carmanager.R;
import com.sydevio.carmanager.base.BaseActivity;
import com.sydevio.carmanager.model.LoanModel;
import com.sydevio.carmanager.server.base.BaseResponse;
import com.sydevio.carmanager.server.customerLoan.Req.FindCustomerLoanReq;
import com.sydevio.carmanager.server.customerLoan.Res.FindCustomerLoanRes;
import com.sydevio.carmanager.utils.CommonUtils;
import com.sydevio.carmanager.utils.DateUtils;

public class LoanActivity extends BaseActivity implements View.OnClickListener {

    private TextView loanTypeTextView;
    private TextView assessmentAmountTextView;
    private TextView loanAmountTextView;
    private TextView loanDateTextView;
    private TextView repaymentPeriodTextView;
    private TextView repaymentCycleTextView;
    private TextView loanPurposeTextView;
    private TextView busmanagerNameTextView;
    private TextView busmanagerTelephoneTextView;
    private TextView analystNameTextView;
    private TextView analystTelephoneTextView;
    private ImageView leftImageView;
    private ImageView editImageView;

    /**
     * Stays 0 when the intent has no "customerId" extra, and 0 stops onResume from sending any
     * request.
     */
    private int customerId;
    /**
     * The last loan response; null until the first successful fetch, and refreshData does nothing
     * while it is null.
     */
    private FindCustomerLoanRes customerLoan;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loan);

        initData();
        initView();
    }

    private void initData() {
        // Read before initView; the edit button later passes this id on under the same
        // "customerId" key.
        customerId = getIntent().getIntExtra("customerId", 0);
    }

    private void initView() {
        loanTypeTextView = findViewById(R.id.loan_type_textview);
        assessmentAmountTextView = findViewById(R.id.assessment_amount_textview);
        loanAmountTextView = findViewById(R.id.loan_amount_textview);
        loanDateTextView = findViewById(R.id.loan_date_textview);
        repaymentPeriodTextView = findViewById(R.id.repayment_period_textview);
        repaymentCycleTextView = findViewById(R.id.repayment_cycle_textview);
        loanPurposeTextView = findViewById(R.id.loan_purpose_textview);
        busmanagerNameTextView = findViewById(R.id.busmanager_name_textview);
        busmanagerTelephoneTextView = findViewById(R.id.busmanager_telephone_textview);
        analystNameTextView = findViewById(R.id.analyst_name_textview);
        analystTelephoneTextView = findViewById(R.id.analyst_telephone_textview);

        leftImageView = findViewById(R.id.leftIv);
        editImageView = findViewById(R.id.rightImg);

        TextView title = findViewById(R.id.titleTv);
        title.setText("贷款信息");
        // leftIv, rightImg and titleTv are the shared title bar views; here rightImg becomes the
        // edit icon and both icons are made visible.
        editImageView.setImageResource(R.mipmap.edit_normal);

        leftImageView.setVisibility(View.VISIBLE);
        editImageView.setVisibility(View.VISIBLE);

        leftImageView.setOnClickListener(this);
        editImageView.setOnClickListener(this);
    }

    private void refreshData() {
        if (customerLoan != null) {
            loanTypeTextView.setText(LoanModel.getLoanTypeName(customerLoan.getLoantype()));
            // TextUtils.isEmpty treats null and "" alike, so a missing amount shows "无"; otherwise
            // the unit 万 is appended, e.g. "50" becomes "50万".
            assessmentAmountTextView.setText(!TextUtils.isEmpty(customerLoan.getAssessamount()) ? customerLoan.getAssessamount() + "万" : "无");
            loanAmountTextView.setText(!TextUtils.isEmpty(customerLoan.getLoanamount()) ? customerLoan.getLoanamount() + "万" : "无");
            // loandate must be a numeric timestamp string, because Long.parseLong throws on any
            // other text.
            loanDateTextView.setText(!TextUtils.isEmpty(customerLoan.getLoandate()) ? DateUtils.timestamp2DateChinese(Long.parseLong(customerLoan.getLoandate())) : "无");
            repaymentPeriodTextView.setText(!TextUtils.isEmpty(customerLoan.getRepaytimes()) ? customerLoan.getRepaytimes() : "无");
            // Needs both start and end dates; if either one is empty it shows "无", otherwise
            // "start - end", with each timestamp formatted in the same way as the loan date.
            repaymentCycleTextView.setText(TextUtils.isEmpty(customerLoan.getRepaystartdate()) || TextUtils.isEmpty(customerLoan.getRepayenddate()) ? "无" :
                    DateUtils.timestamp2DateChinese(Long.parseLong(customerLoan.getRepaystartdate())) + " - " +
                            DateUtils.timestamp2DateChinese(Long.parseLong(customerLoan.getRepayenddate())));
            loanPurposeTextView.setText(!TextUtils.isEmpty(customerLoan.getPurpose()) ? customerLoan.getPurpose() : "无");
            busmanagerNameTextView.setText(!TextUtils.isEmpty(customerLoan.getBusmanager()) ? customerLoan.getBusmanager() : "无");
            busmanagerTelephoneTextView.setText(!TextUtils.isEmpty(customerLoan.getBphone()) ? customerLoan.getBphone() : "无");
            analystNameTextView.setText(!TextUtils.isEmpty(customerLoan.getAnalyst()) ? customerLoan.getAnalyst() : "无");
            analystTelephoneTextView.setText(!TextUtils.isEmpty(customerLoan.getAphone()) ? customerLoan.getAphone() : "无");
        }
    }

    @Override
    public void onResponseSuccess(BaseResponse result, String what) {
        // what is the request name; only the loan query is handled and other names are ignored.
        switch (what) {
            case "FindCustomerLoanReq":
                // The cast assumes every "FindCustomerLoanReq" response is a FindCustomerLoanRes.
                customerLoan = (FindCustomerLoanRes) result;
                refreshData();
                break;
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.leftIv:
                finish();
                break;
            case R.id.rightImg:
                Bundle bundle = new Bundle();
                // Uses the same "customerId" key that initData reads, so the edit screen gets the
                // same customer.
                bundle.putInt("customerId", customerId);
                CommonUtils.launchActivity(this, EditLoanInfoActivity.class, bundle);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetching here rather than in onCreate refreshes the labels each time the screen comes
        // back to the front, e.g. after editing.
        if (customerId != 0) {
            HttpPostNoJson(new FindCustomerLoanReq(customerId));
        }
    }
}
