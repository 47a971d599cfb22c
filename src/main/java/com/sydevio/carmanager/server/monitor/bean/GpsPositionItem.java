/*
 * Holds the state of one tracked device as plain data: position and motion values, device and
 * Bluetooth state, a linked vehicle object, customer and loan details, and a reference to an AMap
 * map Marker. Each field has a matching get/set pair, and no method reads another field or checks
 * its input, so callers can fill and read the fields in any order. Boxed fields (Integer, Float,
 * Boolean) read as null until set. Primitive fields read as 0 or 0.0, so the two kinds report an
 * unset value differently.
 */
package com.sydevio.carmanager.server.monitor.bean;

import com.amap.api.maps.model.Marker;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * It implements Serializable without declaring a serialVersionUID, so the JVM derives one from the
 * class shape, and adding or removing a field changes it. Serializing an instance succeeds only if
 * every non-null object it references is itself serializable; that includes the DeviceCarInfo, the
 * UkeyDriverCarVO, the Marker and the map.
 */
public class GpsPositionItem implements Serializable {

    public int getGpsSignalLevel() {
        return gpsSignalLevel;
    }

    public void setGpsSignalLevel(int gpsSignalLevel) {
        this.gpsSignalLevel = gpsSignalLevel;
    }

    /**
     * A primitive int, so it reads 0 until set, and the setter accepts any value with no range
     * check.
     */
    private int gpsSignalLevel;

    public String getUpdFreq() {
        return updFreq;
    }

    public void setUpdFreq(String updFreq) {
        this.updFreq = updFreq;
    }

    /**
     * Kept as text, and nothing in this class parses it as a number.
     */
    private String updFreq;

    public Float getTodayMileage() {
        return todayMileage;
    }

    public void setTodayMileage(Float todayMileage) {
        this.todayMileage = todayMileage;
    }

    /**
     * Boxed, so it is null until set. A caller that unboxes it to a float before any set gets a
     * NullPointerException.
     */
    private Float todayMileage;

    public Boolean getHardwareHasBle() {
        return hardwareHasBle;
    }

    public void setHardwareHasBle(Boolean hardwareHasBle) {
        this.hardwareHasBle = hardwareHasBle;
    }

    /**
     * Can be null, true or false. Null means it was never set, which is not the same as false.
     */
    private Boolean hardwareHasBle;

    public DeviceCarInfo getDeviceCarInfo() {
        return deviceCarInfo;
    }

    /**
     * Stores the caller's reference, not a copy, so later changes to the passed object show
     * through this item.
     */
    public void setDeviceCarInfo(DeviceCarInfo deviceCarInfo) {
        this.deviceCarInfo = deviceCarInfo;
    }

    private DeviceCarInfo deviceCarInfo;

    public Integer getBluetoothStatus() {
        return bluetoothStatus;
    }

    public void setBluetoothStatus(Integer bluetoothStatus) {
        this.bluetoothStatus = bluetoothStatus;
    }

    /**
     * Boxed like lockStatus, so callers must allow for null before comparing it with an int.
     */
    private Integer bluetoothStatus;

    public UkeyDriverCarVO getuKeyCarDriverVO() {
        return uKeyCarDriverVO;
    }

    /**
     * The accessor name keeps the lowercase u after get and set, so any tool that maps properties
     * by accessor name sees that exact name.
     */
    public void setuKeyCarDriverVO(UkeyDriverCarVO uKeyCarDriverVO) {
        this.uKeyCarDriverVO = uKeyCarDriverVO;
    }

    private UkeyDriverCarVO uKeyCarDriverVO;

    public Integer getLockStatus() {
        return lockStatus;
    }

    public void setLockStatus(Integer lockStatus) {
        this.lockStatus = lockStatus;
    }

    private Integer lockStatus;

    public String getBluetoothName() {
        return bluetoothName;
    }

    public void setBluetoothName(String bluetoothName) {
        this.bluetoothName = bluetoothName;
    }

    private String bluetoothName;

    public String getVin() {
        return vin;
    }

    public void setVin(String vin) {
        this.vin = vin;
    }

    private String vin;

    public Boolean getTip1() {
        return tip1;
    }

    public void setTip1(Boolean tip1) {
        this.tip1 = tip1;
    }

    public Boolean getTip2() {
        return tip2;
    }

