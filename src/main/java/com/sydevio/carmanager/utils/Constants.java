/*
 * Holds the addresses the app talks to as string constants: a few complete addresses with their
 * own hosts or ports, and many relative action paths grouped by feature. The relative paths all
 * start with a slash and BASE_URL has no trailing slash, so concatenating BASE_URL with a path
 * gives a complete address. No method reads or changes these values. They are compile-time
 * constants, so every class that uses one copies the value when it is built and must be rebuilt
 * after a change here.
 */
package com.sydevio.carmanager.utils;

public class Constants {

    /**
     * A complete page address with its own port; unlike the action paths below, it needs no
     * BASE_URL prefix.
     */
    public static final String SHARE_LOCATION_URL = "http://www.vehicle-share.example:8280/vehicle_client/weChat/position.html";
    /**
     * Every relative action path below resolves against this root; it ends without a slash because
     * each path supplies its own leading one.
     */
    public static final String BASE_URL = "http://www.vehicle-service.example/vehicle_client";

    /**
     * Image removal uses a separate port and also ends without a slash, so a path or file name
     * joined to it needs a leading one.
     */
    public static final String PHOTO_DELETE_BASE_URL = "http://www.vehicle-share.example:1742/img";
    /**
     * The cell-location query is split across this constant and the next: this part ends with a
     * comma and the next begins with one, so a caller places its own comma-separated values
     * between them to complete the query string.
     */
    public static final String ACTION_JIZHAN_LOC = "http://vip.cellocation.com/loc/YOUR_API_KEY.php?cl=460,0,";
    /**
     * Closes the query and asks for a JSON response.
     */
    public static final String ACTION_JIZHAN_LOC_DETAIL = ",0&output=json";


    /**
     * 推送最新安装订单的接口
     */
    public static final String ADD_INSTALL_CUSTOMER = "http://api.partner-callback.example/callback/thirdparty/gpsCallBack.json";

    /**
     * 登录注册
     */
    public static final String ACITON_LOGIN_REGISTRE = "/login/register";
    /**
     * Two distinct check paths exist side by side; changing one does not affect code that uses the
     * other.
     */
    public static final String ACITON_NEW_LOGIN_CHECK = "/login/new_check";
    public static final String ACITON_LOGIN_CHECK = "/login/check";
    public static final String ACITON_LOGIN_LOGOUT = "/login/logOut";

    /**
     * 车辆监控
     */
    public static final String ACITON_MONITOR_ADD_GROUP = "/monitor/addGroup";  // 增加用户车组
    public static final String ACITON_MONITOR_DEL_GROUP = "/monitor/delGroup";  // 删除车组
    public static final String ACITON_MONITOR_UPDATE_GROUP = "/monitor/updateGroup";  // 修改车组
    public static final String ACITON_MONITOR_SET_GPSGROUP = "/monitor/setGpsGroup";  // 设置Gps所属车组
    public static final String ACITON_MONITOR_SAVE_WORK_PATTERN = "/monitor/saveWorkPattern";  // 设置设备工作模式
    public static final String ACITON_MONITOR_SAVE_GPS_BT_INTERVAL = "/monitor/saveGpsBtInterval";
    public static final String ACITON_MONITOR_GET_GROUP_LIST = "/monitor/getGroupGpsList";  // 获取车组分组列表
    public static final String ACITON_MONITOR_GET_CLIENT_LIST = "/monitor/getClientList";  // 获取客户中心 车辆列表
    public static final String ACTION_MONITOR_GET_GPS_BASE_POSITION_LIST = "/monitor/getGpsBasePosList";  // 获取基站订位列表
    public static final String ACITON_MONITOR_GET_CLIENT_GROUP = "/monitor/getClientGroup";  // 获取立车中的车组列表
    public static final String ACITON_MONITOR_GET_CLIENT_UNBIND_GPS = "/monitor/getClientUnBindGps";  // 获取该客户下未绑定的Gps
    public static final String ACITON_MONITOR_GET_CLIENT_GROUP_GPS = "/monitor/getClientGroupGps";  // 获取该组下的Gps列表
    public static final String ACITON_MONITOR_UPDATE_REMARK = "/monitor/updateRemark";  // 客户中心更新项目备注
    /**
     * Although grouped with monitoring, this path and the alarm info path below are under
     * /message, not /monitor.
     */
    public static final String ACITON_MESAGE_UPDATE_STATUS = "/message/updateAlarmStatus"; //更新报警状态
    public static final String ACITON_MONITOR_GET_GPS_TRACK = "/monitor/getGpsTrack";  // 回放历史轨迹
    public static final String ACITON_MESAGE_ALARM_INFO = "/message/getAlarmInfoV3";  //首页 车辆消息接口
    /**
     * Both constants hold the identical path, so nothing in the address tells the two kinds of
     * message apart, and editing one leaves the other unchanged.
     */
    public static final String ACITON_MESAGE_NOTICE_INFO = "/message/getAlarmInfoV3";  //首页 系统消息接口 与车辆消息为同一接口
    public static final String ACITON_MONITOR_GET_GPS_PLAY_BACK = "/monitor/getGpsPlayBack";  //回放轨迹
    /**
     * Uses the /vehicleGps prefix rather than /monitor like its neighbours.
     */
    public static final String ACTION_MORE_GPS_LOCK = "/vehicleGps/deblock";  // 解除封锁车
    public static final String ACITON_MONITOR_SET_GPS_KYEPOINT = "/monitor/setGpsKeyPoint";  //点穴铁塔（设备绑定）
    public static final String ACITON_MONITOR_UPDATE_MOVE_MSG = "/monitor/updateMoveMsg";  //车辆移动消息确认
    public static final String ACTION_FENCE_SAVE_FENCE = "/monitor/saveFence";  //保存电子围栏
    public static final String ACTION_FENCE_DELETE_FENCE = "/monitor/delFence";  //删除电子围栏
    public static final String ACTION_FENCE_GET_FENCE = "/monitor/getFence";  //获取电子围栏
    public static final String ACTION_CUSTOMER_SOUND = "/message/setUserAlarmReceiveSound";  //设置是否接受声音报警
    public static final String ACTION_CUSTOMER_DELETE = "/customer/delete";  //删除客户
    /**
     * This run of visit and vehicle-search paths all sits under /afterLoan, so a change to that
     * prefix touches every line through ACTION_GET_VEHICLE.
     */
    public static final String ACTION_UPDATE_INVESTIGATE= "/afterLoan/updateInvestigate";  //修改走访信息
    public static final String ACTION_ADD_INVESTIGATE = "/afterLoan/addInvestigate";  //添加走访信息
    public static final String ACTION_FIND_INVESTIGATE_LIST = "/afterLoan/findInvestigateList";  //走访列表
    public static final String ACTION_GET_INVESTIGATE_DETAIL = "/afterLoan/getInvestigateDetail";  //走访详情
    public static final String ACTION_FIND_HUNT_LIST= "/afterLoan/findHuntList";  //获取寻车信息列表
    public static final String ACTION_UPDATE_HUNT= "/afterLoan/updateHunt";  //修改寻车详情
    public static final String ACTION_ADD_HUNT= "/afterLoan/addHunt";  //添加寻车
    public static final String ACTION_GET_HUNT_DETAIL = "/afterLoan/getHuntDetail";  //获取寻车详情
    public static final String ACTION_GET_VEHICLE = "/afterLoan/getVehicle";  //获取运营车辆（走访和寻车需要车辆id）
    /**
     * The current-position list, separate from the cell-station position list path further up.
     */
    public static final String ACITON_MONITOR_GET_GPS_POSITION_LIST = "/monitor/getGpsPositionList";  //获取当前位置列表

