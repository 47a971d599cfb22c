/*
 * Static helpers that supply the option lists shown in pickers, map a chosen list index back to
 * the value sent for a setting, and answer which features an integer GPS model id supports. Each
 * label list (such as "5:00") is built from the same range as its value method (such as "5"), so
 * an index taken from the list selects the matching value. The index getters reverse that lookup
 * and fall back to 0. Alarm names and codes come from GpsInfoUtil, and follow-mode bounds come
 * from arrays in GpsInfoUtil.GpsWirelessSelectionData. The class holds no state, and every
 * list-returning method builds a new list on each call.
 */
package com.sydevio.carmanager.model;

import android.util.SparseArray;

import com.sydevio.carmanager.R;
import com.sydevio.carmanager.entity.CheckableListItem;
import com.sydevio.carmanager.entity.GpsWarningType;
import com.sydevio.carmanager.utils.GpsInfoUtil;

import java.util.ArrayList;
import java.util.Arrays;

public class GPSModel {
    //获取报警类型列表
    public static ArrayList<GpsWarningType> getWarningTypeList(int gpsModelId){
        // Builds one GpsWarningType per alarm code the model supports, in the order
        // getAlarmTypeCodeArray returns them, and takes each name from the shared code-to-name
        // array.
        ArrayList<GpsWarningType> warningTypeList=new ArrayList<>();
        SparseArray<String> gpsTypeArray=GpsInfoUtil.getAlarmTypeStrArray();
        int[] warningTypeIdArray=GpsInfoUtil.getAlarmTypeCodeArray(gpsModelId);
        GpsWarningType gpsWarningType;
        String str;

        for (int i = 0; i <warningTypeIdArray.length ; i++) {
            // Each code returned for the model needs an entry in the name array, because str is
            // dereferenced by the equals calls below.
            str=gpsTypeArray.get(warningTypeIdArray[i]);
            // The third constructor argument is false only for the alarm named 分离报警 and true for
            // every other name.
            gpsWarningType=new GpsWarningType(warningTypeIdArray[i],str,
                    !str.equals("分离报警"));
            //根据gps型号和报警类型，设置某些报警的显示状态
            if(str.equals("断电报警")){
                // 断电报警 is set checked only for the model ids listed, and unchecked for all others.
                gpsWarningType.setChecked(
                        gpsModelId==4||
                                gpsModelId==23||
                                gpsModelId==12||
                                gpsModelId==17||
                                gpsModelId==18||
                                gpsModelId==27||
                                gpsModelId==28||
                                gpsModelId==31||
                                gpsModelId==37||
                                gpsModelId==38||
                                gpsModelId==39||
                                gpsModelId==42||
                                gpsModelId==43||
                                gpsModelId==44||
                                gpsModelId==63
                );
            }else if(str.equals("低电压报警")){
                // 低电压报警 works the other way round: it is checked for every model except the ids
                // listed here.
                gpsWarningType.setChecked(
                        gpsModelId!=7&&
                                gpsModelId!=9&&
                                gpsModelId!=13&&
                                gpsModelId!=16&&
                                gpsModelId!=20&&
                                gpsModelId!=22&&
                                gpsModelId!=24&&
                                gpsModelId!=25&&
                                gpsModelId!=32&&
                                gpsModelId!=33&&
                                gpsModelId!=64
                );

            }

            // Alarms other than the two names tested above keep the checked state the constructor
            // gave them.
            warningTypeList.add(gpsWarningType);

        }
        return warningTypeList;
    }

    public static String getWarningTypeName(int code){
        // SparseArray.get returns null for a key it does not hold, so an unknown code yields the
        // 未知报警类型 fallback.
        String warningTypeName= GpsInfoUtil.getAlarmTypeStrArray().get(code);
        if(warningTypeName==null){
            return "未知报警类型";
        }
        return warningTypeName;
    }

