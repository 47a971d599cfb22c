/*
 * Lets the user pick a start date and an end date, each on a row of year, month and day pickers,
 * and reports the range as one string to a RepaymentCycleSelectListener. onCreate fills the
 * pickers from a DateUtils instance and preselects the entries in the startTime and endTime
 * arrays. It then seeds the six selection fields from the pickers. Picker listeners keep those
 * fields current, and a year or month change rebuilds that row's day list through the shared
 * DateUtils. onClick on ok formats the six fields, and any click dismisses the dialog.
 */
package com.sydevio.carmanager.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.sydevio.carmanager.R;
import com.sydevio.carmanager.interfaces.RepaymentCycleSelectListener;
import com.sydevio.carmanager.utils.DateUtils;

public class RepaymentCycleSelectDialog extends Dialog {
    private RepaymentCycleSelectListener listener;
    Context context;


    @BindView(R.id.lv_from_year)
    MyPickerView mLvFromYear;
    @BindView(R.id.lv_from_month)
    MyPickerView mLvFromMonth;
    @BindView(R.id.lv_from_date)
    MyPickerView mLvFromDate;
    @BindView(R.id.lv_to_year)
    MyPickerView mLvToYear;
    @BindView(R.id.lv_to_month)
    MyPickerView mLvToMonth;
    @BindView(R.id.lv_to_date)
    MyPickerView mLvToDate;
    @BindView(R.id.tv_cancel)
    TextView mTvCancel;
    @BindView(R.id.tv_ok)
    TextView mTvOk;
    private DateUtils dateUtils;

    /**
     * Expected to hold year, month and day strings at indices 0 to 2. onCreate reads all three, so
     * the array must have at least three entries.
     */
    String[] startTime;
    String[] endTime;

    private String selectFromYear;//　所选年
    private String selectFromMonth;//　所选月
    private String selectFromDay;//　所选日
    private String selectToYear;//　所选年
    private String selectToMonth;//　所选月
    private String selectToDay;//　所选日

    public RepaymentCycleSelectDialog(Context context) {
        super(context);
    }

    public RepaymentCycleSelectDialog(Context context, int themeResId, RepaymentCycleSelectListener listener, String[] startTime, String[] endTime) {
        super(context, themeResId);
        this.context = context;
        this.listener = listener;
        this.startTime = startTime;
        this.endTime = endTime;
    }


