/*
 * Maps numeric GPS device codes to display data for a car-tracking app: alarm names, icons and
 * short labels, the alarm codes each model supports, wireless follow-mode number arrays, model and
 * protocol names, and wiring types. It also opens the device edit screen. Every lookup is a static
 * switch or a newly built collection, so no state is shared between calls. The codes returned by
 * getAlarmTypeCodeArray are keys of getAlarmTypeStrArray. Those keys match the bit positions that
 * getAlarmTypeStrs tests in an alarm bitmask. The same model code integers are used by
 * getAlarmTypeCodeArray, getFollowModeDataArray, getGpsMode and getGpsProtocolMode.
 */
package com.sydevio.carmanager.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.util.SparseArray;

import com.sydevio.carmanager.R;
import com.sydevio.carmanager.activity.EditGpsDeviceActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Has no fields; every method is static, and its result depends only on its arguments.
 */
public class GpsInfoUtil {

    /**
     * Builds a new SparseArray on every call, mapping each alarm code to its full name. Keys run
     * from 0 to 22, plus 25 and 26, so get(23) or get(24) returns null and callers must allow for
     * that. Key n names the same alarm as bit n in getAlarmTypeStrs, though some names differ
     * slightly in wording there.
     */
    public static SparseArray<String> getAlarmTypeStrArray() {
        SparseArray<String> alarmTypeStrArray = new SparseArray<>();
        alarmTypeStrArray.put(0, "SOS求救");
        alarmTypeStrArray.put(1, "离线超时报警");
        alarmTypeStrArray.put(2, "进敏感区域报警");
        alarmTypeStrArray.put(3, "低电压报警");
        alarmTypeStrArray.put(4, "震动报警");
        alarmTypeStrArray.put(5, "敏感区域停车超时");
        alarmTypeStrArray.put(6, "停车超时报警");
        alarmTypeStrArray.put(7, "出行政区域");
        alarmTypeStrArray.put(8, "断电报警");
        alarmTypeStrArray.put(9, "脱落报警");
        alarmTypeStrArray.put(10, "未进常用区域");
        alarmTypeStrArray.put(11, "开盖拆机报警");
        alarmTypeStrArray.put(12, "剪线报警");
        alarmTypeStrArray.put(13, "脱离报警");
        alarmTypeStrArray.put(14, "拆除报警");
        alarmTypeStrArray.put(15, "关机报警");
        alarmTypeStrArray.put(16, "进入GPS盲区报警");
        alarmTypeStrArray.put(17, "出围栏报警");
        alarmTypeStrArray.put(18, "分离报警");
        alarmTypeStrArray.put(19, "异动报警");
        alarmTypeStrArray.put(20, "防拆报警");
        alarmTypeStrArray.put(21, "光感报警");
        alarmTypeStrArray.put(22, "伪基站报警");
        // Keys 23 and 24 are skipped, matching the bits that getAlarmTypeStrs never tests.
        alarmTypeStrArray.put(25, "疑似聚集报警");
        alarmTypeStrArray.put(26, "VIN校验异常报警");
        return alarmTypeStrArray;
    }

