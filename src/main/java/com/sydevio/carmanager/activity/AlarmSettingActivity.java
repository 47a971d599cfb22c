/*
 * Shows and edits the user's alarm settings: whether alarms are received, twelve alarm filter
 * switches, a daily receive window, the alarm ring, and local sound and vibration switches. On
 * create it fills the time and ring lists from SettingModel, binds the views and requests the
 * saved settings. The reply comes back through onResponseSuccess into refreshSetting, which sets
 * the controls and only then attaches listeners to the filter boxes. Later changes are sent at
 * once, each by its own request, while sound and vibration stay in CacheUtil. The start and end
 * time dialogs share two index fields and keep the end after the start.
 */
package com.sydevio.carmanager.activity;

import android.app.Dialog;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.sydevio.carmanager.R;
import com.sydevio.carmanager.base.BaseActivity;
import com.sydevio.carmanager.model.SettingModel;
import com.sydevio.carmanager.server.base.BaseResponse;
import com.sydevio.carmanager.server.clientMore.Req.AlarmFilterSettingReq;
import com.sydevio.carmanager.server.clientMore.Req.GetAlarmFilterReq;
import com.sydevio.carmanager.server.clientMore.Req.SetAlarmReceiveReq;
import com.sydevio.carmanager.server.clientMore.Req.SetCustomerSoundReq;
import com.sydevio.carmanager.server.clientMore.Req.SetReceiveAlarmTimeReq;
import com.sydevio.carmanager.server.clientMore.Res.GetAlarmFilterRes;
import com.sydevio.carmanager.utils.CacheUtil;
import com.sydevio.carmanager.utils.DisplayUtil;
import com.sydevio.carmanager.view.ItemSelectDialog;
import com.sydevio.carmanager.view.SingleWheelViewDialog;

import java.util.ArrayList;