    /**
     * for 上传时间选择列表
     */
    public static ArrayList<CheckableListItem> getWeekModeWeekList(){
        // Ids 1 to 7 run from Monday to Sunday, and all start unchecked. The order matters because
        // initWeekModeWeekSelect addresses items by position 0 to 6. getWeekgetWeekModeWeekValue
        // writes the ids back out as digits.
        ArrayList<CheckableListItem> weekList=new ArrayList<>();
        weekList.add(new CheckableListItem(1,"星期一",false));
        weekList.add(new CheckableListItem(2,"星期二",false));
        weekList.add(new CheckableListItem(3,"星期三",false));
        weekList.add(new CheckableListItem(4,"星期四",false));
        weekList.add(new CheckableListItem(5,"星期五",false));
        weekList.add(new CheckableListItem(6,"星期六",false));
        weekList.add(new CheckableListItem(7,"星期日",false));
        return weekList;
    }

    /**
     * Produces 22 labels from 2:00 to 23:00, so index i means hour i+2. getWeekModeTimeValue
     * builds the same range and turns an index back into the bare hour.
     */
    public static ArrayList<String> getWeekModeTimeList(){
        ArrayList<String> timeList=new ArrayList<>();
        for(int i=2;i<24;i++){
            timeList.add(i+":00");
        }
        return timeList;
    }

    /**
     * 设置已选时间
     */
    public static void initWeekModeWeekSelect(String weekValueCode, ArrayList<CheckableListItem> list){

        // Each digit 1 to 7 checks the item at position digit-1, and any other character is
        // skipped. For example, "135" checks Monday, Wednesday and Friday. Items are only ever
        // checked, never cleared, so a list that is reused keeps its earlier selections. The list
        // must hold at least seven items in the order getWeekModeWeekList builds them.
        for (int i = 0; i <weekValueCode.length() ; i++) {
            String code=weekValueCode.charAt(i)+"";
            if(code.equals("1")){
                list.get(0).setChecked(true);
            }else if(code.equals("2")){
                list.get(1).setChecked(true);
            }else if(code.equals("3")){
                list.get(2).setChecked(true);
            }else if(code.equals("4")){
                list.get(3).setChecked(true);
            }else if(code.equals("5")){
                list.get(4).setChecked(true);
            }else if(code.equals("6")){
                list.get(5).setChecked(true);
            }else if(code.equals("7")){
                list.get(6).setChecked(true);
            }
        }
    }

    /**
     * Joins one character from each checked label with "、" in list order. For example, Monday,
     * Wednesday and Friday checked give "一、三、五", and nothing checked gives an empty string.
     */
    public static String getWeekModeWeekSelectedStr(ArrayList<CheckableListItem> list){
        String str="";
        for (int i = 0; i <list.size() ; i++) {
            if(list.get(i).isChecked()){
                if(!str.equals("")){
                    str=str+"、";
                }
                // charAt(2) takes the third character of a label such as "星期三", so every label
                // needs at least three characters.
                str=str+list.get(i).getContent().charAt(2);
            }

        }

        return str;
    }
    /**
     * Produces the same 2:00 to 23:00 range that getLongStandbyTimeValue turns back into an hour.
     */
    public static ArrayList<String> getLongStandbyTimeList(){
        ArrayList<String> timeList=new ArrayList<>();
        for(int i=2;i<24;i++){
            timeList.add(i+":00");
        }
        return timeList;
    }
    /**
     * Each slot index passed to getContinuousWorkTimeValue refers to this 2:00 to 23:00 list.
     */
    public static ArrayList<String> getContinuousWorkTimeList(){
        ArrayList<String> timeList=new ArrayList<>();
        for(int i=2;i<24;i++){
            timeList.add(i+":00");
        }
        return timeList;
    }
    /**
     * Labels line up by position with getPartTimeValue, so "12次" at index 4 maps to "12".
     */
    public static ArrayList<String> getPartTimeList(){
        ArrayList<String> timeList=new ArrayList<>();
        timeList.addAll(Arrays.asList("2次","4次","6次","8次","12次","24次"));
        return timeList;
    }
    /**
     * Labels line up with the seconds in getReturnTimeIntervalValue; for example, "10M" at index 2
     * gives 600.
     */
    public static ArrayList<String> getReturnTimeIntervalList(){
        ArrayList<String> intervalList=new ArrayList<>();
        intervalList.addAll(Arrays.asList("30S","60S","10M","20M","30M"));
        return intervalList;
    }
    /**
     * This variant adds 3M and 5M. It pairs with getReturnTimeIntervalValue2, where "3M" at index
     * 2 gives 180.
     */
    public static ArrayList<String> getReturnTimeIntervalList2(){
        ArrayList<String> intervalList=new ArrayList<>();
        intervalList.addAll(Arrays.asList("30S","60S","3M","5M","10M","30M"));
        return intervalList;
    }