    /**
     * 按报警位返回：报警名称、背景资源、图标资源、简称（只取最低的已置位报警）
     */
    public static List getAlarmTypeStrs(int alarmTypeCode) {
        // The result is a raw List with either no elements or exactly four, in fixed order: name
        // String, background drawable Integer, icon drawable Integer, short label String. Callers
        // must cast each element by its position. If no tested bit is set (for example code 0, or
        // only bits 23, 24 or 27 and up), the list stays empty, so check its size before indexing.
        List list = new ArrayList<>();
        // Bits are tested from 0 upward in an else-if chain, so only the lowest set bit is
        // reported. Example: 0x0C has bits 2 and 3 set; bits 0 and 1 fail, bit 2 matches, and bit
        // 3 is never examined. Bit 0 needs no shift, because masking with 0x01 already leaves only
        // 0 or 1.
        if ((alarmTypeCode & 0x01) == 1) {//SOS
            list.add("SOS求救 ");
            // Each drawable id is autoboxed to Integer when it is added to the raw list.
            list.add(R.drawable.after_loan_yellow_background);
            list.add(R.drawable.icon_warning_sos_read);
            list.add("SOS");
        } else if (((alarmTypeCode >> 1) & 0x01) == 1) {//离线
            list.add("离线超时报警 ");
            list.add(R.drawable.after_loan_red_background);
            list.add(R.drawable.icon_warning_li_read);
            list.add("离");
        } else if (((alarmTypeCode >> 2) & 0x01) == 1) {//进入
            list.add("进敏感区域报警 ");
            list.add(R.drawable.after_loan_red_background);
            list.add(R.drawable.icon_warning_jin_read);
            list.add("进");
        } else if (((alarmTypeCode >> 3) & 0x01) == 1) {//低电压
            list.add("低电压报警 ");
            list.add(R.drawable.after_loan_yellow_background);
            list.add(R.drawable.icon_warning_di_read);
            list.add("低");
        } else if (((alarmTypeCode >> 4) & 0x01) == 1) {//震动
            list.add("震动报警 ");
            list.add(R.drawable.after_loan_yellow_background);
            list.add(R.drawable.icon_warning_zhen_read);
            list.add("震");
        } else if (((alarmTypeCode >> 5) & 0x01) == 1) {//敏感
            list.add("敏感区域停车超时报警 ");
            list.add(R.drawable.after_loan_red_background);
            list.add(R.drawable.icon_warning_min_read);
            list.add("敏");
        } else if (((alarmTypeCode >> 6) & 0x01) == 1) {//停车
            list.add("停车超时报警 ");
            list.add(R.drawable.after_loan_yellow_background);
            list.add(R.drawable.icon_warning_ting_read);
            list.add("停");
        } else if (((alarmTypeCode >> 7) & 0x01) == 1) {//出行政
            list.add("出行政区域报警 ");
            list.add(R.drawable.after_loan_yellow_background);
            list.add(R.drawable.icon_warning_chu_read);
            list.add("出");
        } else if (((alarmTypeCode >> 8) & 0x01) == 1) {//断电
            list.add("断电报警 ");
            list.add(R.drawable.after_loan_red_background);
            list.add(R.drawable.icon_warning_duan_read);
            list.add("断");
        } else if (((alarmTypeCode >> 9) & 0x01) == 1) {//脱落
            list.add("脱落报警 ");
            list.add(R.drawable.after_loan_yellow_background);
            list.add(R.drawable.icon_warning_tuo_read);
            list.add("脱");
        } else if (((alarmTypeCode >> 10) & 0x01) == 1) {//未进常用
            list.add("未进常用区域超时报警 ");
            list.add(R.drawable.after_loan_yellow_background);
            list.add(R.drawable.icon_warning_wei_read);
            list.add("未");
        } else if (((alarmTypeCode >> 11) & 0x01) == 1) {//开盖
            list.add("开盖拆机报警 ");
            list.add(R.drawable.after_loan_yellow_background);
            list.add(R.drawable.icon_warning_gai_read);
            list.add("盖");
        } else if (((alarmTypeCode >> 12) & 0x01) == 1) {//剪线
            list.add("剪线报警 ");
            list.add(R.drawable.after_loan_yellow_background);
            list.add(R.drawable.icon_warning_jian_read);
            list.add("剪");
        } else if (((alarmTypeCode >> 13) & 0x01) == 1) {//脱离
            // Bit 13 reuses the icon and short label of bit 9, so only its name and background
            // tell the two apart.
            list.add("脱离报警 ");
            list.add(R.drawable.after_loan_red_background);
            list.add(R.drawable.icon_warning_tuo_read);
            list.add("脱");
        } else if (((alarmTypeCode >> 14) & 0x01) == 1) {//拆除
            list.add("拆除报警 ");
            list.add(R.drawable.after_loan_yellow_background);
            list.add(R.drawable.icon_warning_chai_read);
            list.add("拆");
        } else if (((alarmTypeCode >> 15) & 0x01) == 1) {//关机
            list.add("关机报警 ");
            list.add(R.drawable.after_loan_yellow_background);
            list.add(R.drawable.icon_warning_guan_read);
            list.add("关");
        } else if (((alarmTypeCode >> 16) & 0x01) == 1) {//进入gps盲区
            list.add("进入GPS盲区报警 ");
            list.add(R.drawable.after_loan_yellow_background);
            list.add(R.drawable.icon_warning_mang_read);
            list.add("盲");
        } else if (((alarmTypeCode >> 17) & 0x01) == 1) {//出围栏
            list.add("出围栏报警 ");
            list.add(R.drawable.after_loan_red_background);
            list.add(R.drawable.icon_warning_wwei_read);
            list.add("围");
        } else if (((alarmTypeCode >> 18) & 0x01) == 1) {//分离
            list.add("分离报警 ");
            list.add(R.drawable.after_loan_yellow_background);
            list.add(R.drawable.icon_warning_fen_read);
            list.add("分");
        } else if (((alarmTypeCode >> 19) & 0x01) == 1) {//异动
            list.add("异动报警 ");
            list.add(R.drawable.after_loan_red_background);
            list.add(R.drawable.icon_warning_yi_read);
            list.add("异");
        } else if (((alarmTypeCode >> 20) & 0x01) == 1) {//防拆
            list.add("防拆报警 ");
            list.add(R.drawable.after_loan_yellow_background);
            list.add(0);
            list.add("防");
        } else if (((alarmTypeCode >> 21) & 0x01) == 1) {//光感
            list.add("光感报警 ");
            list.add(R.drawable.after_loan_yellow_background);
            list.add(R.drawable.icon_warning_guang_read);
            list.add("光");
        } else if (((alarmTypeCode >> 22) & 0x01) == 1) {//伪基站
            list.add("伪基站报警");
            list.add(R.drawable.after_loan_red_background);
            // Bits 22, 25 and 26 all reuse the bit 1 icon and red background. Their names have no
            // trailing space, unlike the earlier entries.
            list.add(R.drawable.icon_warning_li_read);
            list.add("伪");
        } else if (((alarmTypeCode >> 25) & 0x01) == 1) {//疑似聚集
            list.add("疑似聚集报警");
            list.add(R.drawable.after_loan_red_background);
            list.add(R.drawable.icon_warning_li_read);
            list.add("聚");
        } else if (((alarmTypeCode >> 26) & 0x01) == 1) {//VIN校验异常
            list.add("VIN校验异常报警");
            list.add(R.drawable.after_loan_red_background);
            list.add(R.drawable.icon_warning_li_read);
            list.add("V");
        }
        // A new list is returned on each call, so callers may modify it freely.
        return list;
    }