    /**
     * 车辆GPS 位置
     */
    public static final String ACITON_VEHICLEGPS_FIND_BYID = "/vehicleGps/findById";  //首页车辆点击请求数据
    /**
     * Every path in this group shares the /vehicleGps prefix.
     */
    public static final String ACITON_VEHICLEGPS_ADD_GPS = "/vehicleGps/addGps"; // 新增GPS信息
    public static final String ACITON_VEHICLEGPS_AUPDATE = "/vehicleGps/updateGps"; // 更新Gps信息
    public static final String ACITON_VEHICLEGPS_BINGGPS = "/vehicleGps/bindGps"; // 绑定Gps到车
    public static final String ACITON_VEHICLEGPS_UNBINGGPS = "/vehicleGps/unBindGps"; // 解绑GPS到车
    public static final String ACITON_VEHICLEGPS_GPSLIST = "/vehicleGps/gpsList";  // gps列表
    public static final String ACITON_VEHICLEGPS_QURE_WORK_MODE = ""; // 查询GPS工作模式
    public static final String ACITON_VEHICLEGPS_SEETIN_GWORK_MODE = ""; // 设置GPS工作模式
    public static final String ACITON_VEHICLEGPS_SET_GPS_ALARM_TYPE = "/vehicleGps/setGpsAlarmType"; // 设置GPS报警类型
    public static final String ACITON_VEHICLEGPS_GET_GPS_LIST = "/vehicleGps/getVehicleGpsList";
    public static final String ACITON_VEHICLEGPS_GET_GPS_ALARM = "/vehicleGps/getGpsAlarmInfo";
    public static final String ACITON_VEHICLEGPS_GET_GPS_INSTR = "/vehicleGps/getGpsInstructInfo";

    /**
     * 消息
     */
    public static final String ACITON_MSG_GET_ALARM_FILTER = "/message/getAlarmFilter";
    /**
     * A second filter path beside getAlarmFilter; the two are distinct addresses.
     */
    public static final String ACITON_MSG_GET_ALARM_FILTER2 = "/message/getAlarmFilter2";
    public static final String ACITON_MSG_ALARM_FILTER_SETTING = "/message/alarmFilterSetting";
    public static final String ACITON_MSG_GET_NEW_ALARM_COUNT = "/message/getNewAlarmCount"; // 获取未处理报警消息数目