    /**
     * Returns 0 when the model has no follow-mode array or is model 19; otherwise it returns
     * element 0 of the array.
     */
    public static int getMinReturnTimeInterval(int gpsModelId){
        int[] modeData= GpsInfoUtil.GpsWirelessSelectionData.getFollowModeDataArray(gpsModelId);
        if(modeData==null||gpsModelId==19){
            return 0;
        }
        return modeData[0];
    }
    /**
     * Uses the same fallback as the minimum, but reads element 1 of the array.
     */
    public static int getMaxReturnTimeInterval(int gpsModelId){
        int[] modeData= GpsInfoUtil.GpsWirelessSelectionData.getFollowModeDataArray(gpsModelId);
        if(modeData==null||gpsModelId==19){
            return 0;
        }
        return modeData[1];
    }
    /**
     * Returns 0 when there is no array or the model is 9, 34, 36 or 40. Models 19, 60 and 62 read
     * elements 0 and 1, the same pair the interval bounds use. Every other model reads elements 2
     * and 3, so its array must have at least four entries.
     */
    public static int getMinReturnTimeDuration(int gpsModelId){
        int[] modeData= GpsInfoUtil.GpsWirelessSelectionData.getFollowModeDataArray(gpsModelId);
        if(modeData==null||
                gpsModelId==9||gpsModelId==34||
                gpsModelId==36||gpsModelId==40){
            return 0;
        }
        if(gpsModelId==19||gpsModelId==60||
                gpsModelId==62){
            return modeData[0];
        }
        return modeData[2];
    }
    /**
     * Mirrors getMinReturnTimeDuration, reading element 1 or element 3 in place of element 0 or
     * element 2.
     */
    public static int getMaxReturnTimeDuration(int gpsModelId){
        int[] modeData= GpsInfoUtil.GpsWirelessSelectionData.getFollowModeDataArray(gpsModelId);
        if(modeData==null||
                gpsModelId==9||gpsModelId==34||
                gpsModelId==36||gpsModelId==40){
            return 0;
        }
        if(gpsModelId==19||gpsModelId==60||
                gpsModelId==62){
            return modeData[1];
        }
        return modeData[3];
    }