    /**
     * 获取该型号可设置的预警类型
     * @param modelCode GPS 型号（对应GPS后台返回的型号数字）
     * @return 预警类型集合
     */
    public static int[] getAlarmTypeCodeArray(int modelCode) {
        // Returns a new int array of the alarm codes (keys of getAlarmTypeStrArray) that the given
        // model supports. Model 3 and unlisted codes such as 29, 30, 33 or 45 to 56 get an empty
        // array rather than null, so callers can iterate without a null check. Example: modelCode
        // 7 returns {3, 11, 12, 13, 18}.
        switch (modelCode) {
            case 1://GM06
                // Only models 1 to 10 write their name to the log, at error level under the tag
                // "model". The logging does not affect the returned array.
                Log.e("model", "GM06");
                return new int[]{3, 4, 8};
            case 2://GM09
                Log.e("model", "GM09");
                return new int[]{3, 9, 18};
            case 3://WY200
                Log.e("model", "WY200");
                return new int[]{};
            case 4://WY220
                Log.e("model", "WY220");
                return new int[]{3, 4, 8};
            case 5://GT06s
                Log.e("model", "GT06s");
                return new int[]{3, 4, 8};
            case 6://WY800
                Log.e("model", "WY800");
                return new int[]{3, 9, 18};
            case 7://WY900
                Log.e("model", "WY900");
                return new int[]{3, 11, 12, 13, 18};
            case 8://WY710
                Log.e("model", "WY710");
                return new int[]{3, 9, 18};
            case 9://WY500
                Log.e("model", "WY500");
                return new int[]{3, 9, 18};
            case 10://WYMini
                Log.e("model", "WYMini");
                return new int[]{8};
            case 11:
                return new int[]{3, 4, 8};
            case 12:
                return new int[]{3, 4, 8, 11};
            case 13:
                return new int[]{3, 9, 12, 13, 18};
            case 14:
                return new int[]{3, 9, 18};
            case 15:
                return new int[]{3, 4, 8};
            case 16:
                return new int[]{3, 9, 18};
            case 17:
                return new int[]{3, 8};
            case 18:
                return new int[]{3, 4, 8, 22};
            case 19:
                return new int[]{18};
            case 20:
                return new int[]{3, 9, 12, 13, 18};
            case 21:
                return new int[]{3, 9, 22};
            case 22:
                return new int[]{3, 9, 12, 13, 18};
            case 23:
                return new int[]{3, 4, 8, 22};
            case 24:
                return new int[]{3, 9, 12, 13, 18};
            case 25:
                return new int[]{3, 9, 18};
            case 26:
                return new int[]{3, 22};
            case 27:
                return new int[]{3, 8, 14, 22};
            case 28:
                return new int[]{3, 8};
            case 31:
                return new int[]{8, 14};
            case 32:
                return new int[]{3, 9, 18};
            case 34:
                return new int[]{3, 9, 18};
            case 35:
                return new int[]{3, 9, 18};
            case 36:
                return new int[]{3, 9, 18};
            case 37:
                return new int[]{3, 8};
            case 38:
                return new int[]{3, 8};
            case 39:
                return new int[]{3, 8};
            case 40:
                return new int[]{3, 9, 18, 22};
            case 41:
                return new int[]{3, 9, 18};
            case 42:
                return new int[]{8, 14};
            case 43:
                return new int[]{3, 8};
            case 44:
                return new int[]{3, 8};
            case 57:
                return new int[]{3, 9, 18};
            case 58:
                return new int[]{3, 9, 18};
            case 59:
                return new int[]{3, 9, 18};
            case 60:
                return new int[]{3, 9, 18};
            case 61:
                return new int[]{3, 9, 18};
            case 62:
                return new int[]{3, 9, 18};
            case 63:
                return new int[]{3, 4, 8};
            case 64:
                return new int[]{3, 9, 18};
            default:
                return new int[]{};
        }
    }

