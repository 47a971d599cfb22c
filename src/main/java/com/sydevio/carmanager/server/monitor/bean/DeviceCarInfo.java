/*
 * Serializable snapshot of a vehicle's doors, wheels, windows, lamps and fittings, plus fuel,
 * mileage, battery and motor readings. Per the field comment, the non-fuel status ints use 2 for
 * unknown, 0 for missing and 1 for present, but an int starts at 0, so a field never set reads as
 * missing rather than unknown. The Double, Float and Long fields stay null until set. Every
 * accessor stores or returns its value unchanged, with no range checks.
 */
package com.sydevio.carmanager.server.monitor.bean;

import java.io.Serializable;

public class DeviceCarInfo implements Serializable {
    //燃油信息（FL）以外的状态字段取值：2-未知；0-缺失；1-具备
    //左前门
    private int DLF;
    //右前门
    private int DRF;
    //左后门
    private int DLB;
    //右后门
    private int DRB;
    //后盖
    private int TRUNK;
    //发动机盖
    private int FDJG;
    //左前轮
    private int LLF;
    //右前轮
    private int LRF;
    //左后轮
    private int LLB;
    //右后轮
    private int LRB;
    //左前窗
    private int WLF;
    //右前窗
    private int WRF;
    //左后窗
    private int WLB;
    //右后窗
    private int WRB;
    //天窗
    private int WT;
    //左转向
    private int LZXD;
    //右转向
    private int RZXD;
    //远光灯
    private int YDD;
    //近光灯
    private int JGD;
    //雨刮器
    private int YGD;
    //氛围灯
    private int QWD;
    //后雾灯
    private int HWD;
    //尾箱灯
    private int WXD;
    //倒车灯
    private int DCD;
    //氛围灯
    private int AUTOD;
    //刹车灯
    private int SKD;
    //安检杨
    private int AJY;
    //安全带
    private int ARY;
    //油锁
    private int YS;
    //喇叭
    private int LB;
    //空调
    private int KT;
    //手刹
    private int HSJ;
    //钥匙状态(2是好的，0是坏的，1是未感知)
    private int mff;
    //总充电量
    private Double em;
    //总油耗(根据发动机脉冲和啃锁状态推测的消耗的燃油总量)
    private Double fc;
    //FC的单位(0：L  上位系统主要看这个字段判断是否是电车)
    private int flUnit;
    //车辆可用总里程(根据油箱中剩余燃油以及最高综合油耗，推算的行驶总里程 电车则是根据电量推算可行驶的公里，像特斯拉这种)
    private Double tm;
	/**
	 * Wrapper Long, so it is null until setvId is called; its accessors are spelled getvId and
	 * setvId with a lowercase v.
	 */
	private Long vId;
    //精油电车标识
    private int chargingStationStatus;
	
	
	/**
	 * The Float readings stay null until set, while chargingStatus, driveMotorRPM, driveMotorC and
	 * soc are ints that read 0 when never set, so a real 0 cannot be told apart from absent.
	 */
	private Float batteryTotalKwh;
	private int chargingStatus;
	private Float batteryTotalV;
	private int driveMotorRPM;
	private int driveMotorC;
	private int soc;
	private Double gtm;
	
	/**
	 * Per the comment on fl, only vehicles with fuel data get a value, so for an electric vehicle
	 * this normally returns null.
	 */
	public Double getFl() {
		return this.fl;
	}
	public void setFl(Double fl) {
		this.fl = fl;
	}
	//车辆剩余燃油(只返回有燃油信息的车的值 电车无)
	private Double fl;
	
    /**
     * Per the field comment, 0 means litres and is what the upstream system checks to tell
     * electric from fuel vehicles; an unset int is also 0, so a never-set flUnit reads as litres.
     */
    public int getFlUnit() {
        return flUnit;
    }
    public void setFlUnit(int flUnit) {
        this.flUnit = flUnit;
    }
    
    /**
     * Estimated drivable range per the field comment, derived from remaining fuel or charge;
     * stored unchanged here and null until set.
     */
    public Double getTm() {
        return tm;
    }
    public void setTm(Double tm) {
        this.tm = tm;
    }
    
    
    /**
     * mff has its own codes per the field comment, 2 good, 0 faulty, 1 not sensed, unlike the
     * unknown/missing/present scheme of the other status fields; a never-set mff reads 0, which
     * means faulty.
     */
    public int getMff() {
        return mff;
    }
    public void setMff(int mff) {
        this.mff = mff;
    }
    
    /**
     * Total fuel used, whose unit is given by flUnit; a Double, so null until set.
     */
    public Double getFc() {
        return fc;
    }
    public void setFc(Double fc) {
        this.fc = fc;
    }
    
	public Long getvId() {
		return vId;
	}
	public void setvId(Long vId) {
		this.vId = vId;
	}
    
    //实际总里程
    public Double getGtm() {
        // Actual total mileage, kept apart from tm, which holds the estimated drivable range; null
        // until set.
        return gtm;
    }
    public void setGtm(Double gtm) {
        this.gtm = gtm;
    }
    
    /**
     * The door, wheel, window, lamp and fitting accessors below all store and return the int code
     * unchanged, so any value outside 0, 1 and 2 passes through.
     */
    public int getDLF() {
        return DLF;
    }
    /**
     * The parameter differs from the field only in case, so the bare assignment reaches the field
     * without this.
     */
    public void setDLF(int dLF) {
        DLF = dLF;
    }
    
    public int getDRF() {
        return DRF;
    }
    public void setDRF(int dRF) {
        DRF = dRF;
    }
    
    public int getDLB() {
        return DLB;
    }
    public void setDLB(int dLB) {
        DLB = dLB;
    }
    