    /**
     * The switch covers the same twelve models as isMultidayUploadModeAvailable. Any other id
     * leaves both bounds at 0, and the loop then yields the single entry "0天".
     */
    public static ArrayList<String> getMultidayUploadDayList(int gpsModelId){
        ArrayList<String> dayList=new ArrayList<>();
        int minDay=0;
        int maxDay=0;
        switch (gpsModelId){
            case 13:
                minDay=2;
                maxDay=6;
                break;
            case 19:
                minDay=2;
                maxDay=7;
                break;
            case 35:
                minDay=2;
                maxDay=15;
                break;
            case 63:
            case 64:
                minDay=2;
                maxDay=20;
                break;
            case 14:
            case 22:
            case 24:
            case 25:
            case 32:
            case 33:
            case 58:
                minDay=2;
                maxDay=30;
                break;
            default:
                break;
        }
        // The loop is inclusive at both ends; for example, model 13 gives "2天" through "6天", which
        // is five entries.
        for (int i = minDay; i <=maxDay; i++) {
            dayList.add(i+"天");
        }
        return dayList;
    }
    /**
     * Pairs with getMultidayUploadTimeValue, where index i means hour i+2.
     */
    public static ArrayList<String> getMultidayUploadTimeList(){
        ArrayList<String> timeList=new ArrayList<>();
        for(int i=2;i<24;i++){
            timeList.add(i+":00");
        }
        return timeList;
    }
    /**
     * Produces 30 labels from 1日 to 30日, so index i means day i+1, matching
     * getMouthRepaymentDayValue.
     */
    public static ArrayList<String> getMouthRepaymentDayList(){
        ArrayList<String> dayList=new ArrayList<>();
        for(int i=1;i<31;i++){
            dayList.add(i+"日");
        }
        return dayList;
    }
    /**
     * Pairs with getMouthRepaymentTimeValue over the same 2 to 23 hour range.
     */
    public static ArrayList<String> getMouthRepaymentTimeList(){
        ArrayList<String> timeList=new ArrayList<>();
        for(int i=2;i<24;i++){
            timeList.add(i+":00");
        }
        return timeList;
    }

    /**
     * Has the same day range as the repayment list and pairs with getWakeupDayValue.
     */
    public static ArrayList<String> getWakeupDayList(){
        ArrayList<String> dayList=new ArrayList<>();
        for(int i=1;i<31;i++){
            dayList.add(i+"日");
        }
        return dayList;
    }
    /**
     * Pairs with getWakeupTimeValue over the hours 2 to 23.
     */
    public static ArrayList<String> getWakeupTimeList(){
        ArrayList<String> timeList=new ArrayList<>();
        for(int i=2;i<24;i++){
            timeList.add(i+":00");
        }
        return timeList;
    }

    /**
     * Labels line up with getUploadTimeIntervalValue, so "15秒" at index 1 maps to "15".
     */
    public static ArrayList<String> getUploadTimeIntervalList(){
        ArrayList<String> intervalList=new ArrayList<>();
        intervalList.addAll(Arrays.asList("10秒","15秒","30秒"));
        return intervalList;
    }

    /**
     * indexOf compares with equals. A stored string that is not in the list, including null,
     * selects index 0, the first option. The index getters below follow the same rule for their
     * own lists.
     */
    public static int getLongStandbyIndex(String str){
        int index=getLongStandbyTimeList().indexOf(str);
        if(index==-1){
            index=0;
        }
        return index;
    }
    public static int getContinuousWorkIndex(String str){
        int index=getContinuousWorkTimeList().indexOf(str);
        if(index==-1){
            index=0;
        }
        return index;
    }
    public static int getPartTimeIndex(String str){
        int index=getPartTimeList().indexOf(str);
        if(index==-1){
            index=0;
        }
        return index;
    }
    public static int getReturnTimeIntervalIndex(String str){
        int index=getReturnTimeIntervalList().indexOf(str);
        if(index==-1){
            index=0;
        }
        return index;
    }
    public static int getReturnTimeIntervalIndex2(String str){
        int index=getReturnTimeIntervalList2().indexOf(str);
        if(index==-1){
            index=0;
        }
        return index;
    }
    /**
     * Pass the same gpsModelId that built the picker, because the list's range depends on the
     * model.
     */
    public static int getMultidayUploadDayIndex(int gpsModelId,String str){
        int index=getMultidayUploadDayList(gpsModelId).indexOf(str);
        if(index==-1){
            index=0;
        }
        return index;
    }