    /**
     * Opens the device edit screen and expects a result under request code 200, so the calling
     * activity's onActivityResult should match that code. isMonitor is passed as false.
     */
    public static void launchGpsEditActivityForResult(Activity activity, Bundle bundle, int gpsModelCode) {
        launchGpsEditActivity(activity, bundle, gpsModelCode, true, false);
    }

    /**
     * Opens the same edit screen with isMonitor set to true and does not wait for a result.
     */
    public static void launchGpsEditActivityMonitor(Activity activity, Bundle bundle, int gpsModelCode) {
        launchGpsEditActivity(activity, bundle, gpsModelCode, false, true);
    }

    /**
     * The two flags are independent. needForResult chooses between startActivityForResult and
     * startActivity, while isMonitor only becomes an extra that the opened screen reads.
     */
    public static void launchGpsEditActivity(Activity activity, Bundle bundle, int gpsModelCode, boolean needForResult, boolean isMonitor) {
        Intent intent;
        intent = new Intent(activity, EditGpsDeviceActivity.class);
        // The bundle's extras are copied first and isMonitor is put afterwards, so any isMonitor
        // key already in the bundle is overwritten by the flag.
        intent.putExtras(bundle);
        intent.putExtra("isMonitor", isMonitor);//是否为监控GPS界面
        if (needForResult) {
            // Request code 200 is the value returned to the caller's onActivityResult for this
            // screen.
            activity.startActivityForResult(intent, 200);
        } else {
            activity.startActivity(intent);
        }
    }

