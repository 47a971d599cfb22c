/*
 * Provides the screen that reads, edits and sends a GPS device's alarm-type bitmask and its single
 * work mode with that mode's parameters. onCreate runs initData, which reads the intent extras and
 * loads the option lists from GPSModel. It then runs initView, which binds views, shows or hides
 * sections by gpsMode, attaches listeners and, unless binding, requests the device's current
 * settings. The reply reaches refreshData, which fills labels and the index fields. Picker dialogs
 * update those same index fields and labels, and submit turns them into a pattern code and setting
 * string for SetGpsAlarmTypeReq. On success in the bind flow, that request is followed by
 * BindGpsReq.
 */
package com.sydevio.carmanager.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.sydevio.carmanager.R;
import com.sydevio.carmanager.adapter.DialogCheckableListViewAdapter;
import com.sydevio.carmanager.adapter.WarningTypeGridViewAdapter;
import com.sydevio.carmanager.base.BaseActivity;
import com.sydevio.carmanager.entity.CheckableListItem;
import com.sydevio.carmanager.entity.GpsWarningType;
import com.sydevio.carmanager.model.CheckableListItemModel;
import com.sydevio.carmanager.model.GPSModel;
import com.sydevio.carmanager.server.base.BaseResponse;
import com.sydevio.carmanager.server.settingGps.Req.BindGpsReq;
import com.sydevio.carmanager.server.settingGps.Req.SetGpsAlarmTypeReq;
import com.sydevio.carmanager.server.settingGps.Res.BindGpsRes;
import com.sydevio.carmanager.server.settingGps.Res.SetGpsAlarmTypeRes;
import com.sydevio.carmanager.server.settingGps.bean.gpsBindDto;
import com.sydevio.carmanager.server.vehicleGps.Req.GetGpsInstructInfoReq;
import com.sydevio.carmanager.server.vehicleGps.Res.GetGpsInstructInfoRes;
import com.sydevio.carmanager.utils.DisplayUtil;
import com.sydevio.carmanager.utils.GpsInfoUtil;
import com.sydevio.carmanager.view.NoScrollGridView;
import com.sydevio.carmanager.view.PowerDialog;
import com.sydevio.carmanager.view.SingleWheelViewDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The activity is its own listener for both check changes and clicks, so onCheckedChanged and
 * onClick each dispatch by view, and every wired view funnels into those two methods.
 */
public class EditGpsDeviceActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener, View.OnClickListener {

    /**
     * Section containers whose visibility initView derives from gpsMode, mostly through GPSModel
     * availability checks; hidden sections still keep their values, and submit reads checkboxes,
     * not visibility.
     */
    private LinearLayout modeLongStandbyLayout, modeContinuousWorkLayout, modePartTimeLayout, modeFollowLayout, durationLayout
        , returnTimeIntervalLayout, modeOtherFollowLayout, modeMultidayUploadLayout,
        modeMultidayUploadCheckLayout, modeMouthRepaymentLayout, modeMouthRepaymentBeforeLayout,
        modeWeekLayout, modeMouthRepaymentAfterLayout, modeWakeupLayout, uploadTimeIntervalLayout,
        warningTypeLayout, modeContinuousWorkLayout5, returnTimeIntervalLayout2, gpsAvailableLayout, modePowerSavingLayout
            , modeExerciseLayout, conditionalModeLayout;
    /**
     * Tip row, shown only when GPSModel.isTip reports true for the current gpsMode.
     */
    private LinearLayout layoutTip;
    /**
     * Value TextViews hold the label the user picked or refreshData restored; submit treats an
     * empty label as "not chosen" and shows a toast, so these texts double as completeness flags
     * beside the index fields.
     */
    private TextView titleTextView, warningTypeTextView, workModeTextView, modeLongStandbyTextView,
            modeLongStandbyValueTextView, modeContinuousWorkTextView, modeContinuousWorkTextView1,
            modeContinuousWorkTextView2,
            modeContinuousWorkTextView3,
            modeContinuousWorkTextView4,
            modeContinuousWorkTextView5,
            modePartTimeTextView, modePartTimeValueTextView, modeFollowTextView, modeOtherFollowTextView, returnTimeIntervalTextView,
            modeMultidayUploadTextView, multidayUploadDayTextView, multidayUploadTimeTextView
            , multidayUploadDayTextView500w, modeMouthRepaymentTimeTextView
            , modeMouthRepaymentTextView, modeMouthRepaymentDayTextView, modeWakeupTextView, modeWakeupDayTextView, modeWakeupTimeTextView,
            modeWeekTextView, modeWeekWeekSelectTextView, modeWeekTimeSelectTextView, uploadTimeIntervalValueTextView,
            returnTimeIntervalTitleTextView, returnTimeIntervalTextView2,modeExerciseValueTextview;
    /**
     * Free-entry fields; submit reads their text and parses it with Integer.parseInt, so non-empty
     * input is expected to be digits.
     */
    private EditText returnTimeIntervalEditText, durationEditText, modeMouthRepaymentBeforeEditText
            , modeMouthRepaymentAfterEditText,modePowerSavingEdit,conditionalModeEt;
    private ImageView leftImageView, modeLongStandbyImageView, modePartTimeImageView, returnTimeIntervalImageView,
            modeMultidayUploadImageView, modeWeekWeekSelectImageView, modeWeekTimeSelectImageView, uploadTimeIntervalImageView,returnTimeIntervalImageView2;

    /**
     * Work-mode checkboxes, kept to at most one checked by onCheckedChanged; the GPS available and
     * unavailable pair is kept complementary instead, and uploadLocationCheckbox is left out of
     * the exclusion.
     */
    private CheckBox modeLongStandbyCheckbox, modeContinuousWorkCheckbox, modePartTimeCheckbox, modeFollowCheckbox,modeOtherFollowCheckbox
            , modeMultidayUploadCheckbox, modeMouthRepaymentCheckbox, modeWakeupCheckbox, uploadLocationCheckbox
            , modeWeekCheckbox, gpsAvailableCheckbox, gpsUnavailableCheckbox,modePowerSavingCheckbox,modeExerciseCheckbox,conditionalModeCheckbox;
    /**
     * Extra mode box shown only for gpsMode 63; when it is the only mode checked, submit sends
     * pattern code 1001.
     */
    private CheckBox upload_time_checkbox;

    /**
     * Grid of alarm types; each toggle writes straight into the matching GpsWarningType, which
     * submit later folds into the bitmask.
     */
    private NoScrollGridView warningTypeGridView;

    private View modeFollowDividerLine;

    private Button saveButton;

    /**
     * Single shared reference to the wheel picker; each show method replaces it, and the confirm
     * and cancel callbacks dismiss whichever picker was created last.
     */
    private SingleWheelViewDialog singleWheelViewDialog;

    private WarningTypeGridViewAdapter warningTypeAdapter;
    private ArrayList<GpsWarningType> warningTypeList;                  //报警类型数据列表

    private ArrayList<String> longStandbyTimeList;                      //长待机模式数据列表
    private ArrayList<String> continuousWorkTimeList;                   //持续工作模式数据列表
    private ArrayList<String> partTimeList;                             //分时模式数据列表
    private ArrayList<String> returnTimeIntervalList;                   //回传时间间隔数据列表
    private ArrayList<String> returnTimeIntervalList2;                   //回传时间间隔数据列表
    private ArrayList<String> multidayUploadDayList;                    //多日上传天模式数据列表
    private ArrayList<String> multidayUploadTimeList;                   //多日上传时间数据列表
    private ArrayList<String> mouthRepaymentDayList;                    //还款日模式数据列表
    private ArrayList<String> mouthRepaymentTimeList;                   //还款日时间模式数据列表
    private ArrayList<String> wakeupDayList;                            //唤醒日模式数据列表
    private ArrayList<String> wakeupTimeList;                           //唤醒日时间模式数据列表
    private ArrayList<String> uploadTimeIntervalList;                   //上传间隔时间数据列表
    private ArrayList<CheckableListItem> weekModeWeekList;              //周模式星期数据列表
    private ArrayList<String> weekModeTimeList;                         //周模式小时数据列表

    /**
     * Each index below is a position in the matching option list; GPSModel turns it into the value
     * sent at submit, and a value of 0 selects the first entry when nothing has been chosen or
     * restored.
     */
    private int longStandbyIndex;               //长待机模式下标
    private int continuousWorkIndex1;           //持续工作模式下标1
    private int continuousWorkIndex2;           //持续工作模式下标2
    private int continuousWorkIndex3;           //持续工作模式下标3
    private int continuousWorkIndex4;           //持续工作模式下标4
    private int continuousWorkIndex5;           //持续工作模式下标5
    private int partTimeIndex;                  //分时模式下标
    private int returnTimeIntervalIndex,returnTimeIntervalIndex2;          //回传时间间隔下标
    private int multidayUploadDayIndex;         //多日上传天模式下标
    private int multidayUploadTimeIndex;        //多日上传时间模式下标
    private int mouthRepaymentDayIndex;         //还款日模式下标
    private int mouthRepaymentTimeIndex;        //还款日时间模式下标
    private int wakeupDayIndex;                 //唤醒日模式下标
    private int wakeupTimeIndex;                //唤醒时间模式下标
    private int uploadTimeIntervalIndex;        //上传间隔时间下标
    private int weekModeTimeIndex;              //周模式小时下标

    /**
     * Screen purpose taken from the "type" extra: "order" sends an instruction, "Bind" binds the
     * device to a customer after saving, and any other value, null included, is a plain settings
     * update.
     */
    private String type;

    /**
     * Device id from the "gpsid" extra, -1 when the key is absent; initView only fetches current
     * settings when it is zero or more.
     */
    private int gpsId;
    /**
     * Only assigned in the Bind branch of initView and used after a successful save to build the
     * bind request.
     */
    private int customerId;
    /**
     * Device mode code from the "gpsmode" extra, 0 by default; it selects option lists, visible
     * sections, units and validation bounds throughout.
     */
    private int gpsMode;
    /**
     * When true, the alarm-type title and grid are hidden, whatever the warning list holds.
     */
    private boolean isMonitor;