    public static int getMultidayUploadTimeIndex(String str){
        int index=getMultidayUploadTimeList().indexOf(str);
        if(index==-1){
            index=0;
        }
        return index;
    }
    public static int getMouthRepaymentDayIndex(String str){
        int index=getMouthRepaymentDayList().indexOf(str);
        if(index==-1){
            index=0;
        }
        return index;
    }
    public static int getMouthRepaymentTimeIndex(String str){
        int index=getMouthRepaymentTimeList().indexOf(str);
        if(index==-1){
            index=0;
        }
        return index;
    }
    public static int getWakeupDayIndex(String str){
        int index=getWakeupDayList().indexOf(str);
        if(index==-1){
            index=0;
        }
        return index;
    }
    public static int getWakeupTimeIndex(String str){
        int index=getWakeupTimeList().indexOf(str);
        if(index==-1){
            index=0;
        }
        return index;
    }

    public static int getWeekModeTimeIndex(String str){
        int index=getWeekModeTimeList().indexOf(str);
        if(index==-1){
            index=0;
        }
        return index;
    }
    public static int getUploadTimeIntervalIndex(String str){
        int index=getUploadTimeIntervalList().indexOf(str);
        if(index==-1){
            index=0;
        }
        return index;
    }
    /**
     * The index must be 0 to 2, because ArrayList.get throws for any other value.
     */
    public static String getUploadTimeIntervalValue(int index){
        ArrayList<String> valueList=new ArrayList<>();
        valueList.addAll(Arrays.asList("10","15","30"));
        return valueList.get(index);
    }

    /**
     * Index i gives hour i+2 as a string; for example, index 3 gives "5".
     */
    public static String getLongStandbyTimeValue(int index){
        ArrayList<String> valueList=new ArrayList<>();
        for(int i=2;i<24;i++){
            valueList.add(i+"");
        }
        return valueList.get(index);
    }

    /**
     * Each argument is an index into the 2 to 23 hour list. Results are joined with ";". For
     * example, (1, 4, 0, 0, 0) gives "3;6".
     */
    public static String getContinuousWorkTimeValue(int hour,int minute1,int minute2,int minute3,int minute4){
        ArrayList<String> valueList=new ArrayList<>();
        for(int i=2;i<24;i++){
            valueList.add(i+"");
        }
        // The first slot is always included, even when its index is 0, which means 2:00.
        String value=""+valueList.get(hour);
        // A zero index marks a later slot as unused. For that reason 2:00, at index 0, can only
        // appear in the first slot.
        if(minute1!=0){
            value=value+";"+valueList.get(minute1);
        }
        if(minute2!=0){
            value=value+";"+valueList.get(minute2);
        }
        if(minute3!=0){
            value=value+";"+valueList.get(minute3);
        }
        if(minute4!=0){
            value=value+";"+valueList.get(minute4);
        }

        return value;

    }

    /**
     * Index i returns the count from the getPartTimeList label at the same position, without the 次
     * suffix.
     */
    public static String getPartTimeValue(int index){
        ArrayList<String> valueList=new ArrayList<>();
        valueList.addAll(Arrays.asList("2","4","6","8","12","24"));
        return valueList.get(index);
    }

    /**
     * Returns seconds; for example, index 3 ("20M") gives 1200.
     */
    public static int getReturnTimeIntervalValue(int index){
        ArrayList<Integer> valueList=new ArrayList<>();
        valueList.addAll(Arrays.asList(30,60,600,1200,1800));
        return valueList.get(index);
    }

    /**
     * Uses the same scale in seconds over the longer list; for example, index 3 ("5M") gives 300.
     */
    public static int getReturnTimeIntervalValue2(int index){
        ArrayList<Integer> valueList=new ArrayList<>();
        valueList.addAll(Arrays.asList(30,60,180,300,600,1800));
        return valueList.get(index);
    }

    /**
     * Index i gives day i+2. The switch only lowers the upper bound, so model 35 accepts indices 0
     * to 13, and index 13 gives "15".
     */
    public static String getMultidayUploadDayValue(int gpsModelId,int index){
        ArrayList<String> valueList=new ArrayList<>();
        int minDay=2;
        int maxDay=30;
        switch (gpsModelId){
            case 13:
                maxDay=6;
                break;
            case 19:
                maxDay=7;
                break;
            case 35:
                maxDay=15;
                break;
            default:
                break;
        }
        for (int i = minDay; i <=maxDay; i++) {
            valueList.add(i+"");
        }
        return valueList.get(index);
    }