    /**
     * Holds per-model follow-mode number arrays for wireless devices; it has no state, only this
     * static lookup.
     */
    public static class GpsWirelessSelectionData {
        /**
         * Returns null, not an empty array, for models without follow-mode data (1, 3 to 6, 10, 11
         * and every unlisted code), so callers must null-check before reading. Non-null arrays
         * have either two or four entries, so callers must also check the length. For example,
         * model 9 gives {1, 997} and model 2 gives {5, 300, 5, 57600}.
         */
        public static int[] getFollowModeDataArray(int gpsModelCode) {
            switch (gpsModelCode) {
                case 1:
                    // Only models 1 to 11 and 19 log their name here; the tag and level have no
                    // effect on the result.
                    Log.e("model", "GM06");
                    return null;
                case 2:
                    Log.e("model", "GM09");
                    return new int[]{5, 300, 5, 57600};
                case 3:
                    Log.e("model", "WY200");
                    return null;
                case 4:
                    Log.e("model", "WY220");
                    return null;
                case 5:
                    Log.e("model", "GT06s");
                    return null;
                case 6:
                    Log.e("model", "WY800");
                    return null;
                case 7:
                    Log.e("model", "WY900");
                    return new int[]{10, 299, 5, 2880};
                case 8:
                    Log.e("model", "WY710");
                    return new int[]{10, 1800, 5, 43200};
                case 9:
                    Log.e("model", "WY500");
                    return new int[]{1, 997};
                case 10:
                    Log.e("model", "WYMini");
                    return null;
                case 11:
                    Log.e("model", "GV20");
                    return null;
                case 13:
                    return new int[]{10, 299, 5, 2880};
                case 14:
                    return new int[]{5, 300, 5, 57600};
                case 16:
                    return new int[]{10, 299, 5, 2880};
                case 19:
                    Log.e("model", "WYT19");
                    return new int[]{10, 2880};
                case 20:
                    return new int[]{10, 299, 5, 2880};
                case 22:
                    return new int[]{10, 299, 5, 2880};
                case 24:
                    return new int[]{10, 299, 5, 2880};
                case 25:
                    return new int[]{10, 299, 5, 2880};
                case 26:
                    return new int[]{10, 299, 30, 2880};
                case 32:
                    return new int[]{10, 299, 30, 2880};
                case 33:
                    return new int[]{10, 180, 5, 2880};
                case 34:
                    return new int[]{1, 997};
                case 35:
                    return new int[]{10, 1800, 5, 43200};
                case 36:
                    return new int[]{1, 997};
                case 40:
                    return new int[]{10, 60};
                case 58:
                    return new int[]{1, 30, 2, 30};
                case 60:
                    return new int[]{1, 997};
                case 62:
                    return new int[]{1, 997};
                case 64:
                    return new int[]{5, 1440, 0, 0};
                default:
                    return null;
            }
        }
    }

    /**
     * Holds the choices for wired devices; unlike the wireless lookup, it does not depend on the
     * model.
     */
    public static class GpsWiredSelectionData {
        /**
         * Returns a new mutable list of three numeric strings in ascending order on each call, so
         * a caller may add or remove entries without changing what later calls get.
         */
        public static ArrayList<String> getUploadTimesSelectionArray() {
            ArrayList<String> stringList = new ArrayList<>();
            stringList.add("10");
            stringList.add("15");
            stringList.add("30");
            return stringList;
        }
    }


