/*
 * Lets the user pick a year, month and day on three picker wheels and reports the date as integers
 * through a DateSelectListener. The selected values are kept as strings. A change of year or month
 * rebuilds the day list through DateUtils and moves the selected day to the middle of that list.
 * On OK the strings are parsed, and a value that is zero or less, or fails to parse, falls back to
 * a default. The starting values and the listener are set only by the six-argument constructor.
 */
package com.sydevio.carmanager.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.sydevio.carmanager.R;
import com.sydevio.carmanager.interfaces.DateSelectListener;
import com.sydevio.carmanager.utils.DateUtils;

public class DateSelectDialog extends Dialog {

    /**
     * 选中的日期
     */
    private String selectYear;
    /**
     * Kept as the strings the pickers show; they are parsed only when days are rebuilt and when OK
     * is pressed.
     */
    private String selectMonth;
    private String selectDay;

    /**
     * Created in onCreate, so the picker listeners that use it can only run after the dialog is
     * built.
     */
    private DateUtils dateUtils;
    private DateSelectListener listener;
    Context context;

    @BindView(R.id.lv_date)
    MyPickerView mLvDate;
    @BindView(R.id.lv_year)
    MyPickerView mLvYear;
    @BindView(R.id.lv_month)
    MyPickerView mLvMonth;
    @BindView(R.id.tv_cancel)
    TextView mTvCancel;
    @BindView(R.id.tv_ok)
    TextView mTvOk;
    private Unbinder mBind;

    public DateSelectDialog(Context context) {
        super(context);
    }

    protected DateSelectDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public DateSelectDialog(Context context, int themeResId, DateSelectListener listener,
                            String selectYear, String selectMonth, String selectDay) {
        super(context, themeResId);
        this.context = context;
        this.listener = listener;
        this.selectYear = selectYear;
        this.selectMonth = selectMonth;
        this.selectDay = selectDay;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_dateofloan_select);
        mBind = ButterKnife.bind(this);

        WindowManager.LayoutParams params = this.getWindow()
                .getAttributes();
        //gravity 表示悬浮窗在屏幕上面的位置
        params.gravity = Gravity.CENTER;

        dateUtils = new DateUtils();
        mLvYear.setData(dateUtils.getArry_years());
        mLvYear.setSelected(selectYear);
        mLvMonth.setData(dateUtils.getArry_months());
        mLvMonth.setSelected(selectMonth);
        try {
            // If the year or month is not a number, the days are built with initDays(0, 0)
            // instead.
            dateUtils.initDays(Integer.parseInt(selectYear),Integer.parseInt(selectMonth));
        } catch (Exception e) {
            dateUtils.initDays(0, 0);
        }
        mLvDate.setData(dateUtils.getArry_days());
        mLvDate.setSelected(selectDay);

        mLvYear.setOnSelectListener(mYearChanged);
        mLvMonth.setOnSelectListener(mMonthChanged);
        mLvDate.setOnSelectListener(mDayChanged);
    }

    @OnClick({R.id.tv_cancel, R.id.tv_ok})
    public void onClick(View view) {
        // Both buttons close the dialog; only OK reports a date.
        switch (view.getId()) {
            case R.id.tv_ok:
                // Values stay 0 from the first failed parse on: year "2020" and month "x" give
                // year 2020, month 0 and day 0, which the checks below turn into 2020, 1 and 1.
                int year = 0, month = 0, day = 0;
                try {
                    year = Integer.parseInt(selectYear);
                    month = Integer.parseInt(selectMonth);
                    day = Integer.parseInt(selectDay);
                } catch (Exception e) {
                }
                // A year, month or day of zero or less is replaced by 2016, 1 or 1.
                if(year <= 0){
                    year = 2016;
                }
                if(month <= 0){
                    month = 1;
                }
                if(day <= 0){
                    day = 1;
                }
                listener.DateSelectedResult(year,month,day);
                break;
            case R.id.tv_cancel:
                break;
        }
        dismiss();
    }

    private MyPickerView.OnSelectListener mDayChanged = new MyPickerView.OnSelectListener() {
        @Override
        public void onSelect(String data) {
            // A day change needs no rebuild, so only the string is stored.
            selectDay = data;
        }
    };

    private MyPickerView.OnSelectListener mYearChanged = new MyPickerView.OnSelectListener() {
        @Override
        public void onSelect(String data) {
            selectYear = data;
            try {
                dateUtils.initDays(Integer.parseInt(selectYear), Integer.parseInt(selectMonth));
            } catch (Exception e) {
                dateUtils.initDays(0, 0);
            }
            // The day moves to the middle of the new list; with 31 entries, size / 2 is 15, so the
            // sixteenth entry is selected.
            selectDay = (String) dateUtils.getArry_days().get(dateUtils.getArry_days().size() / 2);
            mLvDate.setData(dateUtils.getArry_days());
        }

    };
    /**
     * Does the same as the year listener, with the month as the changed value, so a month with a
     * different length gets a fresh day list.
     */
    private MyPickerView.OnSelectListener mMonthChanged = new MyPickerView.OnSelectListener() {

        @Override
        public void onSelect(String data) {
            selectMonth = data;
            try {
                dateUtils.initDays(Integer.parseInt(selectYear), Integer.parseInt(selectMonth));
            } catch (Exception e) {
                dateUtils.initDays(0, 0);
            }
            mLvDate.setData(dateUtils.getArry_days());
            selectDay = (String) dateUtils.getArry_days().get(dateUtils.getArry_days().size() / 2);
        }
    };
}