    /**
     * Index i gives hour i+2, matching the upload time labels.
     */
    public static String getMultidayUploadTimeValue(int index){
        ArrayList<String> valueList=new ArrayList<>();
        for(int i=2;i<24;i++){
            valueList.add(i+"");
        }
        return valueList.get(index);
    }

    /**
     * Index i gives day i+1; for example, index 0 gives "1".
     */
    public static String getMouthRepaymentDayValue(int index){
        ArrayList<String> valueList=new ArrayList<>();
        for(int i=1;i<31;i++){
            valueList.add(i+"");
        }
        return valueList.get(index);
    }

    /**
     * Index i gives hour i+2 for the repayment time.
     */
    public static String getMouthRepaymentTimeValue(int index){
        ArrayList<String> valueList=new ArrayList<>();
        for(int i=2;i<24;i++){
            valueList.add(i+"");
        }
        return valueList.get(index);
    }

    /**
     * Index i gives day i+1 for the wakeup day.
     */
    public static String getWakeupDayValue(int index){
        ArrayList<String> valueList=new ArrayList<>();
        for(int i=1;i<31;i++){
            valueList.add(i+"");
        }
        return valueList.get(index);
    }

    /**
     * Index i gives hour i+2 for the wakeup time.
     */
    public static String getWakeupTimeValue(int index){
        ArrayList<String> valueList=new ArrayList<>();
        for(int i=2;i<24;i++){
            valueList.add(i+"");
        }
        return valueList.get(index);
    }

    /**
     * Concatenates the ids of the checked items in list order. For example, Monday, Wednesday and
     * Friday give "135", the same string format that initWeekModeWeekSelect reads back.
     */
    public static String getWeekgetWeekModeWeekValue(ArrayList<CheckableListItem> list){
        String value="";
        for(int i=0;i<list.size();i++){
            if(list.get(i).isChecked()){
                value=value+list.get(i).getId();
            }
        }
        return value;
    }

    /**
     * Index i gives hour i+2 for the week mode upload time.
     */
    public static String getWeekModeTimeValue(int index){
        ArrayList<String> valueList=new ArrayList<>();
        for(int i=2;i<24;i++){
            valueList.add(i+"");
        }
        return valueList.get(index);
    }

    /**
     * The status is turned into a string for the switch. Codes 2 to 9 get their own name, and any
     * other value, such as 0, 1 or a negative, falls back to 行驶. getGpsStatusBackground uses the
     * same codes, so the two switches must change together.
     */
    public static String getGpsStatus(int status){
        String statusName="行驶";
        switch (status+""){
            // 2 停车
            case "2":
                statusName="停车";
                break;
            // 3 报警
            case "3":
                statusName="报警";
                break;
            // 4 离线
            case "4":
                statusName="离线";
                break;
            // 5 参考
            case "5":
                statusName="参考";
                break;
            // 6 基站
            case "6":
                statusName="基站";
                break;
            // 7 休眠
            case "7":
                statusName="休眠";
                break;
            // 8 异常
            case "8":
                statusName="异常";
                break;
            // 9 WIFI
            case "9":
                statusName="WIFI";
                break;

            default:
                statusName="行驶";
                break;

        }
        return statusName;
    }
    /**
     * Chooses the background drawable for each status code that getGpsStatus names, using the same
     * 行驶 fallback for unlisted codes.
     */
    public static int getGpsStatusBackground(int status){
        int background=R.drawable.circle_xingshi_bg;
        switch (status+""){
            // 2 停车
            case "2":
                background=R.drawable.circle_tingche_bg;
                break;
            // 3 报警
            case "3":
                background=R.drawable.circle_baojing_bg;
                break;
            // 4 离线
            case "4":
                background=R.drawable.circle_lixian_bg;
                break;
            // 5 参考
            case "5":
                background=R.drawable.circle_cankao_bg;
                break;
            // 6 基站
            case "6":
                background=R.drawable.circle_jizhan_bg;
                break;
            // 7 休眠
            case "7":
                background=R.drawable.circle_xiumian_bg;
                break;
            // 8 异常
            case "8":
                background=R.drawable.circle_yichang_bg;
                break;
            // 9 WIFI
            case "9":
                background=R.drawable.circle_wifi_bg;
                break;

            default:
                background=R.drawable.circle_xingshi_bg;
                break;

        }
        return background;
    }


