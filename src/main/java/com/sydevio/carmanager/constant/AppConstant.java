/*
 * Holds app-wide constants plus three mutable static fields for the current user. Any code can
 * read or overwrite those user fields. Most members are fixed string keys or int codes. The user
 * fields keep their initial values until something assigns them.
 */
package com.sydevio.carmanager.constant;

public class AppConstant {
    /**
     * Static and non-final, so one copy is shared across the whole process and a change made
     * anywhere is seen by every reader.
     */
    public static int userId = 0;
    public static String userCode = "";
    public static String userName = "";

    public static final String URL = "url";
    public static final String TITLE = "title";
    public static final String TYPE = "type";
    public static final String INSTALL_ORDER="install_order";
    public static final String GPS_ID="gpsid";
    public static final String BIND_CSU_ID="userId";
    public static final String GPS_NAME="gpsname";
    public static final String ORDER="order";
    public static final String ID="id";
    public static final String List="list";
    public static final String BIND="Bind";
    public static final String GPS_MODE="gpsmode";//硬件类型
    public static final String GPS_MODE_PARTTIME_TIMES="gps_parttime_times";//设置任务次数
    public static final String EDIT="edit";
    public static final String ITEM="item";
    public static final String NOTIFY="";
    public static final String CUSTOM_SOUND="custom_sound";
    public static final String SOUND = "sound";
    public static final String VIBRATOR = "vibrator";
    public static final String DEFAULTE = "default";
    public static final String SEARCH_HISTORY="search_history";

    /**
     * These are boxed Integer rather than int, so equals compares them by value while == between
     * two Integer references compares identity.
     */
    public static final Integer MAP_BAIDU=1;//百度地图
    public static final Integer MAP_GAODE=2;//高德地图

    public static final String AFTER_LOAN_TYPE_ANFANG = "AN_FANG";
    public static final String AFTER_LOAN_TYPE_ZHUICHE = "ZHUI_CHE";
    /**
     * Five numbered account and password key pairs, each pair using the same digit in both the
     * constant names and their string values.
     */
    public static final String ACCOUNT1="account1";
    public static final String PASSWD1="passwd1";
    public static final String ACCOUNT2="account2";
    public static final String PASSWD2="passwd2";
    public static final String ACCOUNT3="account3";
    public static final String PASSWD3="passwd3";
    public static final String ACCOUNT4="account4";
    public static final String PASSWD4="passwd4";
    public static final String ACCOUNT5="account5";
    public static final String PASSWD5="passwd5";
    /**
     * These codes are not ordered by severity: success is 2, error is 4, and warnings take 1, 3, 5
     * and 6, so checks must match exact values rather than numeric ranges.
     */
    public static final int ONE_STEP_TEST_SUCCEED = 2;
    public static final int ONE_STEP_TEST_WARNING1 = 1;
    public static final int ONE_STEP_TEST_WARNING3 = 3;
    public static final int ONE_STEP_TEST_WARNING5 = 5;
    public static final int ONE_STEP_TEST_WARNING6 =  6;
    public static final int ONE_STEP_TEST_ERROR = 4;
    public static final int SEARCH_VEHICLE = 17;
    public static final int SEARCH_VEHICLE_SUCCEED = 18;

    /**
     * Address types and warning types both reuse the values 1 and 2, so a bare int cannot tell
     * which group it belongs to.
     */
    public static final int ADDRESS_TYPE_HOME = 1;
    public static final int ADDRESS_TYPE_COMPANY = 2;

    public static final int WARNING_TYPE_FUNCTION = 1;
    public static final int WARNING_TYPE_SYSTEM = 2;
}