public class AlarmSettingActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    private Toolbar toolbar;
    private LinearLayout notifyLayout;
    private LinearLayout customVoiceLayout;
    private LinearLayout notifyStartLayout;
    private LinearLayout notifyEndLayout;
    private TextView notifyStartTextView;
    private TextView notifyEndTextView;
    private TextView customVoiceTextView;
    /**
     * Holds whichever time wheel dialog was built last; both the start and end dialogs store their
     * dialog here and dismiss it from their button callbacks.
     */
    private SingleWheelViewDialog dialog;
    private Dialog bellDialog;
    /**
     * Plays a preview of the ring tapped in the bell dialog and is replaced on every tap; it can
     * be null after a failed MediaPlayer.create.
     */
    private MediaPlayer mediaPlayer;
    private CheckBox newsNotificationCheckbox;
    private CheckBox soundCheckbox;
    private CheckBox vibratorCheckbox;
    private CheckBox wholeDayNotifyCheckbox;
    private CheckBox offlineWarningCheckbox;
    private CheckBox sensitiveAreaWarningCheckbox;
    private CheckBox partWarningCheckbox;
    private CheckBox administrativeAreaCheckbox;
    private CheckBox deviceWarningCheckbox;
    private CheckBox sensitivePartWarningCheckbox;
    private CheckBox commonAreaWarningCheckbox;
    private CheckBox separateWarningCheckbox;
    private CheckBox outFenceWarningCheckbox;
    private CheckBox abnormalWarningCheckbox;
    private CheckBox gatherWarningCheckbox;
    private CheckBox vinWarningCheckbox;
    /**
     * Indices into notifyTimeList for the receive window. The defaults 1 and 23 stay in effect
     * until the server returns a range, and both time dialogs keep the end greater than the start.
     */
    private int notifyStartTimeIndex = 1;
    private int notifyEndTimeIndex = 23;
    /**
     * Zero-based position in bellList; the server and the cache store this value plus one.
     */
    private int bellIndex;
    private ArrayList<String> notifyTimeList;
    private ArrayList<String> bellList;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alarm);
        // The lists must be filled before the server reply arrives, because refreshSetting reads
        // its display texts from them by index.
        initData();
        initView();
        requestData();
    }

    /**
     * Copies the SettingModel lists into local lists, which the time dialogs take sublists of.
     */
    private void initData() {
        notifyTimeList = new ArrayList<>();
        notifyTimeList.addAll(SettingModel.getNotifyTimeList());
        bellList = new ArrayList<>();
        bellList.addAll(SettingModel.getBellList());
    }

    private void initView() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        ((TextView) findViewById(R.id.title)).setText("报警设置");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM | ActionBar.DISPLAY_HOME_AS_UP);
        customVoiceLayout = (LinearLayout) findViewById(R.id.custom_voice_layout);
        notifyLayout = (LinearLayout) findViewById(R.id.notify_layout);
        notifyStartLayout = (LinearLayout) findViewById(R.id.notify_start_layout);
        notifyEndLayout = (LinearLayout) findViewById(R.id.notify_end_layout);
        notifyStartTextView = (TextView) findViewById(R.id.notify_start_textview);
        notifyEndTextView = (TextView) findViewById(R.id.notify_end_textview);
        customVoiceTextView = (TextView) findViewById(R.id.custom_voice_textview);
        newsNotificationCheckbox = (CheckBox) findViewById(R.id.news_notification_checkbox);
        soundCheckbox = (CheckBox) findViewById(R.id.sound_checkbox);
        vibratorCheckbox = (CheckBox) findViewById(R.id.vibrator_checkbox);
        wholeDayNotifyCheckbox = (CheckBox) findViewById(R.id.whole_day_notify_checkbox);
        offlineWarningCheckbox = (CheckBox) findViewById(R.id.offline_warning_checkbox);
        sensitiveAreaWarningCheckbox = (CheckBox) findViewById(R.id.sensitive_area_warning_checkbox);
        partWarningCheckbox = (CheckBox) findViewById(R.id.part_warning_checkbox);
        administrativeAreaCheckbox = (CheckBox) findViewById(R.id.administrative_area_checkbox);
        deviceWarningCheckbox = (CheckBox) findViewById(R.id.device_warning_checkbox);
        sensitivePartWarningCheckbox = (CheckBox) findViewById(R.id.sensitive_part_warning_checkbox);
        commonAreaWarningCheckbox = (CheckBox) findViewById(R.id.common_area_warning_checkbox);
        separateWarningCheckbox = (CheckBox) findViewById(R.id.separate_warning_checkbox);
        outFenceWarningCheckbox = (CheckBox) findViewById(R.id.out_fence_warning_checkbox);
        abnormalWarningCheckbox = (CheckBox) findViewById(R.id.abnormal_warning_checkbox);
        gatherWarningCheckbox = (CheckBox) findViewById(R.id.gather_warning_checkbox);
        vinWarningCheckbox = (CheckBox) findViewById(R.id.vin_warning_checkbox);
        // The cached values are applied before the listeners are attached below, so restoring them
        // writes nothing back to the cache.
        soundCheckbox.setChecked(CacheUtil.getBoolean("sound", true));
        vibratorCheckbox.setChecked(CacheUtil.getBoolean("vibrator", true));
        customVoiceLayout.setOnClickListener(this);
        notifyStartLayout.setOnClickListener(this);
        notifyEndLayout.setOnClickListener(this);
        newsNotificationCheckbox.setOnCheckedChangeListener(this);
        soundCheckbox.setOnCheckedChangeListener(this);
        vibratorCheckbox.setOnCheckedChangeListener(this);
        // Only these four switches listen from the start; the twelve filter boxes get their
        // listeners in refreshSetting.
        wholeDayNotifyCheckbox.setOnCheckedChangeListener(this);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void requestData() {
        // The reply is handled in onResponseSuccess under the request name GetAlarmFilterReq.
        HttpGet(new GetAlarmFilterReq());
    }


    /**
     * Copies a GetAlarmFilterRes into the controls. Filter array positions 0 to 11 match the
     * indices that onCheckedChanged passes to submitSetting, and a value of 1 means checked.
     */
    private void refreshSetting(GetAlarmFilterRes res) {
        newsNotificationCheckbox.setChecked(res.getAlarmReceive() == 1);
        offlineWarningCheckbox.setChecked(res.getFilterArr().get(0) == 1);
        sensitiveAreaWarningCheckbox.setChecked(res.getFilterArr().get(1) == 1);
        partWarningCheckbox.setChecked(res.getFilterArr().get(2) == 1);
        administrativeAreaCheckbox.setChecked(res.getFilterArr().get(3) == 1);
        deviceWarningCheckbox.setChecked(res.getFilterArr().get(4) == 1);
        sensitivePartWarningCheckbox.setChecked(res.getFilterArr().get(5) == 1);
        commonAreaWarningCheckbox.setChecked(res.getFilterArr().get(6) == 1);
        separateWarningCheckbox.setChecked(res.getFilterArr().get(7) == 1);
        outFenceWarningCheckbox.setChecked(res.getFilterArr().get(8) == 1);
        abnormalWarningCheckbox.setChecked(res.getFilterArr().get(9) == 1);
        gatherWarningCheckbox.setChecked(res.getFilterArr().get(10) == 1);
        vinWarningCheckbox.setChecked(res.getFilterArr().get(11) == 1);
        // A null or empty receive time means all day. Otherwise the two numbers split on ';' are
        // used directly as indices into notifyTimeList, so "3;18" sets start 3 and end 18. Any
        // other count of parts leaves the indices and texts as they were.
        if (res.getAlarmReceiveTime() != null && !res.getAlarmReceiveTime().equals("")) {
            wholeDayNotifyCheckbox.setChecked(false);
            notifyLayout.setVisibility(View.VISIBLE);
            String[] times = res.getAlarmReceiveTime().split(";");
            if (times.length == 2) {
                notifyStartTimeIndex = Integer.parseInt(times[0]);
                notifyEndTimeIndex = Integer.parseInt(times[1]);
                notifyStartTextView.setText(notifyTimeList.get(notifyStartTimeIndex));
                notifyEndTextView.setText(notifyTimeList.get(notifyEndTimeIndex));
            }
        } else {
            wholeDayNotifyCheckbox.setChecked(true);
            notifyLayout.setVisibility(View.GONE);
        }
        // The sound value is one-based, with 0 meaning no ring chosen. A value of 3 gives
        // bellIndex 2 and the third ring name; 0 leaves bellIndex at 0 and the text unchanged.
        bellIndex = res.getAlarmSound();
        if (bellIndex > 0) {
            bellIndex = bellIndex - 1;
            customVoiceTextView.setText(bellList.get(bellIndex));
        }
        // The filter listeners are attached after the setChecked calls above, so loading server
        // values sends no filter requests. The news box already had this listener from initView,
        // and attaching it again only replaces it.
        newsNotificationCheckbox.setOnCheckedChangeListener(this);
        offlineWarningCheckbox.setOnCheckedChangeListener(this);
        sensitiveAreaWarningCheckbox.setOnCheckedChangeListener(this);
        partWarningCheckbox.setOnCheckedChangeListener(this);
        administrativeAreaCheckbox.setOnCheckedChangeListener(this);
        deviceWarningCheckbox.setOnCheckedChangeListener(this);
        sensitivePartWarningCheckbox.setOnCheckedChangeListener(this);
        commonAreaWarningCheckbox.setOnCheckedChangeListener(this);
        separateWarningCheckbox.setOnCheckedChangeListener(this);
        outFenceWarningCheckbox.setOnCheckedChangeListener(this);
        abnormalWarningCheckbox.setOnCheckedChangeListener(this);
        gatherWarningCheckbox.setOnCheckedChangeListener(this);
        vinWarningCheckbox.setOnCheckedChangeListener(this);
    }

    private void showNotifyStartTimeDialog() {
        SingleWheelViewDialog.DialogBuilder dialogBuilder = new SingleWheelViewDialog.DialogBuilder(this);
        // The last time is left out, so any start leaves at least one later entry for the end
        // dialog to offer. Because the sublist begins at 0, a wheel position equals its index in
        // notifyTimeList.
        dialog = dialogBuilder.setItems(notifyTimeList.subList(0, notifyTimeList.size() - 1))
                .setSelection(notifyStartTimeIndex)
                .addOnButtonClickListener(new SingleWheelViewDialog.OnButtonClickListener() {
                    @Override
                    public void onAsureClick(int position, String content) {
                        notifyStartTimeIndex = position;
                        notifyStartTextView.setText(content);
                        // If the new start reaches or passes the end, the end moves to the last
                        // entry. For example, with end 5 and start 7 picked, the end becomes size
                        // minus one and its text is refreshed before the range is sent.
                        if (notifyStartTimeIndex >= notifyEndTimeIndex) {
                            notifyEndTimeIndex = notifyTimeList.size() - 1;
                            notifyEndTextView.setText(notifyTimeList.get(notifyEndTimeIndex));
                        }
                        submitNotifyTime();
                        dialog.dismiss();
                    }

                    @Override
                    public void onCancelClick() {
                        dialog.dismiss();
                    }
                })
                .create();
    }

    private void submitNotifyTime() {
        // Called after either time dialog confirms and when whole-day is switched off, each time
        // with the current index pair.
        HttpGet(new SetReceiveAlarmTimeReq(SettingModel.getNotifyTimeValue(notifyStartTimeIndex) + ";" + SettingModel.getNotifyTimeValue(notifyEndTimeIndex)));
    }

    private void showNotifyEndTimeDialog() {
        SingleWheelViewDialog.DialogBuilder dialogBuilder = new SingleWheelViewDialog.DialogBuilder(this);
        // Only times after the start are offered, so the wheel position is an offset. With start 3
        // and end 10 the selection is 10 - 3 - 1 = 6, and picking position 6 maps back to 6 + 3 +
        // 1 = 10.
        dialog = dialogBuilder.setItems(notifyTimeList.subList(notifyStartTimeIndex + 1, notifyTimeList.size()))
                .setSelection(notifyEndTimeIndex - notifyStartTimeIndex - 1)
                .addOnButtonClickListener(new SingleWheelViewDialog.OnButtonClickListener() {
                    @Override
                    public void onAsureClick(int position, String content) {
                        notifyEndTimeIndex = position + notifyStartTimeIndex + 1;
                        notifyEndTextView.setText(content);
                        submitNotifyTime();
                        dialog.dismiss();
                    }

                    @Override
                    public void onCancelClick() {
                        dialog.dismiss();
                    }
                })
                .create();
    }

    private void showCustomBellDialog() {
        // The last argument preselects the saved ring. The dialog reports a position as flag,
        // which this code uses as an index into bellList.
        bellDialog = new ItemSelectDialog("选择铃声", "orgSel", this, R.style.MoreDialog,
                bellList, new ItemSelectDialog.OnItemSelectListener() {
            @Override
            public void OnItemSelect(String name, String value, int flag) {
                // The current player is stopped if it is playing, then released before a new one
                // is made, so only one preview player exists at a time. On the first tap a new
                // player is created just so it can go through the same release step.
                if (mediaPlayer == null)
                    mediaPlayer = new MediaPlayer();
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.stop();
                }
                mediaPlayer.release();
                try {
                    // Ring resources are looked up one-based, hence flag + 1. MediaPlayer.create
                    // returns null on failure; start then throws, the catch leaves mediaPlayer
                    // null, and the next tap creates a new player before releasing.
                    mediaPlayer = MediaPlayer.create(AlarmSettingActivity.this, SettingModel.getBellResource(flag + 1));
                    mediaPlayer.start();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void OnAsureClick(String name, String value, int flag) {
                //选铃声
                bellIndex = flag;
                customVoiceTextView.setText(value);
                // The server and the custom_sound cache entry both get the one-based value, which
                // matches refreshSetting subtracting one.
                HttpGet(new SetCustomerSoundReq(bellIndex + 1));
                CacheUtil.putInt("custom_sound", bellIndex + 1);
            }
        }, bellIndex);
        bellDialog.show();
        // The size is set after show(): the width is the screen width less 60dp and the height
        // wraps the content.
        bellDialog.getWindow().setLayout(DisplayUtil.getWindowWidth(this) - DisplayUtil.dp2px(60), ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onResponseSuccess(BaseResponse response, String requestName) {
        // Responses are matched by request name. Only the alarm filter load is handled, so replies
        // to the other requests sent from this screen change nothing here.
        switch (requestName) {
            case "GetAlarmFilterReq":
                GetAlarmFilterRes alarmFilterRes = (GetAlarmFilterRes) response;
                // refreshSetting reads filter entries 0 to 11, so the response's filter list must
                // hold at least twelve values.
                if (alarmFilterRes != null)
                    refreshSetting(alarmFilterRes);
                break;
        }
    }

    private void submitSetting(int index) {
        // Sends only the filter position, not the checked state the box now shows.
        HttpGet(new AlarmFilterSettingReq(index));
    }

    @Override
    public void onClick(View v) {
        // Each row opens its picker. The end picker builds its items from the current start index,
        // so its choices depend on the start picked last.
        switch (v.getId()) {
            case R.id.notify_start_layout://起始时间
                showNotifyStartTimeDialog();
                break;
            case R.id.notify_end_layout://结束时间
                showNotifyEndTimeDialog();
                break;
            case R.id.custom_voice_layout://自定义铃声
                showCustomBellDialog();
                break;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.news_notification_checkbox://消息通知
                // Sends 1 to turn alarm receipt on and 0 to turn it off on the server.
                HttpGet(new SetAlarmReceiveReq(isChecked ? 1 : 0));
                break;
            case R.id.sound_checkbox://声音
                // Sound and vibration are stored only on the device, under the same keys that
                // initView reads back.
                CacheUtil.putBoolean("sound", isChecked);
                break;
            case R.id.vibrator_checkbox://振动
                CacheUtil.putBoolean("vibrator", isChecked);
                break;
            case R.id.whole_day_notify_checkbox://全天通知
                notifyLayout.setVisibility(isChecked ? View.GONE : View.VISIBLE);
                // An empty string means all day. Otherwise the range is sent as the SettingModel
                // values of both indices joined by ';', as the time dialogs send it too.
                if (isChecked)
                    HttpGet(new SetReceiveAlarmTimeReq(""));
                else
                    submitNotifyTime();
                break;
            case R.id.offline_warning_checkbox://离线报警
                // Each filter box sends its position in the server's filter array, the same
                // position refreshSetting reads its state from.
                submitSetting(0);
                break;
            case R.id.sensitive_area_warning_checkbox://敏感区报警
                submitSetting(1);
                break;
            case R.id.part_warning_checkbox:
                submitSetting(2);
                break;
            case R.id.administrative_area_checkbox://行政区域报警
                submitSetting(3);
                break;
            case R.id.device_warning_checkbox://设备报警
                submitSetting(4);
                break;
            case R.id.sensitive_part_warning_checkbox:
                submitSetting(5);
                break;
            case R.id.common_area_warning_checkbox://常用区域报警
                submitSetting(6);
                break;
            case R.id.separate_warning_checkbox:
                submitSetting(7);
                break;
            case R.id.out_fence_warning_checkbox://出围栏报警
                submitSetting(8);
                break;
            case R.id.abnormal_warning_checkbox://异常报警
                submitSetting(9);
                break;
            case R.id.gather_warning_checkbox://聚集报警
                submitSetting(10);
                break;
            case R.id.vin_warning_checkbox://车架号报警
                submitSetting(11);
                break;
            default:
                break;
        }
    }
}
