/*
 * Serializable record of one monitored terminal for the front end, holding names, owning customer,
 * codes, selection and tracking flags, reporting interval, work pattern, speed, type and offline
 * state. Every field is private behind a plain getter and setter with no checks, so unset ints
 * read 0, booleans false and strings null. It carries the same fields as GpsInTreeDto plus the
 * isGuanZhuSel flag, but the two types share no parent, so moving data between them means copying
 * field by field.
 */
package com.sydevio.carmanager.server.monitor.bean;

import java.io.Serializable;

/**
 * 
 * 前台展现的监视终端Item
 *
 */
public class ClientGpsItem implements Serializable {

	private int id;

	// 监视器名称
	private String name;
	// gpsname GPS名称
	private String gpsName;

	// 公司id
	private int customerId;
	// 公司名
	private String customerName;

	// 用户的GPS详细编号
	private String gprsCode;

	// 每个用户所选中的GPS状态
	private int status;
	// 每个用户所追踪的GPS的状态 报警,精度
	private int traceStatus;

	// 是否是被选中的 true:被选中
	private boolean isSel;

	// 是否是被选中通过其他方式的GPS true:被选中
	private boolean isGuanZhuSel;

	// 各个承载此GPS的设备识别
	private String simCode;

	private int groupId;

	// GPS 关键点上报状态
	private int iskeyPoint;

	private String model;

	// 数据上报间隔
	private int btInterval;

	// 工作模式
	private int workPattern;

	// 工作模式设置
	private String patternSetting;

	// 速度
	private int speed;

	// 终端类型 0 普通 1油耗车 3移动报警
	private int type;
	
    //是否离线 0：不离线 1：离线
    private int offline;

	/**
	 * Only 0 (online) and 1 (offline) are described; any int is stored, and a never-set value
	 * reads 0, which means online.
	 */
	public int getOffline() {
		return offline;
	}

	public void setOffline(int offline) {
		this.offline = offline;
	}

	/**
	 * Under JavaBeans naming these accessors expose a property called guanZhuSel, not
	 * isGuanZhuSel; isSel/setSel below likewise become sel.
	 */
	public boolean isGuanZhuSel() {
		return isGuanZhuSel;
	}

	public void setGuanZhuSel(boolean isGuanZhuSel) {
		this.isGuanZhuSel = isGuanZhuSel;
	}

	public int getCustomerId() {
		return customerId;
	}

	public void setCustomerId(int customerId) {
		this.customerId = customerId;
	}

	public boolean isSel() {
		return isSel;
	}

	public void setSel(boolean isSel) {
		this.isSel = isSel;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getGpsName() {
		return gpsName;
	}

	public void setGpsName(String gpsName) {
		this.gpsName = gpsName;
	}

	public String getCustomerName() {
		return customerName;
	}

	public void setCustomerName(String customerName) {
		this.customerName = customerName;
	}

	public String getGprsCode() {
		return gprsCode;
	}

	public void setGprsCode(String gprsCode) {
		this.gprsCode = gprsCode;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getTraceStatus() {
		return traceStatus;
	}

	public void setTraceStatus(int traceStatus) {
		this.traceStatus = traceStatus;
	}

	public String getSimCode() {
		return simCode;
	}

	public void setSimCode(String simCode) {
		this.simCode = simCode;
	}

	public int getGroupId() {
		return groupId;
	}

	public void setGroupId(int groupId) {
		this.groupId = groupId;
	}

	public int getIskeyPoint() {
		return iskeyPoint;
	}

	public void setIskeyPoint(int iskeyPoint) {
		this.iskeyPoint = iskeyPoint;
	}

	public String getModel() {
		return model;
	}

	public void setModel(String model) {
		this.model = model;
	}

	public int getBtInterval() {
		return btInterval;
	}

	/**
	 * Stored exactly as given; a never-set interval reads 0.
	 */
	public void setBtInterval(int btInterval) {
		this.btInterval = btInterval;
	}

	public int getWorkPattern() {
		return workPattern;
	}

	public void setWorkPattern(int workPattern) {
		this.workPattern = workPattern;
	}

	public String getPatternSetting() {
		return patternSetting;
	}

	public void setPatternSetting(String patternSetting) {
		this.patternSetting = patternSetting;
	}

	public int getSpeed() {
		return speed;
	}

	public void setSpeed(int speed) {
		this.speed = speed;
	}

	public int getType() {
		return type;
	}

	/**
	 * The field comment lists 0, 1 and 3; no check is made, so 2 or any other int is kept as
	 * given.
	 */
	public void setType(int type) {
		this.type = type;
	}

}