    /**
     * 个人中心
     */
    public static final String ACITON_CLIENT_MY_CLIENT = "/client/myClient";  // 个人中心-获取个人信息
    /**
     * Feedback, version and about share /clientMore, while the account-info path at the end of
     * this group uses /login instead.
     */
    public static final String ACITON_CLIENT_MORE_FEED_BACK = "/clientMore/feedBack/addNew";  // 个人中心-意见反馈
    public static final String ACITON_CLIENT_MORE_NEW_VER = "/clientMore/vesion/newVersion"; // 个人中心-关于最新版本
    public static final String ACITON_CLIENT_MORE_ABOUT = "/clientMore/aboutSunmu";    // 个人中心-关于
    public static final String ACITON_CLIENT_MORE_ACCOUNT_INFO = "/login/userAccountInfo";

    /**
     * 客户
     */
    public static final String ACITON_CUSTOMER_ADD_CUSTOMER = "/customer/addCustomer";    // 新增客户
    /**
     * Same action name as the line above but under /lcqc rather than /customer.
     */
    public static final String ACITON_CUSTOMER_LCQC_ADD_CUSTOMER = "/lcqc/addCustomer";
    public static final String ACITON_CUSTOMER_FINDCUSTOMER = "/customer/findCustomer"; //客户查询
    public static final String ACITON_CUSTOMER_UPDATE_CUSTOMER = "/customer/updateCustomer"; //立车修改
    /**
     * Sits in the customer group but its path is under /monitor.
     */
    public static final String ACITON_CUSTOMER_GET_CLIENT_LIST = "/monitor/getCusClientList"; // 获得客户中心列表

    /**
     * 贷款
     */
    public static final String ACITON_CUSTOMERLOAN_FIND = "/customerLoan/findCustomerLoan";//客户力度查询
    public static final String ACITON_CUSTOMERLOAN_UPDATE = "/customerLoan/updateCustomerLoan";//客户力度修改

    /**
     * 车辆资料
     */
    public static final String ACITON_VEHICLE_FIND_VEHICLES = "/vehicle/findVehicles";//私家车辆列表
    public static final String ACITON_VEHICLE_SEARCH_VEHICLE = "/vehicle/searchVehicle";//私家车关键字搜索
    /**
     * Both GPS searches use /monitor even though they are listed with the vehicle-data paths.
     */
    public static final String ACITON_VEHICLE_SEARCH_GPS = "/monitor/searchGps";//GPS搜索
    public static final String ACITON_VEHICLE_SEARCH_SEMILAR_GPS = "/monitor/getSimilarGps";//相似GPS

    /**
     * 文件相关
     */
    public static final String ACITON_FILE_UPLOAD_USERIMG = "/fileUpload/uploadUserImg"; // 用户上传头像，返回路径
    public static final String ACITON_FILE_UPLOAD_IMGPATH = "/fileUpload/userImgPath";

    /**
     * 报警通知
     */
    public static final String ACITON_IS_RECEIVE_ALARM = "/message/setUserAlarmIsReceive";
    public static final String ACITON_RECEIVE_ALARM_TIME = "/message/setUserAlarmReceiveTime";

    /**
     * 版本
     */
    public static final String GET_VERSION = "/app/version/latest";

    /**
     * 车辆预警, 一键测试
     */
    public static final String ACITON_WARNING_GET_CLIENT_LIST = "/monitor/getAlarmClientList";  // 获取车辆预警客户列表
    /**
     * The two one-step test paths differ only by the trailing 2; both are /message actions.
     */
    public static final String ONE_STEP_TEST = "/message/keyDetection";
    public static final String ONE_STEP_TEST2 = "/message/keyDetection2";
    public static final String SEARCH_CUSTOMER_OR_VEHICLE = "/customer/selCustomer";

    //司机与电子钥匙
    public static final String ACCOUNT_LIST = "/driver/ukey/account/list";
    /**
     * Driver management paths share /driver, while the key account list above sits deeper under
     * /driver/ukey.
     */
    public static final String DRIVE_LIST = "/driver/list";
    public static final String DRIVE_BIND = "/driver/bind";
    public static final String DRIVE_UNBIND = "/driver/unbind";
    public static final String DRIVE_ADD = "/driver/add";
    public static final String DRIVE_DELETE = "/driver/delete";
    /**
     * Door commands and their follow-ups live under /gps/ukey; DOOR_RESULT is its own path, so
     * issuing a door command and reading its result are two separate requests.
     */
    public static final String DOOR_OPEN = "/gps/ukey/door_open";
    public static final String DOOR_LOCK = "/gps/ukey/door_lock";
    public static final String DOOR_RESULT = "/gps/ukey/result";
    public static final String UPDATE_STATUS = "/gps/ukey/update/status";
    public static final String OPERATE_HIS = "/gps/ukey/operate/his";


    /**
     * A complete page address on a raw IP and its own port, independent of BASE_URL's host, so
     * changing BASE_URL does not move it.
     */
    public static final String INSTALL_ORDER = "http://203.0.113.16:8280/vehicle_client/h5/orderList.html";
    /**
     * An external link with its own query string; it is already a full address and is not joined
     * to BASE_URL.
     */
    public static final String SHARE_LINK = "http://d.eqxiu.com/s/filaogEF?eqrcode=1&from=singlemessage&isappinstalled=0";
}