    public int getDRB() {
        return DRB;
    }
    public void setDRB(int dRB) {
        DRB = dRB;
    }
    
    public int getTRUNK() {
        return TRUNK;
    }
    public void setTRUNK(int tRUNK) {
        TRUNK = tRUNK;
    }
    
    public int getFDJG() {
        return FDJG;
    }
    public void setFDJG(int fDJG) {
        FDJG = fDJG;
    }
    
    public int getLLF() {
        return LLF;
    }
    public void setLLF(int lLF) {
        LLF = lLF;
    }
    
    public int getLRF() {
        return LRF;
    }
    public void setLRF(int lRF) {
        LRF = lRF;
    }
    
    public int getLLB() {
        return LLB;
    }
    public void setLLB(int lLB) {
        LLB = lLB;
    }
    
    public int getLRB() {
        return LRB;
    }
    public void setLRB(int lRB) {
        LRB = lRB;
    }
    
    public int getWLF() {
        return WLF;
    }
    public void setWLF(int wLF) {
        WLF = wLF;
    }
    
    public int getWRF() {
        return WRF;
    }
    public void setWRF(int wRF) {
        WRF = wRF;
    }
    
    public int getWLB() {
        return WLB;
    }
    public void setWLB(int wLB) {
        WLB = wLB;
    }
    
    public int getWRB() {
        return WRB;
    }
    public void setWRB(int wRB) {
        WRB = wRB;
    }
    
    public int getWT() {
        return WT;
    }
    public void setWT(int wT) {
        WT = wT;
    }
    
    public int getLZXD() {
        return LZXD;
    }
    public void setLZXD(int lZXD) {
        LZXD = lZXD;
    }
    
    public int getRZXD() {
        return RZXD;
    }
    public void setRZXD(int rZXD) {
        RZXD = rZXD;
    }
    
    public int getYDD() {
        return YDD;
    }
    public void setYDD(int yDD) {
        YDD = yDD;
    }
    
    public int getJGD() {
        return JGD;
    }
    public void setJGD(int jGD) {
        JGD = jGD;
    }
    
    public int getYGD() {
        return YGD;
    }
    public void setYGD(int yGD) {
        YGD = yGD;
    }
    
    public int getQWD() {
        return QWD;
    }
    public void setQWD(int qWD) {
        QWD = qWD;
    }
    
    public int getHWD() {
        return HWD;
    }
    public void setHWD(int hWD) {
        HWD = hWD;
    }
    
    public int getWXD() {
        return WXD;
    }
    public void setWXD(int wXD) {
        WXD = wXD;
    }
    
    public int getDCD() {
        return DCD;
    }
    public void setDCD(int dCD) {
        DCD = dCD;
    }
    
    public int getAUTOD() {
        return AUTOD;
    }
    /**
     * Here the parameter has exactly the field's name, so this. is needed; without it the
     * parameter would be assigned to itself and the field left unchanged.
     */
    public void setAUTOD(int AUTOD) {
        this.AUTOD = AUTOD;
    }
    
    public int getSKD() {
        return SKD;
    }
    public void setSKD(int sKD) {
        SKD = sKD;
    }
    
    public int getAJY() {
        return AJY;
    }
    public void setAJY(int aJY) {
        AJY = aJY;
    }
    
    public int getARY() {
        return ARY;
    }
    public void setARY(int aRY) {
        ARY = aRY;
    }
    
    public int getYS() {
        return YS;
    }
    public void setYS(int yS) {
        YS = yS;
    }
    
    public int getLB() {
        return LB;
    }
    public void setLB(int lB) {
        LB = lB;
    }
    
    public int getKT() {
        return KT;
    }
    public void setKT(int kT) {
        KT = kT;
    }
    
    public int getHSJ() {
        return HSJ;
    }
    public void setHSJ(int hSJ) {
        HSJ = hSJ;
    }
    
    /**
     * Total charge amount per the field comment; a Double, so null until set.
     */
    public Double getEm() {
        return em;
    }
    public void setEm(Double em) {
        this.em = em;
    }
    
    /**
     * An int, so a never-set soc reads 0 and cannot be told from a real 0 reading.
     */
    public int getSoc() {
        return soc;
    }
    public void setSoc(int soc) {
        this.soc = soc;
    }
    
    public int getChargingStatus() {
        return chargingStatus;
    }
    public void setChargingStatus(int chargingStatus) {
        this.chargingStatus = chargingStatus;
    }
    
    /**
     * No code values are defined in this class; any int is stored as given, and unset reads 0.
     */
    public int getChargingStationStatus() {
        return chargingStationStatus;
    }
    public void setChargingStationStatus(int chargingStationStatus) {
        this.chargingStationStatus = chargingStationStatus;
    }
    
    public int getDriveMotorRPM() {
        return driveMotorRPM;
    }
    public void setDriveMotorRPM(int driveMotorRPM) {
        this.driveMotorRPM = driveMotorRPM;
    }
    
    public int getDriveMotorC() {
        return driveMotorC;
    }
    public void setDriveMotorC(int driveMotorC) {
        this.driveMotorC = driveMotorC;
    }
    
    /**
     * Float wrapper, so null until set, unlike the int motor and charge fields.
     */
    public Float getBatteryTotalKwh() {
        return batteryTotalKwh;
    }
    public void setBatteryTotalKwh(Float batteryTotalKwh) {
        this.batteryTotalKwh = batteryTotalKwh;
    }
    
    public Float getBatteryTotalV() {
        return batteryTotalV;
    }
    public void setBatteryTotalV(Float batteryTotalV) {
        this.batteryTotalV = batteryTotalV;
    }
	
}