    /**
     * Multi-select weekday dialog built by showWeekModeWeekDialog and closed through
     * dismissDialog.
     */
    private Dialog dialog;
    private TextView dialogTitleTextView;
    private ListView dialogListView;
    private Button dialogAsureButton, dialogCancelButton;
    private DialogCheckableListViewAdapter dialogWeekListwAdapter;
    /**
     * Filled only when the reply carries work pattern 5 and copied into the interval and duration
     * fields; nothing else in this class reads them.
     */
    private int max1, max2;
    private int min1 = 10, min2 = 5;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initData must run before initView because initView branches on type, gpsMode and the
        // lists initData fills.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gps_edit);
        initData();
        initView();
    }

    /**
     * Copies intent extras into fields and loads every picker list from GPSModel; with no extras,
     * type stays null and gpsId and gpsMode keep their default 0.
     */
    private void initData() {
        if (getIntent().getExtras() != null) {
            type = getIntent().getExtras().getString("type");
            gpsId = getIntent().getExtras().getInt("gpsid", -1);
            gpsMode = getIntent().getExtras().getInt("gpsmode", 0);
        }
        // Read directly from the intent, which returns false when no extras exist, so this works
        // even when the block above was skipped.
        isMonitor = getIntent().getBooleanExtra("isMonitor", false);

        warningTypeList = new ArrayList<>();
        // The warning list depends on gpsMode, so it must be loaded after the extras are read; an
        // empty list later hides the whole alarm section.
        warningTypeList.addAll(GPSModel.getWarningTypeList(gpsMode));

        longStandbyTimeList = new ArrayList<>();
        longStandbyTimeList.addAll(GPSModel.getLongStandbyTimeList());

        continuousWorkTimeList = new ArrayList<>();
        continuousWorkTimeList.addAll(GPSModel.getContinuousWorkTimeList());

        partTimeList = new ArrayList<>();
        partTimeList.addAll(GPSModel.getPartTimeList());

        returnTimeIntervalList = new ArrayList<>();
        returnTimeIntervalList.addAll(GPSModel.getReturnTimeIntervalList());

        returnTimeIntervalList2 = new ArrayList<>();
        returnTimeIntervalList2.addAll(GPSModel.getReturnTimeIntervalList2());

        multidayUploadDayList = new ArrayList<>();
        multidayUploadTimeList = new ArrayList<>();
        // The multiday day options vary with gpsMode; the GPSModel index and value lookups for
        // this list also take gpsMode and must use the same code.
        multidayUploadDayList.addAll(GPSModel.getMultidayUploadDayList(gpsMode));
        multidayUploadTimeList.addAll(GPSModel.getMultidayUploadTimeList());

        mouthRepaymentDayList = new ArrayList<>();
        mouthRepaymentTimeList = new ArrayList<>();
        mouthRepaymentDayList.addAll(GPSModel.getMouthRepaymentDayList());
        mouthRepaymentTimeList.addAll(GPSModel.getMouthRepaymentTimeList());

        wakeupDayList = new ArrayList<>();
        wakeupTimeList = new ArrayList<>();
        wakeupDayList.addAll(GPSModel.getWakeupDayList());
        wakeupTimeList.addAll(GPSModel.getWakeupTimeList());

        weekModeWeekList = new ArrayList<>();
        weekModeTimeList = new ArrayList<>();
        // These CheckableListItem objects carry checked flags that refreshData and the weekday
        // dialog change in place, and submit reads them.
        weekModeWeekList.addAll(GPSModel.getWeekModeWeekList());
        weekModeTimeList.addAll(GPSModel.getWeekModeTimeList());

        uploadTimeIntervalList = new ArrayList<>();
        uploadTimeIntervalList.addAll(GPSModel.getUploadTimeIntervalList());
    }

    /**
     * Binds every view, sets texts and visibility from type and gpsMode, attaches listeners, and
     * finally starts the settings fetch; views must be bound before any of that.
     */
    private void initView() {
        modeLongStandbyLayout = findViewById(R.id.mode_long_standby_layout);
        modeContinuousWorkLayout = findViewById(R.id.mode_continuous_work_layout);
        modePartTimeLayout = findViewById(R.id.mode_part_time_layout);
        modeFollowLayout = findViewById(R.id.mode_follow_layout);
        durationLayout = findViewById(R.id.duration_layout);
        returnTimeIntervalLayout = findViewById(R.id.return_time_interval_layout);
        modeOtherFollowLayout = findViewById(R.id.mode_other_follow_layout);
        modeMultidayUploadLayout = findViewById(R.id.mode_multiday_upload_layout);
        modeMultidayUploadCheckLayout = findViewById(R.id.mode_multiday_upload_check_layout);
        modeMouthRepaymentLayout = findViewById(R.id.mode_mouth_repayment_layout);
        modeMouthRepaymentBeforeLayout = findViewById(R.id.mode_mouth_repayment_before_layout);
        modeWeekLayout = findViewById(R.id.mode_week_layout);
        modeMouthRepaymentAfterLayout = findViewById(R.id.mode_mouth_repayment_after_layout);
        modeWakeupLayout = findViewById(R.id.mode_wakeup_layout);
        uploadTimeIntervalLayout = findViewById(R.id.upload_time_interval_layout);
        warningTypeLayout = findViewById(R.id.warning_type_layout);
        modeContinuousWorkLayout5 = findViewById(R.id.mode_continuous_work_layout5);
        returnTimeIntervalLayout2 = findViewById(R.id.return_time_interval_layout2);
        gpsAvailableLayout = findViewById(R.id.gps_available_layout);
        modePowerSavingLayout = findViewById(R.id.mode_power_saving_layout);
        modeExerciseLayout = findViewById(R.id.mode_exercise_layout);
        conditionalModeLayout = findViewById(R.id.conditional_mode_layout);
        layoutTip = findViewById(R.id.layout_tip);

        titleTextView = findViewById(R.id.titleTv);
        warningTypeTextView = findViewById(R.id.warning_type_textview);
        workModeTextView = findViewById(R.id.work_mode_textview);
        modeLongStandbyTextView = findViewById(R.id.mode_long_standby_textview);
        modeLongStandbyValueTextView = findViewById(R.id.mode_long_standby_value_textview);
        modeContinuousWorkTextView = findViewById(R.id.mode_continuous_work_textview);
        modeContinuousWorkTextView1 = findViewById(R.id.mode_continuous_work_textview1);
        modeContinuousWorkTextView2 = findViewById(R.id.mode_continuous_work_textview2);
        modeContinuousWorkTextView3 = findViewById(R.id.mode_continuous_work_textview3);
        modeContinuousWorkTextView4 = findViewById(R.id.mode_continuous_work_textview4);
        modeContinuousWorkTextView5 = findViewById(R.id.mode_continuous_work_textview5);
        modePartTimeTextView = findViewById(R.id.mode_part_time_textview);
        modePartTimeValueTextView = findViewById(R.id.mode_part_time_value_textview);
        modeFollowTextView = findViewById(R.id.mode_follow_textview);
        modeOtherFollowTextView = findViewById(R.id.mode_other_follow_textview);
        returnTimeIntervalTextView = findViewById(R.id.return_time_interval_textview);
        modeMultidayUploadTextView = findViewById(R.id.mode_multiday_upload_textview);
        multidayUploadDayTextView = findViewById(R.id.multiday_upload_day_textview);
        multidayUploadTimeTextView = findViewById(R.id.multiday_upload_time_textview);
        multidayUploadDayTextView500w = findViewById(R.id.multiday_upload_day_textview_500w);
        modeMouthRepaymentTextView = findViewById(R.id.mode_mouth_repayment_textview);
        modeMouthRepaymentDayTextView = findViewById(R.id.mode_mouth_repayment_day_textview);
        modeMouthRepaymentTimeTextView = findViewById(R.id.mode_mouth_repayment_time_textview);
        modeWakeupTextView = findViewById(R.id.mode_wakeup_textview);
        modeWakeupDayTextView = findViewById(R.id.mode_wakeup_day_textview);
        modeWakeupTimeTextView = findViewById(R.id.mode_wakeup_time_textview);
        modeWeekTextView = findViewById(R.id.mode_week_textview);
        modeWeekWeekSelectTextView = findViewById(R.id.mode_week_week_select_textview);
        modeWeekTimeSelectTextView = findViewById(R.id.mode_week_time_select_textview);
        uploadTimeIntervalValueTextView = findViewById(R.id.upload_time_interval_value_textview);
        returnTimeIntervalTitleTextView = findViewById(R.id.return_time_interval_title_textview);
        returnTimeIntervalTextView2 = findViewById(R.id.return_time_interval_textview2);

        returnTimeIntervalEditText = findViewById(R.id.return_time_interval_edittext);
        durationEditText = findViewById(R.id.duration_edittext);
        modeMouthRepaymentBeforeEditText = findViewById(R.id.mode_mouth_repayment_before_edittext);
        modeMouthRepaymentAfterEditText = findViewById(R.id.mode_mouth_repayment_after_edittext);

        leftImageView = findViewById(R.id.leftIv);
        modeLongStandbyImageView = findViewById(R.id.mode_long_standby_imageview);
        modePartTimeImageView = findViewById(R.id.mode_part_time_imageview);
        returnTimeIntervalImageView = findViewById(R.id.return_time_interval_imageview);
        modeMultidayUploadImageView = findViewById(R.id.mode_multiday_upload_imageview);
        modeWeekWeekSelectImageView = findViewById(R.id.mode_week_week_select_imageview);
        modeWeekTimeSelectImageView = findViewById(R.id.mode_week_time_select_imageview);
        uploadTimeIntervalImageView = findViewById(R.id.upload_time_interval_imageview);
        returnTimeIntervalImageView2 = findViewById(R.id.return_time_interval_imageview2);

        modeLongStandbyCheckbox = findViewById(R.id.mode_long_standby_checkbox);
        modeContinuousWorkCheckbox = findViewById(R.id.mode_continuous_work_checkbox);
        modePartTimeCheckbox = findViewById(R.id.mode_part_time_checkbox);
        modeFollowCheckbox = findViewById(R.id.mode_follow_checkbox);
        modeOtherFollowCheckbox = findViewById(R.id.mode_other_follow_checkbox);
        modeMultidayUploadCheckbox = findViewById(R.id.mode_multiday_upload_checkbox);
        modeMouthRepaymentCheckbox = findViewById(R.id.mode_mouth_repayment_checkbox);
        modeWakeupCheckbox = findViewById(R.id.mode_wakeup_checkbox);
        uploadLocationCheckbox = findViewById(R.id.upload_location_checkbox);
        modeWeekCheckbox = findViewById(R.id.mode_week_checkbox);
        gpsAvailableCheckbox = findViewById(R.id.gps_available_checkbox);
        gpsUnavailableCheckbox = findViewById(R.id.gps_unavailable_checkbox);
        conditionalModeCheckbox = findViewById(R.id.conditional_mode_checkbox);
        upload_time_checkbox = findViewById(R.id.upload_time_checkbox);
        warningTypeGridView = findViewById(R.id.warning_type_gridview);

        modeFollowDividerLine = findViewById(R.id.mode_follow_divider_line);

        saveButton = findViewById(R.id.save_button);

        modeExerciseValueTextview = findViewById(R.id.mode_exercise_value_textview);
        modePowerSavingEdit = findViewById(R.id.mode_power_saving_edit);
        modePowerSavingCheckbox = findViewById(R.id.mode_power_saving_checkbox);
        modeExerciseCheckbox = findViewById(R.id.mode_exercise_checkbox);
        conditionalModeEt = findViewById(R.id.conditional_mode_et);

        // getExtras cannot be null inside these two branches, because type was only set when
        // extras existed; gpsname is read only for the order title.
        if (!TextUtils.isEmpty(type) && TextUtils.equals(type, "order")){
            titleTextView.setText(getString(R.string.edit_gps_title_text_order) + "(" + getIntent().getExtras().getString("gpsname") + ")");
            saveButton.setText(getString(R.string.edit_gps_btn_save_text_send_order));
            warningTypeTextView.setText(getString(R.string.edit_gps_police_text_view_order));
        }else if (!TextUtils.isEmpty(type) && TextUtils.equals(type, "Bind")){
            titleTextView.setText(getString(R.string.edit_gps_title_text_bind));
            saveButton.setText(getString(R.string.edit_gps_btn_save_text_bind));
            warningTypeTextView.setText(getString(R.string.edit_gps_police_text_view_bind));
            // customerId is read only here, so the later bind request has it only when the screen
            // opened in Bind mode.
            customerId = getIntent().getExtras().getInt("userId");
        }
        else {
            titleTextView.setText(getString(R.string.edit_gps_title_text_update));
            saveButton.setText(getString(R.string.edit_gps_btn_save_text_save));
            warningTypeTextView.setText(getString(R.string.edit_gps_police_text_view_edit));
        }

        // Default unit label for the interval field by mode; refreshData may later switch it for
        // patterns 5 and 8, and the return-interval picker switches it by the chosen value.
        if (gpsMode == 7 ||gpsMode == 13 || gpsMode == 16 || gpsMode == 20 || gpsMode == 22 || gpsMode == 24 || gpsMode == 25 || gpsMode == 32
                ||gpsMode == 33 ||gpsMode == 35 || gpsMode == 40){
            returnTimeIntervalTitleTextView.setText("回传时间间隔(秒)");
        } else {
            returnTimeIntervalTitleTextView.setText("回传时间间隔(分钟)");
        }

        leftImageView.setVisibility(View.VISIBLE);//返回的箭头图片
        if (gpsMode == 63){
            upload_time_checkbox.setVisibility(View.VISIBLE);
            // This preselection runs before any listener is attached, so onCheckedChanged does not
            // clear the other boxes; the two boxes below are cleared by hand for that reason.
            upload_time_checkbox.setChecked(true);
            modeLongStandbyCheckbox.setChecked(false);
            conditionalModeCheckbox.setChecked(false);
        } else {
            upload_time_checkbox.setVisibility(View.GONE);
        }

        warningTypeAdapter = new WarningTypeGridViewAdapter(this, R.layout.item_warning_type_gridview, warningTypeList);
        // The callback writes the new state into the list item itself, which keeps the list as the
        // single source that submit reads.
        warningTypeAdapter.setOnCheckChangedListener(new WarningTypeGridViewAdapter.OnCheckChangedListener() {
            @Override
            public void onCheckChangedListener(int position, GpsWarningType warningType, boolean checked) {
                warningType.setChecked(checked);
            }
        });
        warningTypeGridView.setAdapter(warningTypeAdapter);

        // Each mode section is shown only when GPSModel says that mode exists for this gpsMode.
        modeLongStandbyLayout.setVisibility(GPSModel.islongStandbyModeAvailable(gpsMode) ? View.VISIBLE : View.GONE);
        modeContinuousWorkLayout.setVisibility(GPSModel.isContinuousWorkModeAvailable(gpsMode) ? View.VISIBLE : View.GONE);
        modePartTimeLayout.setVisibility(GPSModel.isPartTimeModeAvailable(gpsMode) ? View.VISIBLE : View.GONE);
        modeFollowLayout.setVisibility(GPSModel.isFollowModeAvailable(gpsMode) ? View.VISIBLE : View.GONE);
        modeOtherFollowLayout.setVisibility(GPSModel.isOtherFollowModeAvailable(gpsMode) ? View.VISIBLE : View.GONE);
        modeMultidayUploadLayout.setVisibility(GPSModel.isMultidayUploadModeAvailable(gpsMode) ? View.VISIBLE : View.GONE);
        modeMouthRepaymentLayout.setVisibility(GPSModel.isMouthRepaymentModeAvailable(gpsMode) ? View.VISIBLE : View.GONE);
        modeWeekLayout.setVisibility(GPSModel.isWeekModeAvailable(gpsMode) ? View.VISIBLE : View.GONE);
        modeWakeupLayout.setVisibility(GPSModel.isWakeupModeAvailable(gpsMode) ? View.VISIBLE : View.GONE);
        uploadTimeIntervalLayout.setVisibility(GPSModel.isUploadTimeIntervalAvailable(gpsMode) ? View.VISIBLE : View.GONE);
        returnTimeIntervalLayout.setVisibility(gpsMode == 19 ? View.GONE : View.VISIBLE);
        // Duration is hidden for these modes; submit likewise skips its empty-duration check for
        // 34, 36, 40, 58, 60, 62 and 64.
        durationLayout.setVisibility(gpsMode == 9 || gpsMode == 34
                || gpsMode == 36||gpsMode == 40||gpsMode == 58
                ||gpsMode ==60||gpsMode ==62||gpsMode ==64? View.GONE : View.VISIBLE);
        modeFollowDividerLine.setVisibility(gpsMode == 9 || gpsMode == 19 ? View.GONE : View.VISIBLE);
        // With no alarm types for this mode, both the title and the grid disappear.
        warningTypeTextView.setVisibility(warningTypeList.size() == 0 ? View.GONE : View.VISIBLE);
        warningTypeLayout.setVisibility(warningTypeList.size() == 0 ? View.GONE : View.VISIBLE);
        modeContinuousWorkLayout5.setVisibility(GPSModel.continuousWorkModeHaveFive(gpsMode) ? View.VISIBLE : View.GONE);

        conditionalModeLayout.setVisibility(GPSModel.isConditionalMode(gpsMode) ? View.VISIBLE : View.GONE);
        layoutTip.setVisibility(GPSModel.isTip(gpsMode) ? View.VISIBLE : View.GONE);
        multidayUploadTimeTextView.setVisibility(GPSModel.isEndTime(gpsMode) ? View.GONE : View.VISIBLE);
        modeExerciseLayout.setVisibility(GPSModel.isExerciseAvailable(gpsMode) ? View.VISIBLE : View.GONE);
        modePowerSavingLayout.setVisibility(GPSModel.isPowerSavingAvailable(gpsMode) ? View.VISIBLE : View.GONE);
        // Modes 25, 32 and 33 use a single day value shown in the separate text with its own
        // picker icon; refreshData, the day picker and submit all repeat this same three-mode
        // test.
        if (gpsMode == 25 || gpsMode == 32 ||gpsMode == 33 ){
            modeMultidayUploadCheckLayout.setVisibility(View.GONE);
            multidayUploadDayTextView500w.setVisibility(View.VISIBLE);
            modeMultidayUploadImageView.setVisibility(View.VISIBLE);
        } else {
            modeMultidayUploadCheckLayout.setVisibility(View.VISIBLE);
            multidayUploadDayTextView500w.setVisibility(View.GONE);
            modeMultidayUploadImageView.setVisibility(View.GONE);
        }

        // This block sets both interval rows and the GPS availability pair last, so for mode 26
        // only the second interval row and the availability pair show, and for every other mode
        // the first row shows.
        if (gpsMode == 26){
            returnTimeIntervalLayout.setVisibility(View.GONE);
            returnTimeIntervalLayout2.setVisibility(View.VISIBLE);
            gpsAvailableLayout.setVisibility(View.VISIBLE);
        } else {
            returnTimeIntervalLayout.setVisibility(View.VISIBLE);
            returnTimeIntervalLayout2.setVisibility(View.GONE);
            gpsAvailableLayout.setVisibility(View.GONE);
        }

        // Hints show the "min - max" range from GPSModel, the same bounds submit enforces when the
        // field is not empty and not zero.
        returnTimeIntervalEditText.setHint(GPSModel.getMinReturnTimeInterval(gpsMode) + " - " + GPSModel.getMaxReturnTimeInterval(gpsMode));
        durationEditText.setHint(GPSModel.getMinReturnTimeDuration(gpsMode) + " - " + GPSModel.getMaxReturnTimeDuration(gpsMode));

        // Placed after the size-based visibility so that monitor mode overrides it.
        if (isMonitor) {
            warningTypeTextView.setVisibility(View.GONE);
            warningTypeLayout.setVisibility(View.GONE);
        }

        // Listeners are attached only after the initial states above are set, so those states
        // never pass through onCheckedChanged.
        modeLongStandbyCheckbox.setOnCheckedChangeListener(this);
        upload_time_checkbox.setOnCheckedChangeListener(this);
        modeContinuousWorkCheckbox.setOnCheckedChangeListener(this);
        modePartTimeCheckbox.setOnCheckedChangeListener(this);
        modeFollowCheckbox.setOnCheckedChangeListener(this);
        modeOtherFollowCheckbox.setOnCheckedChangeListener(this);
        modeMultidayUploadCheckbox.setOnCheckedChangeListener(this);
        modeMouthRepaymentCheckbox.setOnCheckedChangeListener(this);
        modeWakeupCheckbox.setOnCheckedChangeListener(this);
        uploadLocationCheckbox.setOnCheckedChangeListener(this);
        modeWeekCheckbox.setOnCheckedChangeListener(this);
        gpsAvailableCheckbox.setOnCheckedChangeListener(this);
        gpsUnavailableCheckbox.setOnCheckedChangeListener(this);
        modePowerSavingCheckbox.setOnCheckedChangeListener(this);
        modeExerciseCheckbox.setOnCheckedChangeListener(this);
        conditionalModeCheckbox.setOnCheckedChangeListener(this);


        // Tapping a mode's label checks its box, which clears the other modes through
        // onCheckedChanged.
        modeLongStandbyTextView.setOnClickListener(this);
        modeContinuousWorkTextView.setOnClickListener(this);
        modePartTimeTextView.setOnClickListener(this);
        modeFollowTextView.setOnClickListener(this);
        modeOtherFollowTextView.setOnClickListener(this);
        modeMultidayUploadTextView.setOnClickListener(this);
        modeMouthRepaymentTextView.setOnClickListener(this);
        modeWakeupTextView.setOnClickListener(this);
        modeWeekTextView.setOnClickListener(this);

        modeContinuousWorkTextView1.setOnClickListener(this);
        modeContinuousWorkTextView2.setOnClickListener(this);
        modeContinuousWorkTextView3.setOnClickListener(this);
        modeContinuousWorkTextView4.setOnClickListener(this);
        modeContinuousWorkTextView5.setOnClickListener(this);

        multidayUploadDayTextView.setOnClickListener(this);
        multidayUploadTimeTextView.setOnClickListener(this);
        modeMouthRepaymentDayTextView.setOnClickListener(this);
        modeMouthRepaymentTimeTextView.setOnClickListener(this);
        modeMouthRepaymentBeforeLayout.setOnClickListener(this);
        modeMouthRepaymentAfterLayout.setOnClickListener(this);
        modeWakeupDayTextView.setOnClickListener(this);
        modeWakeupTimeTextView.setOnClickListener(this);

        leftImageView.setOnClickListener(this);
        modeLongStandbyImageView.setOnClickListener(this);
        modePartTimeImageView.setOnClickListener(this);
        returnTimeIntervalImageView.setOnClickListener(this);
        returnTimeIntervalImageView2.setOnClickListener(this);
        modeMultidayUploadImageView.setOnClickListener(this);
        modeWeekWeekSelectImageView.setOnClickListener(this);
        modeWeekTimeSelectImageView.setOnClickListener(this);
        uploadTimeIntervalImageView.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        modeExerciseValueTextview.setOnClickListener(this);

        // Outside Bind mode, the current settings are requested; the reply comes back in
        // onResponseSuccess as GetGpsInstructInfoReq and goes to refreshData.
        if (!TextUtils.equals(type, "Bind")){
            if (gpsId >= 0) {
                HttpGet(new GetGpsInstructInfoReq("" + gpsId));
            }
        }
    }

    //查看指令状态返回
    private void refreshData(GetGpsInstructInfoRes response) {
        //刷新报警类型 根据位数
        for (int i = 0; i < warningTypeList.size(); i++) {
            // Each alarm type is checked when bit getCode() of the reply's alarm type is set; for
            // alarmType 9 (binary 1001), code 3 gives (9 >> 3) & 1 = 1, so checked, and code 1
            // gives 0, so unchecked.
            warningTypeList.get(i).setChecked(1 == ((response.getAlarmType() >> warningTypeList.get(i).getCode()) & 1));
        }
        // The grid items were changed in place, so the adapter must be told to redraw.
        warningTypeAdapter.notifyDataSetChanged();
        // For gpsType 1 or 3, outside mode 63, only the upload interval is restored and the work
        // pattern is not read.
        if ((response.getGpsType() ==  1 || response.getGpsType() == 3) && gpsMode != 63) {
            uploadTimeIntervalValueTextView.setText(String.valueOf(response.getBtInterval()) + "S");
            // The index is recovered by matching the value, e.g. "30秒", against the upload
            // interval list.
            uploadTimeIntervalIndex = GPSModel.getUploadTimeIntervalIndex(response.getBtInterval() + "秒");
        } else {
            // The cases use the same pattern codes that submit sends; each setChecked(true) also
            // clears the other mode boxes through onCheckedChanged.
            switch (response.getWorkPattern()) {
                case 1:
                    modeLongStandbyCheckbox.setChecked(true);
                    if (gpsMode == 26){
                        // Mode 26 prefixes the setting with an availability flag; for "1;6", the
                        // available box is checked and the label becomes "6:00".
                        String[] pattern1 = response.getPatternSetting().split(";");
                        gpsAvailableCheckbox.setChecked(pattern1[0].equals("1"));
                        if (pattern1.length > 1) {
                            modeLongStandbyValueTextView.setText(String.format("%s:00", pattern1[1]));
                            // The index is recovered by finding the label in the standby list, so
                            // label formats here must match GPSModel's list entries.
                            longStandbyIndex = GPSModel.getLongStandbyIndex(modeLongStandbyValueTextView.getText().toString());
                        }
                    } else {
                        modeLongStandbyValueTextView.setText(String.format("%s:00", response.getPatternSetting()));
                        longStandbyIndex = GPSModel.getLongStandbyIndex(modeLongStandbyValueTextView.getText().toString());
                    }
                    break;
                case 4:
                    modePartTimeCheckbox.setChecked(true);
                    if (gpsMode == 26){
                        // Same flag layout as standby for mode 26; for "2;3", the unavailable
                        // state is set and the label becomes "3次".
                        String[] pattern4 = response.getPatternSetting().split(";");
                        gpsAvailableCheckbox.setChecked(pattern4[0].equals("1"));
                        if (pattern4.length > 1) {
                            modePartTimeValueTextView.setText(String.format("%s次", pattern4[1]));
                            partTimeIndex = GPSModel.getPartTimeIndex(modePartTimeValueTextView.getText().toString());
                        }
                    } else {
                        modePartTimeValueTextView.setText(String.format("%s次", response.getPatternSetting()));
                        partTimeIndex = GPSModel.getPartTimeIndex(modePartTimeValueTextView.getText().toString());
                    }
                    break;
                case 2:
                    // Up to five hour points separated by ';'; for "6;12", the first two labels
                    // become "6:00" and "12:00", the rest are cleared, and each index is looked up
                    // from its label.
                    String[] pattern2 = response.getPatternSetting().split(";");
                    modeContinuousWorkCheckbox.setChecked(true);
                    modeContinuousWorkTextView1.setText(pattern2.length > 0 ? String.format("%s:00", pattern2[0]) : "");
                    modeContinuousWorkTextView2.setText(pattern2.length > 1 ? String.format("%s:00", pattern2[1]) : "");
                    modeContinuousWorkTextView3.setText(pattern2.length > 2 ? String.format("%s:00", pattern2[2]) : "");
                    modeContinuousWorkTextView4.setText(pattern2.length > 3 ? String.format("%s:00", pattern2[3]) : "");
                    modeContinuousWorkTextView5.setText(pattern2.length > 4 ? String.format("%s:00", pattern2[4]) : "");
                    continuousWorkIndex1 = GPSModel.getContinuousWorkIndex(modeContinuousWorkTextView1.getText().toString());
                    continuousWorkIndex2 = GPSModel.getContinuousWorkIndex(modeContinuousWorkTextView2.getText().toString());
                    continuousWorkIndex3 = GPSModel.getContinuousWorkIndex(modeContinuousWorkTextView3.getText().toString());
                    continuousWorkIndex4 = GPSModel.getContinuousWorkIndex(modeContinuousWorkTextView4.getText().toString());
                    continuousWorkIndex5 = GPSModel.getContinuousWorkIndex(modeContinuousWorkTextView5.getText().toString());
                    break;
                case 8:
                    // This protocol stores the interval in seconds; above 60, it is shown in whole
                    // minutes, so 120 becomes "2M" with a minute title, while 45 stays "45S" with
                    // a second title.
                    if ("WY800".equals(GpsInfoUtil.getGpsProtocolMode(gpsMode))){
                        modeOtherFollowCheckbox.setChecked(true);
                        String modeOtherFollow = response.getPatternSetting();
                        if (Integer.parseInt(modeOtherFollow) > 60){
                            returnTimeIntervalTextView.setText(String.format("%sM",Integer.parseInt(modeOtherFollow)/60));
                            returnTimeIntervalTitleTextView.setText("回传时间间隔(分钟)");
                            returnTimeIntervalIndex = GPSModel.getReturnTimeIntervalIndex(returnTimeIntervalTextView.getText().toString());
                        } else {
                            returnTimeIntervalTextView.setText(String.format("%sS",modeOtherFollow));
                            returnTimeIntervalTitleTextView.setText("回传时间间隔(秒)");
                            returnTimeIntervalIndex = GPSModel.getReturnTimeIntervalIndex(returnTimeIntervalTextView.getText().toString());
                        }
                        break;
                    } else {
                        // Resets the unit title using the same mode list as initView, in case it
                        // was changed earlier.
                        if (gpsMode == 7 ||gpsMode == 13 || gpsMode == 16 || gpsMode == 20 || gpsMode == 22 ||
                                gpsMode == 24 || gpsMode == 25 || gpsMode == 32||gpsMode == 33 ||gpsMode == 35 || gpsMode == 40){
                            returnTimeIntervalTitleTextView.setText("回传时间间隔(秒)");
                        } else {
                            returnTimeIntervalTitleTextView.setText("回传时间间隔(分钟)");
                        }
                        modeFollowCheckbox.setChecked(true);
                        String[] setting8 = response.getPatternSetting().split(";");
                        if (setting8.length > 0) {
                            // Any short array or unparsable number here is caught and only
                            // printed, leaving the fields filled so far as they are.
                            try {
                                // Mode 26 reads "flag;seconds;duration": "1;120;30" checks
                                // available, shows "2M" in the second interval row and puts 30
                                // into duration.
                                if (gpsMode == 26){
                                    gpsAvailableCheckbox.setChecked(setting8[0].equals("1"));
                                    if (Integer.parseInt(setting8[1]) > 60){
                                        returnTimeIntervalTextView2.setText(String.format("%sM",Integer.parseInt(setting8[1])/60));
                                        returnTimeIntervalIndex2 = GPSModel.getReturnTimeIntervalIndex2(returnTimeIntervalTextView2.getText().toString());
                                    } else {
                                        returnTimeIntervalTextView2.setText(String.format("%sS",Integer.parseInt(setting8[1])+""));
                                        returnTimeIntervalIndex2 = GPSModel.getReturnTimeIntervalIndex2(returnTimeIntervalTextView2.getText().toString());
                                    }
                                    durationEditText.setText(setting8[2]);
                                } else {
                                    // Other modes read "interval;duration" into the edit fields,
                                    // e.g. "30;10"; a single value fills only the interval.
                                    returnTimeIntervalEditText.setText(setting8[0]);
                                    if (setting8.length == 2) {
                                        durationEditText.setText(setting8[1]);
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    break;
                case 9:
                    modeMultidayUploadCheckbox.setChecked(true);
                    // "days;hour" such as "3;8" gives "3天" and "8:00"; a lone day value is used
                    // only for mode 58 or, in the separate text, for modes 25, 32 and 33.
                    String[] setting9 = response.getPatternSetting().split(";");
                    if (setting9.length == 2) {
                        multidayUploadDayTextView.setText(String.format("%s天", setting9[0]));
                        multidayUploadTimeTextView.setText(String.format("%s:00", setting9[1]));
                        multidayUploadDayIndex = GPSModel.getMultidayUploadDayIndex(gpsMode,multidayUploadDayTextView.getText().toString());
                        multidayUploadTimeIndex = GPSModel.getMultidayUploadTimeIndex(multidayUploadTimeTextView.getText().toString());
                    } else if (setting9.length == 1 && gpsMode == 58){
                        multidayUploadDayTextView.setText(String.format("%s天", setting9[0]));
                        multidayUploadDayIndex = GPSModel.getMultidayUploadDayIndex(gpsMode,multidayUploadDayTextView.getText().toString());
                    } else if (setting9.length == 1 && (gpsMode == 25 || gpsMode == 32 ||gpsMode == 33)){
                        multidayUploadDayTextView500w.setText(String.format("%s天", setting9[0]));
                        multidayUploadDayIndex = GPSModel.getMultidayUploadDayIndex(gpsMode,multidayUploadDayTextView500w.getText().toString());
                    }
                    break;
                case 10:
                    modeMouthRepaymentCheckbox.setChecked(true);
                    // Four parts, "day;before;after;hour", in the order submit writes them;
                    // "5;3;2;9" shows "5日", 3, 2 and "9:00", and any other part count leaves the
                    // fields unchanged.
                    String[] setting10 = response.getPatternSetting().split(";");
                    if (setting10.length == 4) {
                        modeMouthRepaymentDayTextView.setText(String.format("%s日", setting10[0]));
                        modeMouthRepaymentBeforeEditText.setText(setting10[1]);
                        modeMouthRepaymentAfterEditText.setText(setting10[2]);
                        modeMouthRepaymentTimeTextView.setText(String.format("%s:00", setting10[3]));
                        mouthRepaymentDayIndex = GPSModel.getMouthRepaymentDayIndex(modeMouthRepaymentDayTextView.getText().toString());
                        mouthRepaymentTimeIndex = GPSModel.getMouthRepaymentTimeIndex(modeMouthRepaymentTimeTextView.getText().toString());
                    }
                    break;
                case 14:
                    modeWakeupCheckbox.setChecked(true);
                    // The first part maps "2" to the upload-location box; a full setting such as
                    // "2;15;4;8" shows "15日" and "8:00", and the third part is not read back.
                    String[] setting14 = response.getPatternSetting().split(";");
                    uploadLocationCheckbox.setChecked(setting14[0].equals("2"));
                    if (setting14.length == 4) {
                        modeWakeupDayTextView.setText(setting14[1] + "日");
                        modeWakeupTimeTextView.setText(String.format("%s:00", setting14[3]));
                        wakeupDayIndex = GPSModel.getWakeupDayIndex(modeWakeupDayTextView.getText().toString());
                        wakeupTimeIndex = GPSModel.getWakeupTimeIndex(modeWakeupTimeTextView.getText().toString());
                    }
                    break;
                case 6:
                    modeWeekCheckbox.setChecked(true);
                    if (gpsMode == 26){
                        // Mode 26 needs "flag;weekdays;hour" with more than two parts before the
                        // weekday and hour views are set.
                        String[] setting6 = response.getPatternSetting().split(";");
                        gpsAvailableCheckbox.setChecked(setting6[0].equals("1"));
                        if (setting6.length > 2) {
                            GPSModel.initWeekModeWeekSelect(setting6[1], weekModeWeekList);
                            modeWeekWeekSelectTextView.setText(GPSModel.getWeekModeWeekSelectedStr(weekModeWeekList));
                            modeWeekTimeSelectTextView.setText(String.format("%s:00", setting6[2]));
                            weekModeTimeIndex = GPSModel.getWeekModeTimeIndex(modeWeekTimeSelectTextView.getText().toString());
                        }
                    } else {
                        // The text before the first ';' is handed to GPSModel to set the weekday
                        // flags, and the text after it is the hour, shown as "H:00".
                        GPSModel.initWeekModeWeekSelect(response.getPatternSetting().substring(0, response.getPatternSetting().indexOf(";")), weekModeWeekList);
                        modeWeekWeekSelectTextView.setText(GPSModel.getWeekModeWeekSelectedStr(weekModeWeekList));
                        String time = response.getPatternSetting().substring(response.getPatternSetting().indexOf(";") + 1);
                        modeWeekTimeSelectTextView.setText(String.format("%s:00", time));
                        weekModeTimeIndex = GPSModel.getWeekModeTimeIndex(modeWeekTimeSelectTextView.getText().toString());
                    }
                    break;
                case 18:
                    modeExerciseCheckbox.setChecked(true);
                    modeExerciseValueTextview.setText(response.getPatternSetting());
                    // A value outside the three choices gives indexOf -1, which Math.max turns
                    // into the first entry.
                    exerciseIndex = Math.max(0, Arrays.asList("10", "20", "30").indexOf(response.getPatternSetting()));
                    break;
                case 19:
                    modePowerSavingCheckbox.setChecked(true);
                    // The setting is in seconds; integer division gives whole hours, so 7200 shows
                    // 2 and 5400 shows 1.
                    int time = Integer.parseInt(response.getPatternSetting()) / 3600;//取整除
                    modePowerSavingEdit.setText(time+"");//秒转小时
                    break;
                case 1001:
                    // Pattern 1001 keeps the upload interval in btInterval, not in the pattern
                    // setting.
                    upload_time_checkbox.setChecked(true);
                    uploadTimeIntervalValueTextView.setText(String.valueOf(response.getBtInterval()) + "S");
                    uploadTimeIntervalIndex = GPSModel.getUploadTimeIntervalIndex(response.getBtInterval() + "秒");
                    break;
                case 5:
                    // "a;b" fills the interval and duration fields; for "60;30", they show 60 and
                    // 30 under a seconds title.
                    String[] str = response.getPatternSetting().split(";");
                    max1 = Integer.valueOf(str[0]);
                    max2 = Integer.valueOf(str[1]);
                    modeFollowCheckbox.setChecked(true);
                    returnTimeIntervalTitleTextView.setText("回传时间间隔(秒)");
                    returnTimeIntervalEditText.setText(String.valueOf(max1));
                    durationEditText.setText(String.valueOf(max2));
                    break;
                case 20:
                    conditionalModeCheckbox.setChecked(true);
                    // The conditional setting is shown as raw text; submit later requires it to be
                    // between 5 and 90.
                    conditionalModeEt.setText(response.getPatternSetting());
                    break;
            }
        }

    }

    /**
     * Every single-wheel picker follows this shape: open at the stored index, and on confirm save
     * the chosen index and label together so that submit and the display stay in step.
     */
    private void showLongStandbyDialog() {
        singleWheelViewDialog = new SingleWheelViewDialog.DialogBuilder(this)
                .setItems(longStandbyTimeList)
                .setSelection(longStandbyIndex)
                .addOnButtonClickListener(new SingleWheelViewDialog.OnButtonClickListener() {
                    @Override
                    public void onAsureClick(int index, String selected) {
                        longStandbyIndex = index;
                        modeLongStandbyValueTextView.setText(selected);
                        singleWheelViewDialog.dismiss();
                    }

                    @Override
                    public void onCancelClick() {
                        singleWheelViewDialog.dismiss();
                    }
                }).create();
    }

    /**
     * type picks which of the five hour slots is edited (0 to 4), and index is the initial wheel
     * position chosen by onClick.
     */
    private void showContinuousWorkDialog(final int type, int index) {
        singleWheelViewDialog = new SingleWheelViewDialog.DialogBuilder(this)
                .setItems(continuousWorkTimeList)
                .setSelection(index)
                .addOnButtonClickListener(new SingleWheelViewDialog.OnButtonClickListener() {
                    @Override
                    public void onAsureClick(int index, String selected) {
                        if (type == 0) {
                            continuousWorkIndex1 = index;
                            modeContinuousWorkTextView1.setText(selected);
                        } else if (type == 1) {
                            // Slots two to four must be strictly later than the slot before; on
                            // failure, the toast shows and the return skips dismiss, so the wheel
                            // stays open for another choice.
                            if (index > continuousWorkIndex1) {
                                continuousWorkIndex2 = index;
                                modeContinuousWorkTextView2.setText(selected);
                            } else {
                                Toast.makeText(EditGpsDeviceActivity.this, "该时间点必须大于上个时间点", Toast.LENGTH_SHORT).show();
                                return;
                            }
                        } else if (type == 2) {
                            if (index > continuousWorkIndex2) {
                                continuousWorkIndex3 = index;
                                modeContinuousWorkTextView3.setText(selected);
                            } else {
                                Toast.makeText(EditGpsDeviceActivity.this, "该时间点必须大于上个时间点", Toast.LENGTH_SHORT).show();
                                return;
                            }
                        } else if (type == 3) {
                            if (index > continuousWorkIndex3) {
                                continuousWorkIndex4 = index;
                                modeContinuousWorkTextView4.setText(selected);
                            } else {
                                Toast.makeText(EditGpsDeviceActivity.this, "该时间点必须大于上个时间点", Toast.LENGTH_SHORT).show();
                                return;
                            }
                        } else if (type == 4) {
                            // The fifth slot is not checked here; submit's
                            // GPSModel.isContinuousWorkTimeAscend check covers it along with the
                            // rest.
                            continuousWorkIndex5 = index;
                            modeContinuousWorkTextView5.setText(selected);
                        }
                        singleWheelViewDialog.dismiss();
                    }

                    @Override
                    public void onCancelClick() {
                        singleWheelViewDialog.dismiss();
                    }
                }).create();
    }

    private void showPartTimeDialog() {
        singleWheelViewDialog = new SingleWheelViewDialog.DialogBuilder(this)
                .setItems(partTimeList)
                .setSelection(partTimeIndex)
                .addOnButtonClickListener(new SingleWheelViewDialog.OnButtonClickListener() {
                    @Override
                    public void onAsureClick(int index, String selected) {
                        partTimeIndex = index;
                        modePartTimeValueTextView.setText(selected);
                        singleWheelViewDialog.dismiss();
                    }

                    @Override
                    public void onCancelClick() {
                        singleWheelViewDialog.dismiss();
                    }
                }).create();
    }

    private void showReturnTimeIntervalDialog() {
        singleWheelViewDialog = new SingleWheelViewDialog.DialogBuilder(this)
                .setItems(returnTimeIntervalList)
                .setSelection(returnTimeIntervalIndex)
                .addOnButtonClickListener(new SingleWheelViewDialog.OnButtonClickListener() {
                    @Override
                    public void onAsureClick(int index, String selected) {
                        returnTimeIntervalIndex = index;
                        returnTimeIntervalTextView.setText(selected);
                        // The unit title follows the picked value: more than 60 shows minutes,
                        // otherwise seconds, matching how refreshData labels this interval.
                        int value = GPSModel.getReturnTimeIntervalValue(index);
                        if (value > 60){
                            returnTimeIntervalTitleTextView.setText("回传时间间隔(分钟)");
                        } else {
                            returnTimeIntervalTitleTextView.setText("回传时间间隔(秒)");
                        }
                        singleWheelViewDialog.dismiss();
                    }

                    @Override
                    public void onCancelClick() {
                        singleWheelViewDialog.dismiss();
                    }
                }).create();
    }

    /**
     * Second interval list, used by the mode 26 interval row; submit converts its index through
     * getReturnTimeIntervalValue2.
     */
    private void showReturnTimeIntervalDialog2() {
        singleWheelViewDialog = new SingleWheelViewDialog.DialogBuilder(this)
                .setItems(returnTimeIntervalList2)
                .setSelection(returnTimeIntervalIndex2)
                .addOnButtonClickListener(new SingleWheelViewDialog.OnButtonClickListener() {
                    @Override
                    public void onAsureClick(int index, String selected) {
                        returnTimeIntervalIndex2 = index;
                        returnTimeIntervalTextView2.setText(selected);
                        singleWheelViewDialog.dismiss();
                    }

                    @Override
                    public void onCancelClick() {
                        singleWheelViewDialog.dismiss();
                    }
                }).create();
    }

    private void showMultidayUploadDayDialog() {
        singleWheelViewDialog = new SingleWheelViewDialog.DialogBuilder(this)
                .setItems(multidayUploadDayList)
                .setSelection(multidayUploadDayIndex)
                .addOnButtonClickListener(new SingleWheelViewDialog.OnButtonClickListener() {
                    @Override
                    public void onAsureClick(int index, String selected) {
                        multidayUploadDayIndex = index;
                        // The chosen day goes to whichever day text is visible for this mode, and
                        // the shared index serves both.
                        if (gpsMode == 25 || gpsMode == 32 ||gpsMode == 33 ){
                            multidayUploadDayTextView500w.setText(selected);
                        } else {
                            multidayUploadDayTextView.setText(selected);
                        }
                        singleWheelViewDialog.dismiss();
                    }

                    @Override
                    public void onCancelClick() {
                        singleWheelViewDialog.dismiss();
                    }
                }).create();
    }

    /**
     * Position in the fixed 10/20/30 exercise list; refreshData sets it from the reply so that the
     * picker reopens on the current value.
     */
    int exerciseIndex = 0;
    private void showExerciseDialog() {
        // The exercise value is sent as the label itself under pattern code 18, so these strings
        // are both the options and the protocol values.
        List<String> exerciseList = new ArrayList<>();
        exerciseList.add("10");
        exerciseList.add("20");
        exerciseList.add("30");
        singleWheelViewDialog = new SingleWheelViewDialog.DialogBuilder(this)
                .setItems(exerciseList)
                .setSelection(exerciseIndex)
                .addOnButtonClickListener(new SingleWheelViewDialog.OnButtonClickListener() {
                    @Override
                    public void onAsureClick(int index, String selected) {
                        exerciseIndex = index;
                        modeExerciseValueTextview.setText(selected);
                        singleWheelViewDialog.dismiss();
                    }

                    @Override
                    public void onCancelClick() {
                        singleWheelViewDialog.dismiss();
                    }
                }).create();
    }

    private void showMultidayUploadTimeDialog() {
        singleWheelViewDialog = new SingleWheelViewDialog.DialogBuilder(this)
                .setItems(multidayUploadTimeList)
                .setSelection(multidayUploadTimeIndex)
                .addOnButtonClickListener(new SingleWheelViewDialog.OnButtonClickListener() {
                    @Override
                    public void onAsureClick(int index, String selected) {
                        // Confirmed index is what submit converts with getMultidayUploadTimeValue;
                        // the label only needs to be non-empty.
                        multidayUploadTimeIndex = index;
                        multidayUploadTimeTextView.setText(selected);
                        singleWheelViewDialog.dismiss();
                    }

                    @Override
                    public void onCancelClick() {
                        singleWheelViewDialog.dismiss();
                    }
                }).create();
    }

    private void showMouthRepaymentDayDialog() {
        singleWheelViewDialog = new SingleWheelViewDialog.DialogBuilder(this)
                .setItems(mouthRepaymentDayList)
                .setSelection(mouthRepaymentDayIndex)
                .addOnButtonClickListener(new SingleWheelViewDialog.OnButtonClickListener() {
                    @Override
                    public void onAsureClick(int index, String selected) {
                        // Submit sends GPSModel's value for this index as the first part of the
                        // repayment setting.
                        mouthRepaymentDayIndex = index;
                        modeMouthRepaymentDayTextView.setText(selected);
                        singleWheelViewDialog.dismiss();
                    }

                    @Override
                    public void onCancelClick() {
                        singleWheelViewDialog.dismiss();
                    }
                }).create();
    }

    private void showMouthRepaymentTimeDialog() {
        singleWheelViewDialog = new SingleWheelViewDialog.DialogBuilder(this)
                .setItems(mouthRepaymentTimeList)
                .setSelection(mouthRepaymentTimeIndex)
                .addOnButtonClickListener(new SingleWheelViewDialog.OnButtonClickListener() {
                    @Override
                    public void onAsureClick(int index, String selected) {
                        // Becomes the last part of the repayment setting at submit.
                        mouthRepaymentTimeIndex = index;
                        modeMouthRepaymentTimeTextView.setText(selected);
                        singleWheelViewDialog.dismiss();
                    }

                    @Override
                    public void onCancelClick() {
                        singleWheelViewDialog.dismiss();
                    }
                }).create();
    }

    private void showWakeupDayDialog() {
        singleWheelViewDialog = new SingleWheelViewDialog.DialogBuilder(this)
                .setItems(wakeupDayList)
                .setSelection(wakeupDayIndex)
                .addOnButtonClickListener(new SingleWheelViewDialog.OnButtonClickListener() {
                    @Override
                    public void onAsureClick(int index, String selected) {
                        // Becomes the second part of the wakeup setting at submit.
                        wakeupDayIndex = index;
                        modeWakeupDayTextView.setText(selected);
                        singleWheelViewDialog.dismiss();
                    }

                    @Override
                    public void onCancelClick() {
                        singleWheelViewDialog.dismiss();
                    }
                }).create();
    }

    private void showWakeupTimeDialog() {
        singleWheelViewDialog = new SingleWheelViewDialog.DialogBuilder(this)
                .setItems(wakeupTimeList)
                .setSelection(wakeupTimeIndex)
                .addOnButtonClickListener(new SingleWheelViewDialog.OnButtonClickListener() {
                    @Override
                    public void onAsureClick(int index, String selected) {
                        // Becomes the last part of the wakeup setting at submit.
                        wakeupTimeIndex = index;
                        modeWakeupTimeTextView.setText(selected);
                        singleWheelViewDialog.dismiss();
                    }

                    @Override
                    public void onCancelClick() {
                        singleWheelViewDialog.dismiss();
                    }
                }).create();
    }

    private void showWeekModeWeekDialog() {
        // Copies the list but not the items, so toggles in the dialog change the shared
        // CheckableListItem objects directly.
        final ArrayList<CheckableListItem> lastWeekList = new ArrayList<>();
        lastWeekList.addAll(weekModeWeekList);
        // Snapshot of each flag before editing, the only record cancel can restore from.
        final boolean[] lastChecked = new boolean[lastWeekList.size()];
        for (int i = 0; i < lastChecked.length; i++) {
            lastChecked[i] = lastWeekList.get(i).isChecked();
        }
        View contentView = LayoutInflater.from(this).inflate(R.layout.dialog_checkable_list, null);
        dialog = new AlertDialog.Builder(this, R.style.CustomDialog).create();
        dialogTitleTextView = contentView.findViewById(R.id.dialog_title_textview);
        dialogListView = contentView.findViewById(R.id.dialog_listview);
        dialogAsureButton = contentView.findViewById(R.id.dialog_asure_button);
        dialogCancelButton = contentView.findViewById(R.id.dialog_cancel_button);
        dialogTitleTextView.setText("星期选择（可多选）");
        dialogWeekListwAdapter = new DialogCheckableListViewAdapter(this, R.layout.item_dialog_checkable_list, lastWeekList);
        dialogWeekListwAdapter.setOnItemClickListener(new DialogCheckableListViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, CheckableListItem item) {
                // Flips the shared item immediately; nothing is committed or discarded until
                // confirm or cancel.
                item.setChecked(!item.isChecked());
                dialogWeekListwAdapter.notifyDataSetChanged();
            }
        });
        dialogListView.setAdapter(dialogWeekListwAdapter);

        dialogAsureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Re-adds the same item objects, so the toggled flags become the live selection
                // and the summary text is rebuilt from them.
                weekModeWeekList.clear();
                weekModeWeekList.addAll(lastWeekList);
                modeWeekWeekSelectTextView.setText(GPSModel.getWeekModeWeekSelectedStr(weekModeWeekList));
                dismissDialog();
            }
        });

        dialogCancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Undoes the in-place toggles by writing back the snapshot, so the main list ends
                // as it was when the dialog opened.
                for (int i = 0; i < lastChecked.length; i++) {
                    lastWeekList.get(i).setChecked(lastChecked[i]);
                }
                dismissDialog();
            }
        });

        // The content is set after show, and the width is set last: screen width minus 60dp, with
        // the height wrapping the list.
        dialog.show();
        dialog.setContentView(contentView);
        dialog.getWindow().setLayout(DisplayUtil.getWindowWidth(this) - DisplayUtil.dp2px(60), ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private void showWeekModeTimeDialog() {
        singleWheelViewDialog = new SingleWheelViewDialog.DialogBuilder(this)
                .setItems(weekModeTimeList)
                .setSelection(weekModeTimeIndex)
                .addOnButtonClickListener(new SingleWheelViewDialog.OnButtonClickListener() {
                    @Override
                    public void onAsureClick(int index, String selected) {
                        weekModeTimeIndex = index;
                        modeWeekTimeSelectTextView.setText(selected);
                        singleWheelViewDialog.dismiss();
                    }

                    @Override
                    public void onCancelClick() {
                        singleWheelViewDialog.dismiss();
                    }
                }).create();
    }

    private void showUploadTimeIntervalDialog()  {
        singleWheelViewDialog = new SingleWheelViewDialog.DialogBuilder(this)
                .setItems(uploadTimeIntervalList)
                .setSelection(uploadTimeIntervalIndex)
                .addOnButtonClickListener(new SingleWheelViewDialog.OnButtonClickListener() {
                    @Override
                    public void onAsureClick(int index, String selected) {
                        // Submit converts this index with getUploadTimeIntervalValue for wired
                        // devices; pattern 1001 instead sends the label text minus its last
                        // character.
                        uploadTimeIntervalIndex = index;
                        uploadTimeIntervalValueTextView.setText(selected);
                        singleWheelViewDialog.dismiss();
                    }

                    @Override
                    public void onCancelClick() {
                        singleWheelViewDialog.dismiss();
                    }
                }).create();
    }

    /**
     * Safe to call when the weekday dialog was never created or is already closed.
     */
    private void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
    /**
     * Counts the non-empty labels among the first four hour slots and compares with num; with
     * slots one and two set, isNotEmpty(2) is true.
     */
    private boolean isNotEmpty(int num){
        int a = 0;
        if(!modeContinuousWorkTextView1.getText().toString().equals("")){
            a++;
        }
        if(!modeContinuousWorkTextView2.getText().toString().equals("")){
            a++;
        }
        if(!modeContinuousWorkTextView3.getText().toString().equals("")){
            a++;
        }
        if(!modeContinuousWorkTextView4.getText().toString().equals("")){
            a++;
        }

        return a >= num;
    }
    /**
     * Validates the chosen settings, builds the request and posts it; each failed check shows a
     * toast and returns before anything is sent.
     */
    private void submit() {

        // Sets bit code for each checked alarm type; codes 0 and 3 checked give 1 | 8 = 9, the
        // inverse of refreshData's bit test.
        int alarmType = 0;
        for (int i = 0; i < warningTypeList.size(); i++) {
            alarmType |= warningTypeList.get(i).isChecked() ? 1 << warningTypeList.get(i).getCode() : 0;
        }
        // Wired devices send only the alarm mask and the upload interval, with the pattern code
        // and setting left null.
        if (GPSModel.isWiredDevice(gpsMode)) {
            if (uploadTimeIntervalValueTextView.getText().toString().equals("")) {
                Toast.makeText(this, "请设置上传间隔", Toast.LENGTH_SHORT).show();
                return;
            }
            SetGpsAlarmTypeReq setGpsAlarmTypeReq = new SetGpsAlarmTypeReq(gpsId, alarmType
                    , GPSModel.getUploadTimeIntervalValue(uploadTimeIntervalIndex), null, null);
            HttpPostNoJson(setGpsAlarmTypeReq);
        } else {
            // Mode boxes are tested in a fixed order and the first checked one wins;
            // onCheckedChanged normally leaves only one checked.
            int patternCode;
            StringBuilder patternSetting = new StringBuilder();
            if (modeLongStandbyCheckbox.isChecked()) {
                patternCode = 1;
                if (modeLongStandbyValueTextView.getText().toString().equals("")) {
                    Toast.makeText(this, "请选择长待机时间", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Adds the availability flag, "1" or "2", before the value, the prefix that
                // refreshData strips for mode 26.
                if ("WY01".equals(GpsInfoUtil.getGpsProtocolMode(gpsMode))){
                    patternSetting.append(gpsAvailableCheckbox.isChecked() ? "1" : "2").append(";");
                }
                patternSetting.append(GPSModel.getLongStandbyTimeValue(longStandbyIndex));
            } else if (modeContinuousWorkCheckbox.isChecked()) {
                patternCode = 2;
                // This test uses GpsInfoUtil.getGpsMode, not the protocol mode, to lower the
                // minimum to one hour point.
                if (GpsInfoUtil.getGpsMode(gpsMode).equals("WY900C")){
                    if (!isNotEmpty(1)) {
                        Toast.makeText(this, "至少选择1个持续工作模式的时间点", Toast.LENGTH_SHORT).show();
                        return;
                    }
                } else {
                    if (!isNotEmpty(2)) {
                        Toast.makeText(this, "至少选择2个持续工作模式的时间点", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }

                // Even with enough points set, the chosen indices must rise; GPSModel then joins
                // their values into the setting.
                if (!GPSModel.isContinuousWorkTimeAscend(continuousWorkIndex1, continuousWorkIndex2, continuousWorkIndex3, continuousWorkIndex4,continuousWorkIndex5)) {
                    Toast.makeText(this, "时间点必须升序排列，请检查", Toast.LENGTH_SHORT).show();
                    return;
                }
                patternSetting.append(GPSModel.getContinuousWorkTimeValue(continuousWorkIndex1, continuousWorkIndex2, continuousWorkIndex3, continuousWorkIndex4,continuousWorkIndex5));
            } else if (modePartTimeCheckbox.isChecked()) {
                patternCode = 4;
                if (modePartTimeValueTextView.getText().toString().equals("")) {
                    Toast.makeText(this, "请设置分时模式次数", Toast.LENGTH_SHORT).show();
                    return;
                }
                if ("WY01".equals(GpsInfoUtil.getGpsProtocolMode(gpsMode))){
                    patternSetting.append(gpsAvailableCheckbox.isChecked() ? "1" : "2").append(";");
                }
                patternSetting.append(GPSModel.getPartTimeValue(partTimeIndex));
            } else if (modeFollowCheckbox.isChecked()||modeOtherFollowCheckbox.isChecked()) {
                patternCode = 8;
                // This protocol uses the picker index and sends its seconds value alone, without a
                // duration.
                if ("WY800".equals(GpsInfoUtil.getGpsProtocolMode(gpsMode))){
//                    wy800
                    if (returnTimeIntervalTextView.getText().toString().equals("")) {
                        Toast.makeText(this, "请设置回传时间间隔", Toast.LENGTH_SHORT).show();
                        return;
                    } else {
                        patternSetting.append(GPSModel.getReturnTimeIntervalValue(returnTimeIntervalIndex));
                    }
                } else {
                    // Here the second interval row must be set, and the edit-field check below is
                    // skipped.
                    if ("WY01".equals(GpsInfoUtil.getGpsProtocolMode(gpsMode))){
                        if (returnTimeIntervalTextView2.getText().toString().equals("")) {
                            Toast.makeText(this, "请设置回传时间间隔", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }
                    if (returnTimeIntervalEditText.getText().toString().equals("") && !"WYT19".equals(GpsInfoUtil.getGpsProtocolMode(gpsMode)) && !"WY01".equals(GpsInfoUtil.getGpsProtocolMode(gpsMode))) {
                        Toast.makeText(this, "请设置回传时间间隔", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Duration may be empty for the protocol and the gpsMode codes listed here; an
                    // empty field then counts as 0.
                    if (durationEditText.getText().toString().equals("") && !"wy500".equals(GpsInfoUtil.getGpsProtocolMode(gpsMode))
                        && gpsMode != 34 && gpsMode != 36 && gpsMode != 40 && gpsMode != 58 && gpsMode != 60&& gpsMode != 62 && gpsMode != 64 ) {
                        Toast.makeText(this, "请设置持续时间", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    int interval = 0;
                    if ("WY01".equals(GpsInfoUtil.getGpsProtocolMode(gpsMode))){
                        interval = GPSModel.getReturnTimeIntervalValue2(returnTimeIntervalIndex2);
                    } else {
                        // An empty interval counts as 0, which skips the range check and leaves
                        // the interval out of the setting.
                        interval = returnTimeIntervalEditText.getText().toString().equals("") ? 0 : Integer.parseInt(returnTimeIntervalEditText.getText().toString());
                        if (interval != 0) {
                            if (interval < GPSModel.getMinReturnTimeInterval(gpsMode) || interval > GPSModel.getMaxReturnTimeInterval(gpsMode)) {
                                Toast.makeText(this, "请填写规定范围内的回传时间间隔", Toast.LENGTH_SHORT).show();
                                return;
                            }
                        }
                    }

                    int duration = durationEditText.getText().toString().equals("") ? 0 : Integer.parseInt(durationEditText.getText().toString());
                    if (duration != 0) {
                        if (duration < GPSModel.getMinReturnTimeDuration(gpsMode) || duration > GPSModel.getMaxReturnTimeDuration(gpsMode)) {
                            Toast.makeText(this, "请填写规定范围内的持续时间", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }
                    if ("WY01".equals(GpsInfoUtil.getGpsProtocolMode(gpsMode))){
                        patternSetting.append(gpsAvailableCheckbox.isChecked() ? "1" : "2").append(";");
                    }
                    // Composes "interval;duration", or whichever one is non-zero: 30 and 10 give
                    // "30;10", 0 and 10 give "10", and with the flag prefix, "1;30;10".
                    if (interval != 0) {
                        patternSetting.append(interval);
                    }
                    if (duration != 0) {
                        if (interval != 0) {
                            patternSetting.append(";");
                            patternSetting.append(duration);
                        } else {
                            patternSetting.append(duration);
                        }
                    }
                }
            } else if (modeMultidayUploadCheckbox.isChecked()) {
                patternCode = 9;
                // Modes 25, 32 and 33 send only the day value from the separate day text; mode 58
                // also sends only the day; the rest send "day;time".
                if (gpsMode == 25 || gpsMode == 32 ||gpsMode == 33){
                    if (multidayUploadDayTextView500w.getText().toString().equals("")) {
                        Toast.makeText(this, "请选择上传天数", Toast.LENGTH_SHORT).show();
                        return;
                    } else {
                        patternSetting.append(GPSModel.getMultidayUploadDayValue(gpsMode, multidayUploadDayIndex));
                    }
                }else {
                    if (multidayUploadDayTextView.getText().toString().equals("")) {
                        Toast.makeText(this, "请选择上传天数", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (gpsMode == 58) {
                        patternSetting.append(GPSModel.getMultidayUploadDayValue(gpsMode, multidayUploadDayIndex));
                    }else {
                        if (multidayUploadTimeTextView.getText().toString().equals("")) {
                            Toast.makeText(this, "请选择上传间隔", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        patternSetting.append(GPSModel.getMultidayUploadDayValue(gpsMode, multidayUploadDayIndex))
                                .append(";")
                                .append(GPSModel.getMultidayUploadTimeValue(multidayUploadTimeIndex));
                    }
                }
            } else if (modeMouthRepaymentCheckbox.isChecked()) {
                patternCode = 10;
                if (modeMouthRepaymentDayTextView.getText().toString().equals("")) {
                    Toast.makeText(this, "请选择还款日期", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (modeMouthRepaymentTimeTextView.getText().toString().equals("")) {
                    Toast.makeText(this, "请选择还款时间", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The before and after values are sent as typed, between the day and time values.
                if (modeMouthRepaymentBeforeEditText.getText().toString().equals("") || modeMouthRepaymentAfterEditText.getText().toString().equals("")) {
                    Toast.makeText(this, "请选择还款期限范围", Toast.LENGTH_SHORT).show();
                    return;
                }
                patternSetting.append(GPSModel.getMouthRepaymentDayValue(mouthRepaymentDayIndex)).append(";")
                        .append(modeMouthRepaymentBeforeEditText.getText().toString()).append(";")
                        .append(modeMouthRepaymentAfterEditText.getText().toString()).append(";")
                        .append(GPSModel.getMouthRepaymentTimeValue(mouthRepaymentTimeIndex));
            } else if (modeWakeupCheckbox.isChecked()) {
                patternCode = 14;
                if (modeWakeupDayTextView.getText().toString().equals("")) {
                    Toast.makeText(this, "请选择唤醒日期", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (modeWakeupTimeTextView.getText().toString().equals("")) {
                    Toast.makeText(this, "请选择唤醒时间", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Writes "location;day;4;hour", with location as "2" when checked and "1"
                // otherwise, the layout refreshData reads back.
                patternSetting.append(uploadLocationCheckbox.isChecked() ? "2" : "1").append(";").append(GPSModel.getWakeupDayValue(wakeupDayIndex)).append(";").append("4").append(";").append(GPSModel.getWakeupTimeValue(wakeupTimeIndex));
            } else if (modeWeekCheckbox.isChecked()) {
                patternCode = 6;
                // At least one weekday must be flagged; the setting is "weekdays;hour", with the
                // availability flag in front for that protocol.
                if (!CheckableListItemModel.isAnyChecked(weekModeWeekList)) {
                    Toast.makeText(this, "请选择星期", Toast.LENGTH_SHORT).show();
                    return;
                }
                if ("WY01".equals(GpsInfoUtil.getGpsProtocolMode(gpsMode))){
                    patternSetting.append(gpsAvailableCheckbox.isChecked() ? "1" : "2").append(";");
                }
                patternSetting.append(GPSModel.getWeekgetWeekModeWeekValue(weekModeWeekList)).append(";").append(GPSModel.getWeekModeTimeValue(weekModeTimeIndex));
            } else if (modePowerSavingCheckbox.isChecked()){
                // Accepts 1 to 24 hours and sends seconds, so 3 becomes 10800, which refreshData
                // divides back into hours.
                String time= modePowerSavingEdit.getText().toString();
                if (time.isEmpty() || time == null) {
                    Toast.makeText(this, "请输入时间", Toast.LENGTH_SHORT).show();
                    return;
                } else if (Integer.parseInt(time) < 1  || Integer.parseInt(time) > 24){
                    Toast.makeText(this, "请输入范围内的时间", Toast.LENGTH_SHORT).show();
                    return;
                }
                patternCode = 19;
                patternSetting.append(Integer.parseInt(modePowerSavingEdit.getText().toString()) * 3600);//小时转秒
            } else if (modeExerciseCheckbox.isChecked()) {
                patternCode = 18;
                patternSetting.append(modeExerciseValueTextview.getText().toString());
            } else if (conditionalModeCheckbox.isChecked()) {
                // Accepts whole numbers from 5 to 90 inclusive and sends the text unchanged under
                // pattern 20.
                String time= conditionalModeEt.getText().toString();
                if (conditionalModeEt.getText().toString().equals("")) {
                    Toast.makeText(this, "请设置条件模式", Toast.LENGTH_SHORT).show();
                    return;
                }
                int value = Integer.parseInt(time);
                if (value > 90 || value < 5){
                    Toast.makeText(this, "输入值不在范围内", Toast.LENGTH_SHORT).show();
                    return;
                }
                patternCode = 20;
                patternSetting.append(time);
            } else {
                // Reached only when no other mode box is checked; the upload-time box then sends
                // pattern 1001.
                if (upload_time_checkbox.isChecked()){
                    patternCode = 1001;
                    String s = uploadTimeIntervalValueTextView.getText().toString();
                    if(s.equals("")){
                        Toast.makeText(this, "请设置上传间隔", Toast.LENGTH_SHORT).show();
                        return;
                    } else {
                        // Drops the label's last character, the unit, so "30S" is sent as "30".
                        patternSetting.append(s.substring(0, s.length() - 1));
                    }
                } else {
                    Toast.makeText(this, "请选择一个工作模式", Toast.LENGTH_SHORT).show();
                    return;
                }
            }
            // Clearing these boxes calls onCheckedChanged with false, which changes no other box.
            modePowerSavingCheckbox.setChecked(false);
            modeExerciseCheckbox.setChecked(false);
            // The pattern code travels as a string beside the setting string, and the upload
            // interval is null here.
            SetGpsAlarmTypeReq setGpsAlarmTypeReq = new SetGpsAlarmTypeReq(gpsId, alarmType, null, patternCode + "", patternSetting.toString());
            HttpPostNoJson(setGpsAlarmTypeReq);
        }
    }

    @Override
    public void onClick(View v) {
        // Image icons and value texts open pickers, mode labels check their box, the back arrow
        // finishes, and save goes through submit.
        switch (v.getId()) {
            case R.id.mode_long_standby_imageview:
                showLongStandbyDialog();
                break;
            case R.id.mode_continuous_work_textview1:
                showContinuousWorkDialog(0, continuousWorkIndex1);
                break;
            case R.id.mode_continuous_work_textview2:
                // The toast only warns; the picker still opens for this slot.
                if (modeContinuousWorkTextView1.getText().toString().equals("")) {
                    Toast.makeText(this, "请先设置上个时间点", Toast.LENGTH_SHORT).show();
                }
                // With no saved choice, the wheel starts one step past the previous slot, capped
                // at the list end; for index1 = 3, it opens at 4.
                showContinuousWorkDialog(1, continuousWorkIndex2 == 0 ? Math.min(continuousWorkTimeList.size() - 1, continuousWorkIndex1 + 1) : continuousWorkIndex2);
                break;
            case R.id.mode_continuous_work_textview3:
                if (modeContinuousWorkTextView2.getText().toString().equals("")) {
                    Toast.makeText(this, "请先设置上个时间点", Toast.LENGTH_SHORT).show();
                }
                showContinuousWorkDialog(2, continuousWorkIndex3 == 0 ? Math.min(continuousWorkTimeList.size() - 1, continuousWorkIndex2 + 1) : continuousWorkIndex3);
                break;
            case R.id.mode_continuous_work_textview4:
                if (modeContinuousWorkTextView3.getText().toString().equals("")) {
                    Toast.makeText(this, "请先设置上个时间点", Toast.LENGTH_SHORT).show();
                }
                showContinuousWorkDialog(3, continuousWorkIndex4 == 0 ? Math.min(continuousWorkTimeList.size() - 1, continuousWorkIndex3 + 1) : continuousWorkIndex4);
                break;
            case R.id.mode_continuous_work_textview5:
                if (modeContinuousWorkTextView4.getText().toString().equals("")) {
                    Toast.makeText(this, "请先设置上个时间点", Toast.LENGTH_SHORT).show();
                }
                showContinuousWorkDialog(4, continuousWorkIndex5 == 0 ? Math.min(continuousWorkTimeList.size() - 1, continuousWorkIndex4 + 1) : continuousWorkIndex5);
                break;
            case R.id.mode_part_time_imageview:
                showPartTimeDialog();
                break;
            case R.id.return_time_interval_imageview:
                showReturnTimeIntervalDialog();
                break;
            case R.id.return_time_interval_imageview2:
                showReturnTimeIntervalDialog2();
                break;
            case R.id.mode_multiday_upload_imageview:
                showMultidayUploadDayDialog();
                break;
            case R.id.multiday_upload_day_textview:
                showMultidayUploadDayDialog();
                break;
            case R.id.multiday_upload_time_textview:
                showMultidayUploadTimeDialog();
                break;
            case R.id.mode_mouth_repayment_day_textview:
                showMouthRepaymentDayDialog();
                break;
            case R.id.mode_mouth_repayment_time_textview:
                showMouthRepaymentTimeDialog();
                break;
            case R.id.mode_wakeup_day_textview:
                showWakeupDayDialog();
                break;
            case R.id.mode_wakeup_time_textview:
                showWakeupTimeDialog();
                break;
            case R.id.mode_week_week_select_imageview:
                showWeekModeWeekDialog();
                break;
            case R.id.mode_week_time_select_imageview:
                showWeekModeTimeDialog();
                break;

            case R.id.upload_time_interval_imageview:
                showUploadTimeIntervalDialog();
                break;
            case R.id.mode_long_standby_textview:
                modeLongStandbyCheckbox.setChecked(true);
                break;
            case R.id.mode_continuous_work_textview:
                modeContinuousWorkCheckbox.setChecked(true);
                break;
            case R.id.mode_part_time_textview:
                modePartTimeCheckbox.setChecked(true);
                break;
            case R.id.mode_follow_textview:
                modeFollowCheckbox.setChecked(true);
                break;
            case R.id.mode_other_follow_textview:
                modeOtherFollowCheckbox.setChecked(true);
                break;
            case R.id.mode_multiday_upload_textview:
                modeMultidayUploadCheckbox.setChecked(true);
                break;
            case R.id.mode_mouth_repayment_textview:
                modeMouthRepaymentCheckbox.setChecked(true);
                break;
            case R.id.mode_wakeup_textview:
                modeWakeupCheckbox.setChecked(true);
                break;
            case R.id.mode_week_textview:
                modeWeekCheckbox.setChecked(true);
                break;
            case R.id.leftIv:
                finish();
                break;
            case R.id.save_button:
                // In the order branch this shows a no-permission toast instead of submitting;
                // otherwise submit runs.
                if (type == "order"){
                    Toast.makeText(this,"无权限",Toast.LENGTH_SHORT).show();
                } else {
                    submit();
                }
                break;
            case R.id.mode_exercise_imageview:
            case R.id.mode_exercise_value_textview:
                showExerciseDialog();
                break;


        }
    }

    @Override
    public void onResponseSuccess(BaseResponse response, String reqName) {
        // Responses are told apart by the request class name passed as reqName.
        switch (reqName) {
            case "SetGpsAlarmTypeReq":
                SetGpsAlarmTypeRes setGpsAlarmTypeRes = (SetGpsAlarmTypeRes) response;

                // A null response is shown as a no-permission dialog rather than a failure toast.
                if (setGpsAlarmTypeRes != null) {
                    if (setGpsAlarmTypeRes.isSuccess()) {
                        // After a successful save, an order or plain update finishes the screen,
                        // while a bind continues with the bind request.
                        if (TextUtils.equals(type, "order")){
                            Toast.makeText(this, getString(R.string.edit_gps_toast_str_sent_succeed), Toast.LENGTH_SHORT).show();
                            finish();
                        }else if (!TextUtils.isEmpty(type) && TextUtils.equals(type, "Bind")){
                            // The bind request pairs the customer read in initView with this
                            // device and is posted only after the settings were saved.
                            gpsBindDto gpsBinded = new gpsBindDto();
                            gpsBinded.setCustomerId(customerId);
                            gpsBinded.setGpsId(gpsId);
                            BindGpsReq bindGpsReq = new BindGpsReq(gpsBinded);
                            HttpPost(bindGpsReq);
                        } else {
                            Toast.makeText(this, getString(R.string.edit_gps_toast_str_updated_succeed), Toast.LENGTH_SHORT).show();
                            finish();
                        }

                    } else {
                        Toast.makeText(this, "" + setGpsAlarmTypeRes.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    new PowerDialog(this, "无权限，请联系管理员！").show();
                }

                break;
            case "BindGpsReq":
                BindGpsRes bindGpsRes = (BindGpsRes) response;
                if (bindGpsRes != null) {
                    if (bindGpsRes.isSuccess()) {
                        Toast.makeText(this, "" + bindGpsRes.getMsg(), Toast.LENGTH_SHORT).show();
                        // RESULT_OK tells the caller the device was bound before this screen
                        // closes.
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        Toast.makeText(this, "" + bindGpsRes.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    new PowerDialog(this, "无权限，请联系管理员！").show();
                }
                break;
            case "GetGpsInstructInfoReq":
                // The current settings reply fills the form and the index fields.
                refreshData((GetGpsInstructInfoRes) response);
                break;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Each availability box sets the other to the opposite state; the nested listener call
        // finds the first box already in place, so the pair settles after one round.
        if (buttonView.getId() == R.id.gps_available_checkbox) {
            gpsAvailableCheckbox.setChecked(isChecked);
            gpsUnavailableCheckbox.setChecked(!isChecked);
        } else if (buttonView.getId() == R.id.gps_unavailable_checkbox) {
            gpsAvailableCheckbox.setChecked(!isChecked);
            gpsUnavailableCheckbox.setChecked(isChecked);
        } else if (isChecked && buttonView != uploadLocationCheckbox) {
            // The upload-location box is an option of the wakeup mode, not a mode of its own.
            modeLongStandbyCheckbox.setChecked(false);
            conditionalModeCheckbox.setChecked(false);
            modeContinuousWorkCheckbox.setChecked(false);
            modePartTimeCheckbox.setChecked(false);
            modeFollowCheckbox.setChecked(false);
            modeOtherFollowCheckbox.setChecked(false);
            modeMultidayUploadCheckbox.setChecked(false);
            modeMouthRepaymentCheckbox.setChecked(false);
            modeWakeupCheckbox.setChecked(false);
            modeWeekCheckbox.setChecked(false);
            modePowerSavingCheckbox.setChecked(false);
            modeExerciseCheckbox.setChecked(false);
            upload_time_checkbox.setChecked(false);
            // Clearing the list above also unchecked this box, so it is checked again;
            // CompoundButton does not re-notify a box whose listener is already running, which
            // stops the recursion.
            buttonView.setChecked(isChecked);
        }
    }
}