    protected RepaymentCycleSelectDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_repayment_cycle_select);
        ButterKnife.bind(this);

        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.gravity = Gravity.CENTER;// 居中


        // One DateUtils serves both rows. initDays replaces its day list, so each read of
        // getArry_days must come right after the initDays call for that row.
        dateUtils = new DateUtils();

        mLvFromYear.setData(dateUtils.getArry_years());
        mLvFromYear.setSelected(startTime[0]);
        mLvFromMonth.setData(dateUtils.getArry_months());
        mLvFromMonth.setSelected(startTime[1]);
        // If the year or month does not parse, the exception is dropped and the day list keeps its
        // previous contents. For the to row, those contents are the from row's days.
        try {
            dateUtils.initDays(Integer.parseInt(startTime[0]), Integer.parseInt(startTime[1]));
        } catch (Exception ignored) {

        }
        mLvFromDate.setData(dateUtils.getArry_days());
        mLvFromDate.setSelected(startTime[2]);

        mLvFromYear.setOnSelectListener(mFromYearChanged);
        mLvFromMonth.setOnSelectListener(mFromMonthChanged);
        mLvFromDate.setOnSelectListener(mFromDayChanged);

        mLvToYear.setData(dateUtils.getArry_years());
        mLvToYear.setSelected(endTime[0]);
        mLvToMonth.setData(dateUtils.getArry_months());
        mLvToMonth.setSelected(endTime[1]);
        try {
            dateUtils.initDays(Integer.parseInt(endTime[0]), Integer.parseInt(endTime[1]));
        } catch (Exception ignored) {

        }
        mLvToDate.setData(dateUtils.getArry_days());
        mLvToDate.setSelected(endTime[2]);

        mLvToYear.setOnSelectListener(mYearToChanged);
        mLvToMonth.setOnSelectListener(mMonthToChanged);
        mLvToDate.setOnSelectListener(mDayToChanged);

    /*默认取各列表选中的项*/
        selectFromYear = mLvFromYear.getSeletedItem();
        // onClick reports the entries the pickers show, startTime and endTime where the lists hold
        // them, until a picker fires its listener.
        selectFromMonth = mLvFromMonth.getSeletedItem();
        selectFromDay = mLvFromDate.getSeletedItem();
        selectToYear = mLvToYear.getSeletedItem();
        selectToMonth = mLvToMonth.getSeletedItem();
        selectToDay = mLvToDate.getSeletedItem();

    }

    MyPickerView.OnSelectListener mFromDayChanged = new MyPickerView.OnSelectListener() {

        @Override
        public void onSelect(String text) {
            selectFromDay = text;
        }
    };

    MyPickerView.OnSelectListener mDayToChanged = new MyPickerView.OnSelectListener() {

        @Override
        public void onSelect(String text) {
            selectToDay = text;
        }
    };

    MyPickerView.OnSelectListener mFromYearChanged = new MyPickerView.OnSelectListener() {

        @Override
        public void onSelect(String text) {
            // Worked example: a 31-day month gives size / 2 = 15, so the entry at index 15 is
            // chosen, and a 28-day list gives index 14. The day picker's own selection after
            // setData is not read back. A non-numeric year or month throws an uncaught
            // NumberFormatException here.
            selectFromYear = text;
            /*重新计算当月天数并选中中间的日期*/
            dateUtils.initDays(Integer.parseInt(selectFromYear), Integer.parseInt(selectFromMonth));
            selectFromDay = dateUtils.getArry_days().get(dateUtils.getArry_days().size() / 2);
            mLvFromDate.setData(dateUtils.getArry_days());
        }
    };

    MyPickerView.OnSelectListener mFromMonthChanged = new MyPickerView.OnSelectListener() {

        @Override
        public void onSelect(String text) {
            // The order differs from the year listener, with setData before the day is chosen, but
            // both steps read the same freshly built list, so the chosen day is the same.
            selectFromMonth = text;
            dateUtils.initDays(Integer.parseInt(selectFromYear), Integer.parseInt(selectFromMonth));
            mLvFromDate.setData(dateUtils.getArry_days());
            selectFromDay = dateUtils.getArry_days().get(dateUtils.getArry_days().size() / 2);
        }
    };

    // 触发滑动
    MyPickerView.OnSelectListener mYearToChanged = new MyPickerView.OnSelectListener() {
        @Override
        public void onSelect(String text) {
            // Mirrors the from-row listeners for the end date. It parses selectToMonth and
            // selectToYear, which onCreate has already filled from the pickers.
            selectToYear = text;
            dateUtils.initDays(Integer.parseInt(selectToYear), Integer.parseInt(selectToMonth));
            selectToDay = dateUtils.getArry_days().get(dateUtils.getArry_days().size() / 2);
            mLvToDate.setData(dateUtils.getArry_days());
        }
    };
    MyPickerView.OnSelectListener mMonthToChanged = new MyPickerView.OnSelectListener() {
        @Override
        public void onSelect(String text) {
            selectToMonth = text;
            dateUtils.initDays(Integer.parseInt(selectToYear), Integer.parseInt(selectToMonth));
            mLvToDate.setData(dateUtils.getArry_days());
            selectToDay = dateUtils.getArry_days().get(dateUtils.getArry_days().size() / 2);
        }
    };

    @OnClick({R.id.tv_cancel, R.id.tv_ok})
    public void onClick(View v) {
        int i = v.getId();
        // Example: picker strings 2023, 2, 14 and 2024, 2, 13 give 2023年2月14日-2024年2月13日. The
        // fields are joined as they stand, without ordering or padding.
        if (i == R.id.tv_ok) {
            listener.selectRepaymentCycle(selectFromYear + "年" + selectFromMonth + "月" + selectFromDay + "日-" + selectToYear + "年" + selectToMonth + "月" + selectToDay + "日");
        }
        // Cancel and ok both close the dialog; only ok calls the listener.
        dismiss();
    }
}
