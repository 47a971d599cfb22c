/*
 * Shows the details of one GPS device passed in the intent as a VehicleGps. The device record is
 * fetched by id once in initView, and the instruction (work-mode) configuration is fetched on
 * every onResume. Responses arrive in onResponseSuccess and are routed by request tag. The
 * work-mode text depends on protocolTextView, which only refreshData fills. So the cached
 * instructInfoRes is re-rendered when the device record arrives, and the display comes out the
 * same whichever reply arrives first. The edit button opens the edit screen. The unbind button
 * posts an unbind request; on success the activity returns RESULT_OK and closes.
 */
package com.sydevio.carmanager.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sydevio.carmanager.R;
import com.sydevio.carmanager.adapter.WarningTypeGridViewShowAdapter;
import com.sydevio.carmanager.base.BaseActivity;
import com.sydevio.carmanager.entity.GpsWarningType;
import com.sydevio.carmanager.model.GPSModel;
import com.sydevio.carmanager.server.base.BaseResponse;
import com.sydevio.carmanager.server.settingGps.Req.UnBindGpsReq;
import com.sydevio.carmanager.server.settingGps.Res.UnBindGpsRes;
import com.sydevio.carmanager.server.settingGps.bean.gpsBindDto;
import com.sydevio.carmanager.server.vehicleGps.Req.FindByIdReq;
import com.sydevio.carmanager.server.vehicleGps.Req.GetGpsInstructInfoReq;
import com.sydevio.carmanager.server.vehicleGps.Res.FindByIdRes;
import com.sydevio.carmanager.server.vehicleGps.Res.GetGpsInstructInfoRes;
import com.sydevio.carmanager.server.vehicleGps.bean.VehicleGps;
import com.sydevio.carmanager.utils.DateUtils;
import com.sydevio.carmanager.utils.GpsInfoUtil;
import com.sydevio.carmanager.utils.NormalUtil;
import com.sydevio.carmanager.view.NoScrollGridView;
import com.sydevio.carmanager.view.PowerDialog;

import java.util.ArrayList;

public class GpsDetailActivity extends BaseActivity implements View.OnClickListener{

