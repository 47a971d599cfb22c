/*
 * Lets the user choose a start and end time for a vehicle's track and opens a playback screen for
 * that range. The vehicle code and car info come from the intent, and initViews fills both fields
 * with the whole current day. onClick handles back, the today and yesterday shortcuts, the time
 * dialogs and playback. The time dialog writes the chosen value into the start or end field,
 * depending on the type it was opened with. Playback then sends those field texts, the checkbox
 * state and the car info to the Baidu or Gaode activity, chosen by the saved map type.
 */
package com.sydevio.carmanager.activity;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sydevio.carmanager.R;
import com.sydevio.carmanager.base.BaseActivity;
import com.sydevio.carmanager.constant.AppConstant;
import com.sydevio.carmanager.utils.CommonUtils;
import com.sydevio.carmanager.utils.DisplayUtil;
import com.sydevio.carmanager.utils.PreferencesUtility;
import com.sydevio.carmanager.utils.Toaster;
import com.sydevio.carmanager.view.pickerview.lib.ScreenInfo;
import com.sydevio.carmanager.view.pickerview.lib.WheelTime;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TrackActivity extends BaseActivity implements View.OnClickListener {
    //车辆编号
    String gprsCode;

    /**
     * Dialog types. In showTimeDialog both START types fill the start field and both END types
     * fill the end field, so the pairs behave alike.
     */
    private static final int TODAY_START_TIME_BTN = 1;
    private static final int TODAY_END_TIME_BTN = 2;
    private static final int YESTERDAY_START_TIME_BTN = 3;
    private static final int YESTERDAY_END_TIME_BTN = 4;

    ImageView mLeftIv;
    TextView mTitleTv;
    private Button mTodayBtn;
    private Button mYesterdayBtn;
    private TextView startTimeTv;
    private RelativeLayout startTimeRl;
    private TextView endTimeTv;
    private RelativeLayout endTimeRl;
    private CheckBox allCb;
    private Button mPlayBackBtn;

    private View leftMarkLine; //左面的分割线
    private View rightMarkLine;

    private String mCarInfo; //车辆信息

    /**
     * Created anew by each showTimeDialog call, then read by that dialog's submit button and by
     * setTime.
     */
    WheelTime wheelTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View addView = LayoutInflater.from(this).inflate(R.layout.activity_track, null);
        setContentView(addView);
        this.gprsCode = getIntent().getStringExtra("gprsCode");
        this.mCarInfo = getIntent().getStringExtra("carInfo");

        initViews();
        initEvent();
    }

    private void initViews() {
        mLeftIv = (ImageView) findViewById(R.id.leftIv);
        if (mLeftIv != null) {
            mLeftIv.setVisibility(View.VISIBLE);
        }
        mTitleTv = (TextView) findViewById(R.id.titleTv);
        if (mTitleTv != null) {
            mTitleTv.setText("轨迹");
        }
        mTodayBtn = (Button) findViewById(R.id.todayBtn);
        mYesterdayBtn = (Button) findViewById(R.id.yesterdayBtn);
        startTimeTv = (TextView) findViewById(R.id.startTimeTv);
        startTimeRl = (RelativeLayout) findViewById(R.id.startTimeRl);
        endTimeTv = (TextView) findViewById(R.id.endTimeTv);
        endTimeRl = (RelativeLayout) findViewById(R.id.endTimeRl);
        allCb = (CheckBox) findViewById(R.id.allCb);
        CheckBox gpsCb = (CheckBox) findViewById(R.id.gpsCb);
        mPlayBackBtn = (Button) findViewById(R.id.playBackBtn);

        leftMarkLine = findViewById(R.id.left_markline);
        rightMarkLine = findViewById(R.id.right_markline);

        // The default range is the current day: for a day formatted as yyyy-MM-dd, the fields read
        // that day plus 00:00:00 and that day plus 23:59:00.
        Date d = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String formatStartTime = sdf.format(d);
        startTimeTv.setText(formatStartTime + " 00:00:00");
        endTimeTv.setText(formatStartTime + " 23:59:00");
    }

    private void initEvent() {
        mLeftIv.setOnClickListener(this);
        startTimeRl.setOnClickListener(this);
        endTimeRl.setOnClickListener(this);
        mTodayBtn.setOnClickListener(this);
        mYesterdayBtn.setOnClickListener(this);
        mPlayBackBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.leftIv:
                TrackActivity.this.finish();
                break;
            case R.id.endTimeRl:
            case R.id.startTimeRl:
                //button type 
                int btnType;
                // Both layouts share this case, and comparing the clicked view decides which field
                // the dialog will fill.
                if (v == startTimeRl) {
                    btnType = TODAY_START_TIME_BTN;
                } else {
                    btnType = TODAY_END_TIME_BTN;
                }
                showTimeDialog(this, btnType);
                break;
            case R.id.playBackBtn:
                Bundle bundle = new Bundle();
                // Appending "" turns a null gprsCode into the string "null" instead of passing
                // null.
                bundle.putString("gprsCode", gprsCode + "");
                // Times are sent as the displayed text. Both the defaults and the dialog produce
                // the form yyyy-MM-dd HH:mm:ss.
                bundle.putString("startTime", startTimeTv.getText().toString());
                bundle.putString("endTime", endTimeTv.getText().toString());
                bundle.putBoolean("sel", allCb.isChecked());
                bundle.putString("carInfo", this.mCarInfo);
                
                // If the saved map type matches neither constant, no activity is launched.
                if(PreferencesUtility.getInstance(this).getMapType() ==    //判断地图类型
             			AppConstant.MAP_BAIDU){
                	CommonUtils.launchActivity(this, PlaybackActivity.class,
                            bundle);
                } else if(PreferencesUtility.getInstance(this).getMapType() == AppConstant.MAP_GAODE){
                	CommonUtils.launchActivity(this, PlaybackGaoDeActivity.class,
                            bundle);
                }
                break;
            case R.id.todayBtn:
                // Resets the range to the whole current day and highlights the today button and
                // the left marker line. The yesterday case mirrors this.
                Date today = new Date();
                SimpleDateFormat sdfToday = new SimpleDateFormat("yyyy-MM-dd");
                String formatStartTimeToday = sdfToday.format(today);
                startTimeTv.setText(formatStartTimeToday + " 00:00:00");
                endTimeTv.setText(formatStartTimeToday + " 23:59:00");
                mTodayBtn.setTextColor(getResources().getColor(R.color.main_color));
                mYesterdayBtn.setTextColor(getResources().getColor(R.color.main_text_color));
                leftMarkLine.setVisibility(View.VISIBLE);
                rightMarkLine.setVisibility(View.INVISIBLE);
                break;
            case R.id.yesterdayBtn:
                Date yesterday = new Date();
                SimpleDateFormat sdfYesterday = new SimpleDateFormat("yyyy-MM-dd");
                // Date normalises an out-of-range day, so on the first of a month this moves to
                // the last day of the previous month.
                yesterday.setDate(yesterday.getDate() -1);
                String formatStartTimeYesterday = sdfYesterday.format(yesterday);
                startTimeTv.setText(formatStartTimeYesterday + " 00:00:00");
                endTimeTv.setText(formatStartTimeYesterday + " 23:59:00");
                mTodayBtn.setTextColor(getResources().getColor(R.color.main_text_color));
                mYesterdayBtn.setTextColor(getResources().getColor(R.color.main_color));
                leftMarkLine.setVisibility(View.INVISIBLE);
                rightMarkLine.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    /**
     * 时间
     *
     * @param context
     * @param type
     */
    private void showTimeDialog(final Context context, final int type) {
        // Each call builds a fresh dialog and picker. The picker starts at the current minute, and
        // the two buttons read or dismiss that dialog.
        final Dialog dialog = new Dialog(context, R.style.more_dialog);
        View layout = LinearLayout.inflate(context, R.layout.dialog_pw_time, null);
        dialog.setContentView(layout);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);

        View btnSubmit = layout.findViewById(R.id.btnSubmit);
        View btnCancel = layout.findViewById(R.id.btnCancel);

        btnSubmit.setOnClickListener(this);
        btnCancel.setOnClickListener(this);

        View timepickerview = layout.findViewById(R.id.timepicker);
        ScreenInfo screenInfo = new ScreenInfo(this);
        wheelTime = new WheelTime(timepickerview, Type.ALL);
        wheelTime.screenheight = screenInfo.getHeight();

        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(System.currentTimeMillis());
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DATE);
        int hour = c.get(Calendar.HOUR_OF_DAY);
        int minute = c.get(Calendar.MINUTE);

        // Calendar.MONTH is zero-based (January is 0) and is passed to the picker unchanged.
        wheelTime.setPicker(year, month, day, hour, minute);
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    //获取时间
                    Date date = WheelTime.dateFormat.parse(wheelTime.getTime());
                    // The picker text is parsed with the picker's own format, then reformatted to
                    // yyyy-MM-dd HH:mm:ss to match the default field text.
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    String formatTimeString = sdf.format(date);

                    SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd");
                    // DateFormat.parse(String) need not consume the whole text, so only the
                    // leading year-month-day is read, which gives midnight of the chosen day.
                    // Today's midnight has already passed and is accepted. Tomorrow's midnight
                    // lies ahead, so it is rejected with a toast, and the early return leaves the
                    // dialog open.
                    Date date2 = sdf2.parse(wheelTime.getTime());
                    if(date2.getTime()> System.currentTimeMillis()) {
                        Toaster.toast(TrackActivity.this,"您只能选择今日或更早的日期");
                        return;
                    }
                    if (type == TODAY_START_TIME_BTN) {
                        startTimeTv.setText(formatTimeString);
                    } else if (type == TODAY_END_TIME_BTN) {
                        endTimeTv.setText(formatTimeString);
                    } else if (type == YESTERDAY_START_TIME_BTN) {
                        startTimeTv.setText(formatTimeString);
                    } else if (type == YESTERDAY_END_TIME_BTN) {
                        endTimeTv.setText(formatTimeString);
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // A parse failure is only printed, so the dialog closes either way with the fields
                // unchanged.
                dialog.dismiss();
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        //调整dialog大小
        dialog.show();
        // The width is the screen width minus 66dp, and the height wraps the content. The size is
        // applied after show().
        dialog.getWindow().setLayout(DisplayUtil.getWindowWidth(this) - DisplayUtil.dp2px(66), LinearLayout.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Moves the picker to the given date, or to the current time when date is null. It needs
     * wheelTime already created by showTimeDialog.
     */
    public void setTime(Date date) {
        Calendar c = Calendar.getInstance();
        if (date == null) {
            c.setTimeInMillis(System.currentTimeMillis());
        } else {
            c.setTime(date);
        }
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DATE);
        int hour = c.get(Calendar.HOUR_OF_DAY);
        int minute = c.get(Calendar.MINUTE);

        wheelTime.setPicker(year, month, day, hour, minute);
    }

    @Override
    protected void onDestroy() {
        // After the superclass runs, drops the view and picker references. The two time layouts
        // also lose their child views.
        super.onDestroy();
        wheelTime = null;
        if (mLeftIv != null) {
        	mLeftIv.destroyDrawingCache();
        	mLeftIv = null;
        }
        mTitleTv = null;
        gprsCode = null;
        mTodayBtn = null;
        mYesterdayBtn = null;
        startTimeTv = null;
        endTimeTv = null;
        allCb = null;
        mPlayBackBtn = null;
        if (startTimeRl != null) {
            startTimeRl.removeAllViews();
            startTimeRl = null;
        }
        if (endTimeRl != null) {
            endTimeRl.removeAllViews();
            endTimeRl = null;
        }
    }

    /**
     * Picker modes handed to WheelTime. This screen uses ALL.
     */
    public enum Type {
        ALL, YEAR_MONTH_DAY, HOURS_MINS, MONTH_DAY_HOUR_MIN
    }
}