    /**
     * Reports true for 24 model ids that support the long standby setting.
     */
    public static boolean islongStandbyModeAvailable(int gpsModelId){
        return gpsModelId==2||gpsModelId==6
                ||gpsModelId==7||gpsModelId==8
                ||gpsModelId==9  ||gpsModelId==13
                ||gpsModelId==14  ||gpsModelId==19
                ||gpsModelId==20||gpsModelId==22
                ||gpsModelId==24  ||gpsModelId==25
                ||gpsModelId==26 ||gpsModelId==32
                ||gpsModelId==33 ||gpsModelId==34
                ||gpsModelId==35 ||gpsModelId==36
                ||gpsModelId==40 ||gpsModelId==58
                ||gpsModelId==60 ||gpsModelId==62
                ||gpsModelId==63 ||gpsModelId==64;
    }

    /**
     * Gives the models for which the continuous work setting is offered.
     */
    public static boolean isContinuousWorkModeAvailable(int gpsModelId){
        return  gpsModelId==2 ||gpsModelId==9
                ||gpsModelId==13
                ||gpsModelId==14 ||gpsModelId==16
                ||gpsModelId==19 ||gpsModelId==20
                ||gpsModelId==22 ||gpsModelId==24
                ||gpsModelId==25||gpsModelId==32
                ||gpsModelId==33||gpsModelId==34
                ||gpsModelId==35||gpsModelId==36
                ||gpsModelId==60||gpsModelId==62;
    }

    /**
     * Each pair must rise strictly unless the later value is 0. For example, (1, 3, 0, 0, 0)
     * passes and (3, 1, 0, 0, 0) fails. A 0 followed by a larger value also passes, because 0 is
     * less than that value.
     */
    public static boolean isContinuousWorkTimeAscend(int continuousWorkTime1,int continuousWorkTime2,int continuousWorkTime3,int continuousWorkTime4,int continuousWorkTime5){
        return (continuousWorkTime1<continuousWorkTime2||continuousWorkTime2==0)
                &&(continuousWorkTime2<continuousWorkTime3||continuousWorkTime3==0)
                &&(continuousWorkTime3<continuousWorkTime4||continuousWorkTime4==0)
                &&(continuousWorkTime4<continuousWorkTime5||continuousWorkTime5==0);
    }
    /**
     * Marks the models whose continuous work setting uses five time slots.
     */
    public static boolean continuousWorkModeHaveFive(int gpsModelId){
        return  gpsModelId==7 ||gpsModelId==13
                ||gpsModelId==16 ||gpsModelId==20
                ||gpsModelId==22  ||gpsModelId==24;
    }

    /**
     * Covers the same model set as isWiredDevice with one addition, model 63.
     */
    public static boolean isUploadTimeIntervalAvailable(int gpsModelId){
        switch (gpsModelId){
            case 1:
            case 3:
            case 4:
            case 5:
            case 10:
            case 11:
            case 12:
            case 15:
            case 17:
            case 18:
            case 21:
            case 23:
            case 27:
            case 28:
            case 31:
            case 37:
            case 38:
            case 39:
            case 43:
            case 44:
            case 59:
            case 61:
            case 63:
            case 68:
            case 69:
                return  true;
            default:
                break;
        }
        return false;
    }

    /**
     * Only model 58 returns true.
     */
    public static boolean isEndTime(int gpsModelId) {
        return gpsModelId == 58;
    }