    public void setTip2(Boolean tip2) {
        this.tip2 = tip2;
    }

    /**
     * Both start as false rather than null, although the setters still accept null.
     */
    private Boolean tip1 = false;
    private Boolean tip2 = false;

    /**
     * Returns the live map, so a caller that puts or removes entries changes this item's state
     * directly.
     */
    public Map<Integer, Integer> getStatusMap() {
        return statusMap;
    }

    public void setStatusMap(Map<Integer, Integer> statusMap) {
        this.statusMap = statusMap;
    }

    /**
     * Starts as an empty, non-null map. It becomes null only if setStatusMap is passed null, and
     * it is then replaced wholesale rather than merged.
     */
    private Map<Integer, Integer> statusMap = new HashMap<>();

    /**
     * The accessors are named ShowBle while the field is isShowBle, so the accessor name and the
     * field name differ for anything that reads one or the other.
     */
    public Boolean getShowBle() {
        return isShowBle;
    }

    public void setShowBle(Boolean showBle) {
        isShowBle = showBle;
    }

    /**
     * Starts as false, so getShowBle returns false rather than null until it is set otherwise.
     */
    private Boolean isShowBle =false;

    public int getAlarmType() {
        return alarmType;
    }

    public void setAlarmType(int alarmType) {
        this.alarmType = alarmType;
    }

    /**
     * These fields, like installPosition, reMark, lbs and clientId below, have their getters and
     * setters at the end of the class.
     */
    private int alarmType;
    private int installPosition;
    private String reMark;
    private String lbs;
    private int clientId;

    public Marker getMarker() {
        return marker;
    }

    /**
     * Replaces the stored reference only. It does nothing to any marker held before, so removing
     * the old marker from the map is left to the caller.
     */
    public void setMarker(Marker marker) {
        this.marker = marker;
    }

    private Marker marker;
    private String statusName;
    private String statusPlus;
    private String addr;
    private int gpsId;

    private String gprsCode;
    private String gpsName;
    private int customerId;
    /**
     * Both are primitive longs that read 0 until set, and no unit or conversion is applied here.
     */
    private long lastgpstime;
    private long updatetime;

    /**
     * Both default to 0.0, so a position at 0.0, 0.0 cannot be told apart from one that was never
     * set.
     */
    private double lat;
    private double lng;

    private int acc;

    /**
     * Power is the only boxed numeric value in this group, so it can be null while acc, direct and
     * speed read 0.
     */
    private Integer power;

    private int direct;

    private int speed;
    private int status;
    private String statusDes;

    private String alarmDes;
    private String vehicleNo;

    private int model;
    private String vehicleType;

    private int gpsType;
    private String simCode;

    private String customerName;
    private String customerTel;

    /**
     * The loan amount and dates are held as strings, and this class does no numeric or date
     * parsing on them.
     */
    private int loanType;
    private String loanDate;
    private String loanAmount;
    private String repayTimes;
    private String repayStartDate;
    private String repayEndDate;

    private String busManager;
    private String bphone;
    private String analyst;
    private String aphone;

    /**
     * Both are primitive ints that read 0 until set.
     */
    private int traceStatus;
    private int payStatus;


    public String getStatusName() {
        return statusName;
    }

    public void setStatusName(String statusName) {
        this.statusName = statusName;
    }

    public String getStatusPlus() {
        return statusPlus;
    }

    public void setStatusPlus(String statusPlus) {
        this.statusPlus = statusPlus;
    }






    public String getAddr() {
        return addr;
    }

    public void setAddr(String addr) {
        this.addr = addr;
    }

    public int getGpsId() {
        return gpsId;
    }

    public void setGpsId(int gpsId) {
        this.gpsId = gpsId;
    }

    public String getGprsCode() {
        return gprsCode;
    }

    public void setGprsCode(String gprsCode) {
        this.gprsCode = gprsCode;
    }

    public String getGpsName() {
        return gpsName;
    }

    public void setGpsName(String gpsName) {
        this.gpsName = gpsName;
    }

    public int getCustomerId() {
        return customerId;
    }

    public void setCustomerId(int customerId) {
        this.customerId = customerId;
    }

    public long getUpdatetime() {
        return updatetime;
    }

    public void setUpdatetime(long updatetime) {
        this.updatetime = updatetime;
    }