    /**
     * Maps a model code to its display name. Codes 29, 30, 45 to 56, anything above 64 (including
     * 68 and 69, which getGpsProtocolMode does name), and zero or negative codes all return an
     * empty string.
     */
    public static String getGpsMode(int gpsModeCode) {
        switch (gpsModeCode) {
            case 1:
                return "GM06";
            case 2:
                return "GM09";
            case 3:
                return "WY200";
            case 4:
                return "WY220";
            case 5:
                return "GT06S";
            case 6:
                return "WY800";
            case 7:
                return "WY900";
            case 8:
                return "WY710";
            case 9:
                return "WY500";
            case 10:
                return "WYmini";
            case 11:
                return "GV20";
            case 12:
                return "WYT1S";
            case 13:
                return "WY900S";
            case 14:
                return "WY600";
            case 15:
                return "GT16";
            case 16:
                return "WY900C";
            case 17:
                return "WY100";
            case 18:
                return "WYminiS";
            case 19:
                return "WYT19";
            case 20:
                return "WY900A";
            case 21:
                return "WYV3";
            case 22:
                return "WY900P";
            case 23:
                return "WY230";
            case 24:
                return "WY900W";
            case 25:
                return "WY500W";
            case 26:
                return "WY01";
            case 27:
                return "WY260";
            case 28:
                return "WY300";
            case 31:
                return "WYOBD-V";
            case 32:
                return "WY590";
            case 33:
                return "WY590W";
            case 34:
                return "WY650";
            case 35:
                return "WY660";
            case 36:
                return "WY610";
            case 37:
                return "WYMINI-C";
            case 38:
                return "WY360";
            case 39:
                return "WY310";
            case 40:
                return "WYV6";
            case 41:
                return "WYV9";
            case 42:
                return "WYOBD-S";
            case 43:
                return "WYOBD-C";
            case 44:
                return "WY216";
            case 57:
                return "WYV8";
            case 58:
                return "WY906";
            case 59:
                return "WY280";
            case 60:
                return "WY530";
            case 61:
                return "WY320";
            case 62:
                return "WY630";
            case 63:
                return "WY210";
            case 64:
                return "WY720";
            default:
                return "";
        }
    }

    /**
     * Maps a model code to its protocol name. Codes 1 to 31 give lower-case names, while codes 32
     * to 64 give the same upper-case text as getGpsMode, so string comparisons against this result
     * must not assume one case. Codes 68 and 69 are known only here; other unlisted codes return
     * an empty string.
     */
    public static String getGpsProtocolMode(int gpsModeCode) {
        switch (gpsModeCode) {
            case 1:
                return "gm06";
            case 2:
                return "gm09";
            case 3:
                return "wy200";
            case 4:
                return "wy220";
            case 5:
                return "gt06s";
            case 6:
                return "wy800";
            case 7:
                return "wy900";
            case 8:
                return "wy710";
            case 9:
                return "wy500";
            case 10:
                return "wymini";
            case 11:
                return "gv20";
            case 12:
                return "wyt1s";
            case 13:
                return "wy900s";
            case 14:
                return "wy600";
            case 15:
                return "gt16";
            case 16:
                return "wy900c";
            case 17:
                return "wy100";
            case 18:
                return "wyminis";
            case 19:
                return "wyt19";
            case 20:
                return "wy900a";
            case 21:
                return "wyv3";
            case 22:
                return "wy900p";
            case 23:
                return "wy230";
            case 24:
                return "wy900w";
            case 25:
                return "wy500w";
            case 26:
                return "wy01";
            case 27:
                return "wy260";
            case 28:
                return "wy300";
            case 31:
                return "wyobd-v";
            case 32:
                return "WY590";
            case 33:
                return "WY590W";
            case 34:
                return "WY650";
            case 35:
                return "WY660";
            case 36:
                return "WY610";
            case 37:
                return "WYMINI-C";
            case 38:
                return "WY360";
            case 39:
                return "WY310";
            case 40:
                return "WYV6";
            case 41:
                return "WYV9";
            case 42:
                return "WYOBD-S";
            case 43:
                return "WYOBD-C";
            case 44:
                return "WY216";
            case 57:
                return "WYV8";
            case 58:
                return "WY906";
            case 59:
                return "WY280";
            case 60:
                return "WY530";
            case 61:
                return "WY320";
            case 62:
                return "WY630";
            case 63:
                return "WY210";
            case 64:
                return "WY720";
            // Listing 69 before 68 has no effect, since switch cases are matched by value and not
            // by order.
            case 69:
                return "WYGTBOX车况";
            case 68:
                return "WYGTBOX";
            default:
                return "";
        }
    }

    /**
     * Maps the wiring type code 1, 2 or 3 to its label; any other code, including 0, returns an
     * empty string.
     */
    public static String getGpsType(int gpsTypeCode) {
        switch (gpsTypeCode) {
            case 1:
                return "有线";
            case 2:
                return "无线";
            case 3:
                return "OBD";
            default:
                return "";
        }
    }
}