    public static boolean isWiredDevice(int gpsModelId){
        switch (gpsModelId){
            case 1:
            case 3:
            case 4:
            case 5:
            case 10:
            case 11:
            case 12:
            case 15:
            case 17:
            case 18:
            case 21:
            case 23:
            case 27:
            case 28:
            case 31:
            case 37:
            case 38:
            case 39:
            case 43:
            case 44:
            case 59:
            case 61:
            case 68:
            case 69:
            return  true;

            default:
                break;
        }
        return false;
    }

    /**
     * Only models 41, 42 and 57 return true.
     */
    public static boolean isPowerSavingAvailable(int gpsModelId){
        switch (gpsModelId){
            case 41:
            case 42:
            case 57:
                return  true;

            default:
                break;
        }

        return false;
    }
    /**
     * Lists the models that offer the week mode served by the week list methods above.
     */
    public static boolean isWeekModeAvailable(int gpsModelId){
        return gpsModelId==9||gpsModelId==25
                ||gpsModelId==26||gpsModelId==32
                ||gpsModelId==33||gpsModelId==34
                ||gpsModelId==35||gpsModelId==36
                ||gpsModelId==60||gpsModelId==62;
    }

    /**
     * Lists the models that offer the part time mode driven by getPartTimeList.
     */
    public static boolean isPartTimeModeAvailable(int gpsModelId){
        return gpsModelId==6
                ||gpsModelId==7||gpsModelId==13
                ||gpsModelId==16||gpsModelId==20
                ||gpsModelId==22||gpsModelId==24
                ||gpsModelId==25||gpsModelId==26
                ||gpsModelId==32||gpsModelId==33
                ||gpsModelId==34||gpsModelId==36
                ||gpsModelId==40||gpsModelId==58
                ||gpsModelId==64;
    }
    /**
     * Lists the models with the monthly repayment mode, which isWakeupModeAvailable reuses.
     */
    public static boolean isMouthRepaymentModeAvailable(int gpsModelId){
        return gpsModelId==20||gpsModelId==22
                ||gpsModelId==24;
    }
    // The wakeup mode shares the monthly day list of the repayment mode, and the same models.
    public static boolean isWakeupModeAvailable(int gpsModelId){
        return isMouthRepaymentModeAvailable(gpsModelId);
    }
    public static boolean isOtherFollowModeAvailable(int gpsModelId){
        return gpsModelId==6;
    }
    /**
     * Its model set matches the non-default cases in getMultidayUploadDayList, so an available
     * model never gets the "0天" list.
     */
    public static boolean isMultidayUploadModeAvailable(int gpsModelId){
        return gpsModelId==13||gpsModelId==14||gpsModelId==19||gpsModelId==22
                ||gpsModelId==24||gpsModelId==25||gpsModelId==32
                ||gpsModelId==33   ||gpsModelId==35
                ||gpsModelId==58 ||gpsModelId==63
                ||gpsModelId==64;

    }
    /**
     * Only models 41 and 42 return true.
     */
    public static boolean isExerciseAvailable(int gpsModelId){
        return gpsModelId==41||gpsModelId==42;
    }

    public static boolean isTip(int gpsModeId) {
        return gpsModeId == 64;
    }

    /**
     * The switch returns directly, so any id not listed yields false.
     */
    public static boolean isFollowModeAvailable(int gpsModeId) {
        switch (gpsModeId) {
            case 2:
            case 7:
            case 8:
            case 9:
            case 13:
            case 14:
            case 16:
            case 19:
            case 20:
            case 22:
            case 24:
            case 25:
            case 26:
            case 32:
            case 33:
            case 34:
            case 35:
            case 36:
            case 40:
            case 58:
            case 60:
            case 62:
            case 64:
                return true;
            default:
                return false;
        }
    }

    public static boolean isConditionalMode(int gpsModelId) {
        return gpsModelId == 63;
    }


}