    public long getLastgpstime() {
        return lastgpstime;
    }

    public void setLastgpstime(long lastgpstime) {
        this.lastgpstime = lastgpstime;
    }

    public double getLat() {
        return lat;
    }

    /**
     * No range check is made, so any double is stored as given, including NaN or values outside
     * valid latitude.
     */
    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public int getAcc() {
        return acc;
    }

    public void setAcc(int acc) {
        this.acc = acc;
    }

    public Integer getPower() {
        return power;
    }

    public void setPower(Integer power) {
        this.power = power;
    }

    public int getDirect() {
        return direct;
    }

    public void setDirect(int direct) {
        this.direct = direct;
    }

    public int getSpeed() {
        return speed;
    }

    public void setSpeed(int speed) {
        this.speed = speed;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getStatusDes() {
        return statusDes;
    }

    public void setStatusDes(String statusDes) {
        this.statusDes = statusDes;
    }

    public String getAlarmDes() {
        return alarmDes;
    }

    public void setAlarmDes(String alarmDes) {
        this.alarmDes = alarmDes;
    }

    public String getVehicleNo() {
        return vehicleNo;
    }

    public void setVehicleNo(String vehicleNo) {
        this.vehicleNo = vehicleNo;
    }

    public int getModel() {
        return model;
    }

    public void setModel(int model) {
        this.model = model;
    }

    public String getVehicleType() {
        return vehicleType;
    }

    public void setVehicleType(String vehicleType) {
        this.vehicleType = vehicleType;
    }

    public int getGpsType() {
        return gpsType;
    }

    public void setGpsType(int gpsType) {
        this.gpsType = gpsType;
    }

    public String getSimCode() {
        return simCode;
    }

    public void setSimCode(String simCode) {
        this.simCode = simCode;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public String getCustomerTel() {
        return customerTel;
    }

    public void setCustomerTel(String customerTel) {
        this.customerTel = customerTel;
    }

    public int getLoanType() {
        return loanType;
    }

    public void setLoanType(int loanType) {
        this.loanType = loanType;
    }

    public String getLoanDate() {
        return loanDate;
    }

    public void setLoanDate(String loanDate) {
        this.loanDate = loanDate;
    }

    public String getLoanAmount() {
        return loanAmount;
    }

    public void setLoanAmount(String loanAmount) {
        this.loanAmount = loanAmount;
    }

    public String getRepayTimes() {
        return repayTimes;
    }

    public void setRepayTimes(String repayTimes) {
        this.repayTimes = repayTimes;
    }

    public String getRepayStartDate() {
        return repayStartDate;
    }

    public void setRepayStartDate(String repayStartDate) {
        this.repayStartDate = repayStartDate;
    }

    public String getRepayEndDate() {
        return repayEndDate;
    }

    public void setRepayEndDate(String repayEndDate) {
        this.repayEndDate = repayEndDate;
    }

    public String getBusManager() {
        return busManager;
    }

    public void setBusManager(String busManager) {
        this.busManager = busManager;
    }

    public String getBphone() {
        return bphone;
    }

    public void setBphone(String bphone) {
        this.bphone = bphone;
    }

    public String getAnalyst() {
        return analyst;
    }

    public void setAnalyst(String analyst) {
        this.analyst = analyst;
    }

    public String getAphone() {
        return aphone;
    }

    public void setAphone(String aphone) {
        this.aphone = aphone;
    }

    public int getTraceStatus() {
        return traceStatus;
    }

    public void setTraceStatus(int traceStatus) {
        this.traceStatus = traceStatus;
    }

    public int getPayStatus() {
        return payStatus;
    }

    public void setPayStatus(int payStatus) {
        this.payStatus = payStatus;
    }

    public int getInstallPosition() {
        return installPosition;
    }

    public void setInstallPosition(int installPosition) {
        this.installPosition = installPosition;
    }

    public String getReMark() {
        return reMark;
    }

    public void setReMark(String reMark) {
        this.reMark = reMark;
    }

    public String getLbs() {
        return lbs;
    }

    public void setLbs(String lbs) {
        this.lbs = lbs;
    }

    public int getClientId() {
        return clientId;
    }

    public void setClientId(int clientId) {
        this.clientId = clientId;
    }
}