    private LinearLayout warningTypeLayout;
    private NoScrollGridView warningTypeGridView;
    /**
     * Backing list for the alarm-type grid; refreshWarningType refills this same instance, so the
     * adapter built over it only needs notifyDataSetChanged.
     */
    private ArrayList<GpsWarningType> warningTypeList;
    private WarningTypeGridViewShowAdapter adapter;
    private TextView idTextView, nameTextView, typeTextView, protocolTextView, simCardTextView, activeTextView, dueTextView;
    private TextView workmodeNameTextView, workmodeValueTextView, warningTypeTextView;
    private ImageView leftImageView, editImageView;
    private String title;
    private Button unbindingButton;
    private VehicleGps vehicleGps;
    /**
     * Last instruction-config reply, cached so a later FindByIdReq reply can redraw the work mode
     * with the protocol text then known.
     */
    private GetGpsInstructInfoRes instructInfoRes;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gps_detail);
        initData();
        initView();
    }

    private void initData(){
        title = getIntent().getStringExtra("title");
        vehicleGps = (VehicleGps) getIntent().getSerializableExtra("VehicleGps");
        warningTypeList = new ArrayList<>();
    }

    private void initView(){
        warningTypeLayout = findViewById(R.id.warning_type_layout);
        idTextView = findViewById(R.id.id_textview);
        nameTextView = findViewById(R.id.name_textview);
        typeTextView = findViewById(R.id.type_textview);
        protocolTextView = findViewById(R.id.protocol_textview);
        simCardTextView = findViewById(R.id.sim_card_textview);
        activeTextView = findViewById(R.id.active_textview);
        dueTextView = findViewById(R.id.due_textview);
        workmodeNameTextView = findViewById(R.id.workmode_name_textview);
        workmodeValueTextView = findViewById(R.id.workmode_value_textview);
        warningTypeTextView = findViewById(R.id.warning_type_textview);
        leftImageView = findViewById(R.id.leftIv);
        editImageView = findViewById(R.id.rightImg);
        unbindingButton = findViewById(R.id.unbinding_button);
        warningTypeGridView = findViewById(R.id.warning_type_gridview);
        adapter = new WarningTypeGridViewShowAdapter(GpsDetailActivity.this, R.layout.item_warning_type_gridview_show, warningTypeList);
        warningTypeGridView.setAdapter(adapter);
        ((TextView) findViewById(R.id.titleTv)).setText(title);
        leftImageView.setVisibility(View.VISIBLE);
        editImageView.setVisibility(View.VISIBLE);
        editImageView.setImageResource(R.mipmap.edit_normal);

        leftImageView.setOnClickListener(this);
        editImageView.setOnClickListener(this);
        unbindingButton.setOnClickListener(this);

        // Without a VehicleGps extra nothing is requested, and every field keeps its layout text.
        if(vehicleGps != null)
            HttpGet(new FindByIdReq(vehicleGps.getId()));
    }

    /**
     * Fills each field from the record, showing "无" for an empty string or a zero type/model code.
     */
    private void refreshData(FindByIdRes findByIdRes)
    {
        if(findByIdRes != null)
        {
            idTextView.setText((!TextUtils.isEmpty(findByIdRes.getGprscode())) ? findByIdRes.getGprscode() : "无");
            typeTextView.setText(findByIdRes.getType() != 0 ? GpsInfoUtil.getGpsType(findByIdRes.getType()) : "无");
            protocolTextView.setText(findByIdRes.getModel() != 0 ? GpsInfoUtil.getGpsProtocolMode(findByIdRes.getModel()) : "无");
            simCardTextView.setText(!TextUtils.isEmpty(findByIdRes.getSimcode()) ? findByIdRes.getSimcode() : "无");
            nameTextView.setText(!TextUtils.isEmpty(findByIdRes.getName()) ? findByIdRes.getName() : "无");
            try
            {
                // Activation and end times are numeric strings parsed with Long.valueOf; a value
                // that fails to parse or format leaves the field blank instead of crashing.
                activeTextView.setText((!TextUtils.isEmpty(findByIdRes.getActivatetime())) ? DateUtils.timestamp2DateChinese(Long.valueOf(findByIdRes.getActivatetime())) : "无");
            }
            catch (Exception ex)
            {
                activeTextView.setText("");
            }
            try
            {
                dueTextView.setText((!TextUtils.isEmpty(findByIdRes.getEndtime())) ? DateUtils.timestamp2DateChinese(Long.valueOf(findByIdRes.getEndtime())) : "无");
            }
            catch (Exception ex)
            {
                dueTextView.setText("");
            }
        }
    }

    /**
     * Rebuilds the alarm list for the device's model, then marks an item checked when bit number
     * getCode() of alarmType is set. Example: alarmType 5 (binary 101) checks codes 0 and 2 and
     * leaves code 1 unchecked. When the model yields no types, both the label and the grid are
     * hidden.
     */
    private void refreshWarningType(int alarmType)
    {
        warningTypeList.clear();
        warningTypeList.addAll(GPSModel.getWarningTypeList(vehicleGps.getModel()));
        for(int i = 0; i < warningTypeList.size(); i++)
        {
            warningTypeList.get(i).setChecked(((alarmType >> (warningTypeList.get(i).getCode())) & 0x01) == 0x01);
        }
        warningTypeTextView.setVisibility(warningTypeList.size() == 0 ? View.GONE : View.VISIBLE);
        warningTypeLayout.setVisibility(warningTypeList.size() == 0 ? View.GONE : View.VISIBLE);
        if(adapter != null)
            adapter.notifyDataSetChanged();
    }

    /**
     * 编辑设别信息
     *
     */
    private void turnToEditGpsDeviceActivity() {

        // Prefixing with "" turns a null name into the text "null" instead of passing null.
        Bundle bundle = new Bundle();
        bundle.putString("gpsname", "" + vehicleGps.getName());
        bundle.putInt("gpsid", vehicleGps.getId());
        bundle.putInt("gpsmode", vehicleGps.getModel());
        bundle.putString("type", "edit");
        // Launched without expecting a result; onResume fetches the configuration again when the
        // user comes back, so edits show up.
        GpsInfoUtil.launchGpsEditActivity(this, bundle, vehicleGps.getModel(), false, false);
    }

    private void unBinding()
    {
        gpsBindDto gpsBindDto = new gpsBindDto();
        // The unbind body carries customer id 0 together with the device id.
        gpsBindDto.setCustomerId(0);
        gpsBindDto.setGpsId(vehicleGps.getId());
        HttpPost(new UnBindGpsReq(gpsBindDto));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            case R.id.leftIv:
                finish();
                break;
            case R.id.rightImg:
                //编辑GPS信息
                turnToEditGpsDeviceActivity();
                break;
            case R.id.unbinding_button:
                //解绑GPS
                unBinding();
                break;
        }

    }

    @Override
    protected void onResume() {
        super.onResume();

        //获取GPS指令配置信息
        if(vehicleGps != null)
            HttpGet(new GetGpsInstructInfoReq(""+vehicleGps.getId()));
    }

    @Override
    public void onResponseSuccess(BaseResponse baseResponse, String tag) {
        switch (tag) {
            case "FindByIdReq":
                refreshData((FindByIdRes) baseResponse);
                // Redraws the work mode now that protocolTextView holds the protocol name, in case
                // the config reply arrived first.
                if (instructInfoRes != null)
                    setWorkModeKeyAndValue(instructInfoRes);
                break;
            case "GetGpsInstructInfoReq":
                instructInfoRes = (GetGpsInstructInfoRes)baseResponse;
                refreshWarningType(instructInfoRes.getAlarmType());
                setWorkModeKeyAndValue(instructInfoRes);
                break;
            case "UnBindGpsReq":
                UnBindGpsRes unBindGpsRes = (UnBindGpsRes)baseResponse;
                if (unBindGpsRes != null) {
                    NormalUtil.showToast(this, "" + unBindGpsRes.getMsg());
                    if (unBindGpsRes.isSuccess()) {
                        setResult(RESULT_OK);
                        finish();
                    }
                } else {
                    PowerDialog powerDialog = new PowerDialog(this, "无权限解绑设备，请联系管理员！");
                    powerDialog.show();
                }
                break;
        }
    }

    /**
     * Turns workPattern and its semicolon-separated patternSetting into a label and a value. The
     * label defaults to the multi-day upload label, and the value defaults to the raw setting.
     * Several branches read protocolTextView, so the result depends on the device record having
     * arrived.
     */
    private void setWorkModeKeyAndValue(GetGpsInstructInfoRes model) {
        String setValue = model.getPatternSetting(), setKey = "多天上传模式:";
        switch (model.getWorkPattern()) {
            case 1://长待机模式
                setKey = "长待机模式:";
                // For WY01 the second segment is the hour: "1;8" gives "8:00", while other
                // protocols use the whole setting, so "8" also gives "8:00".
                if ("WY01".equals(protocolTextView.getText().toString().trim()) && model.getPatternSetting().split(";").length > 1) {
                    setValue = model.getPatternSetting().split(";")[1];
                }
                setValue = setValue + ":00";
                break;
            case 2://持续工作模式
                setKey = "持续工作模式:";
                break;
            case 4://分时模式
                setKey = "分时模式:";
                if ("WY01".equals(protocolTextView.getText().toString().trim()) && model.getPatternSetting().split(";").length > 1) {
                    setValue = model.getPatternSetting().split(";")[1];
                }
                // Example for WY01: "1;4" gives "4次".
                setValue = setValue + "次";
                break;
            case 6://星期模式
                StringBuilder sb = new StringBuilder();
                String time = "";
                String value;
                // A WY01 setting with at least three segments drops its first segment. The
                // remaining text is expected as "days;hour", where days is a run of digits 1 to 7.
                if ("WY01".equals(protocolTextView.getText().toString().trim()) && model.getPatternSetting().split(";").length > 2) {
                    value = model.getPatternSetting();
                    value = value.substring(value.indexOf(";") + 1);
                } else {
                    value = model.getPatternSetting();
                }

                if (value.length() > 0) {
                    time = value.substring(0, value.indexOf(";"));
                }

                // Maps each digit to a weekday name followed by a space; other characters are
                // skipped.
                for (int i = 0; i < time.length(); i++) {
                    switch (time.charAt(i)) {
                        case '1':
                            sb.append("周一 ");
                            break;
                        case '2':
                            sb.append("周二 ");
                            break;
                        case '3':
                            sb.append("周三 ");
                            break;
                        case '4':
                            sb.append("周四 ");
                            break;
                        case '5':
                            sb.append("周五 ");
                            break;
                        case '6':
                            sb.append("周六 ");
                            break;
                        case '7':
                            sb.append("周日 ");
                            break;
                    }
                }
                if (sb.length() > 0)
                    sb.replace(sb.length() - 1, sb.length(), ";");
                value = value.substring(value.indexOf(";") + 1);
                sb.append(value + ":00");
                setKey = "星期模式:";
                setValue = sb.toString();
                break;
            case 7://持续工作模式
                setKey = "持续工作模式";
                break;
            case 8://跟踪模式
                setKey = "跟踪模式:";
                if (model.getPatternSetting().contains(";")) {
                    setValue = model.getPatternSetting();
                    String[] values = setValue.split(";");
                    if (values.length > 0) {
                        if ("WY01".equals(protocolTextView.getText().toString().trim())) {
                            // For WY01, values[1] is seconds, shown as whole minutes from 60
                            // upward. Example: "x;120;30" gives "2分钟;30秒", and "x;45;30" gives
                            // "45秒;30秒".
                            values[1] = Integer.parseInt(values[1]) >= 60 ? (Integer.parseInt(values[1]) / 60 + "分钟;") : values[1] + "秒;";
                            setValue = values[1] + values[2] + "秒";
                        } else {
                            // Other protocols: "30;5" gives "30秒;5分钟", but WY500 shows only "30秒".
                            setValue = values[0] + "秒";
                            if (values.length == 2 && !"WY500".equals(protocolTextView.getText().toString().trim())) {
                                setValue += ";" + values[1] + "分钟";
                            }
                        }
                    }
                } else {
                    if ("WY800".equals(protocolTextView.getText().toString().trim())) {
                        // WY800 with a single number: "120" gives "2分钟" and "45" gives "45秒";
                        // other protocols keep the raw setting.
                        int sec = Integer.parseInt(model.getPatternSetting());
                        if (sec > 60) {
                            setValue = sec / 60 + "分钟";
                        } else {
                            setValue = model.getPatternSetting() + "秒";
                        }
                    }
                }
                break;
            case 9://多天上传模式
                // The label stays at its default. "3;8" gives "3天;8:00", "3;" gives "3天;", and a
                // setting without ";" is shown raw.
                if (model.getPatternSetting().contains(";")) {
                    setValue = model.getPatternSetting();
                    String[] values = setValue.split(";");
                    if (values.length > 0) {
                        setValue = values[0] + "天;";
                        if (values.length == 2) {
                            setValue += values[1] + ":00";
                        }
                    }
                }
                break;
            case 10://月还款模式
                setKey = "月还款模式:";
                if (model.getPatternSetting().contains(";")) {
                    setValue = model.getPatternSetting();
                    String[] values = setValue.split(";");
                    if (values.length > 0) {
                        setValue = values[0] + "日;";
                        // Only a four-part setting adds the before/after days and the hour.
                        // Example: "15;2;3;9" gives "15日;前2天,后3天,9:00".
                        if (values.length == 4) {
                            setValue += "前" + values[1] + "天,后" + values[2] + "天," + values[3] + ":00";
                        }
                    }
                }
                break;
            case 14://即时唤醒模式
                setKey = "即时唤醒模式:";
                if (model.getPatternSetting().contains(";")) {
                    setValue = model.getPatternSetting();
                    String[] values = setValue.split(";");
                    if (values.length > 0) {
                        // First segment "2" means upload at once. Only a four-part setting
                        // replaces the raw value, and segment 2 is not shown. Example: "2;3;0;10"
                        // gives "立即上传位置数据;3天;10:00".
                        String setting = values[0].equals("2") ? "立即上传位置数据" : "不立即上传位置数据";
                        if (values.length == 4) {
                            setValue = setting + ";" + values[1] + "天;" + values[3] + ":00";
                        }
                    }
                }
                break;
            case 18://运动模式
                setKey = "运动模式:";
                setValue = model.getPatternSetting() + "秒";
                break;
            case 19://省电模式
                setKey = "省电模式:";
                // The setting is in seconds and is shown as whole hours: "7200" gives "2".
                setValue = Integer.parseInt(model.getPatternSetting()) / 3600 + "";
                break;
            case 20://条件模式
                setKey = "条件模式:";
                setValue = model.getPatternSetting() + "KM/H";
                break;
            default:
                // Any other pattern shows the upload interval from btInterval instead of
                // patternSetting.
                setKey = "上传间隔(秒):";
                setValue = model.getBtInterval() + "秒";
                break;
        }
        workmodeNameTextView.setText(setKey);
        workmodeValueTextView.setText(setValue);
    }
}
