/*
 * Carries the full settings of one GPS terminal bound to a vehicle as a serializable bean, so a
 * whole record can travel through Java serialization. Each field is set and read through plain
 * accessors with no validation or defaults. Most settings that hold numbers, such as delays,
 * thresholds, intervals, timeouts and ports, are kept as strings, so callers must parse them and
 * handle null or non-numeric text themselves. Only id, model, type, protocol, bindTimes and
 * eStatus are ints, and they read as 0 until set.
 */
package com.sydevio.carmanager.server.vehicleGps.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM computes one from the class shape; adding, removing
 * or retyping a field changes it, and copies serialized before the change then fail to
 * deserialize.
 */
public class VehicleGps implements Serializable{


	private int id;
	
	private String vehicleid;				//车辆ID
	
	private int model;						//型号
	
	private String simcode;					//SIM卡编号

	private String name;					//终端名称

	private String gprscode;				//GPRS通信编号
	
	private int type;						//类型
	
	private String activatetime;			//激活时间
	
	private String endtime;					//服务截止日期
	
	private String suspiciousdelay;			//疑似延时
	
	/**
	 * Holds a distance in km as text, so a value such as "5" must be parsed before use in any
	 * comparison.
	 */
	private String commonnoin;				//常用区域阈值（km）
	
	/**
	 * Holds a number of minutes as text; nothing here checks that it is positive or numeric.
	 */
	private String offlinetime;				//定时定位间隔（minute）
	
	private String offlinetimeout;			//离线超时
	
	private String parktimeout;				//长停超时
	
	/**
	 * The server address and both ports below are strings, so a port like 8080 is carried as
	 * "8080" and is not range-checked here.
	 */
	private String serverip;				//服务器IP地址
	
	private String tcpport;					//TCP端口
	
	private String udpport;					//UDP端口
	
	/**
	 * Unlike BasVehicleGps, which uses an int, the client id here is a String, so the same
	 * operator id appears in two types across the two beans.
	 */
	private String clientid;				//客户ID
	
	private String locprovince;				//所在省份
	
	private String loccity;					//所在城市
	
	private String administration;			//行政区域（adcode）
	
	/**
	 * A String here but an int in BasVehicleGps, so values moved between them need parsing or
	 * formatting.
	 */
	private String alarmtype;				//报警类型

	private String btinterval;				//心跳间隔
	
	private int protocol;					//协议
	
	private String workpattern;				//工作模式
	
	private String patternsetting;			//模式设置

	private String groupid;					//所属组
	
	/**
	 * A flag held as a string rather than a boolean, so its accepted spellings are set by whoever
	 * writes it.
	 */
	private String iskeypoint;				//是否浦点
	
	private String gdPoint;
	
	private String wPoint;
	
	private String wRadius;
	
	private String lastVehicleNo;
	
	/**
	 * A plain count with no upper limit or increment method; callers set the whole value through
	 * setBindTimes.
	 */
	private int bindTimes;
	
	/**
	 * Its accessors are geteStatus and seteStatus; JavaBeans introspection keeps the lowercase e,
	 * so the property name it derives is eStatus, which matters for any mapper that binds by
	 * property name.
	 */
	private int eStatus;
	
	
	// 返回的是 gdPoint，而不是 setwPoint 设置的 wPoint
	public String getwPoint() {
		return gdPoint;
	}

	public void setwPoint(String wPoint) {
		this.wPoint = wPoint;
	}

	/**
	 * Like the other point fields, the radius is text, so its unit and number format are fixed
	 * only by what callers store.
	 */
	public String getwRadius() {
		return wRadius;
	}

	public void setwRadius(String wRadius) {
		this.wRadius = wRadius;
	}

	
	
	public String getLastVehicleNo() {
		return lastVehicleNo;
	}

	public void setLastVehicleNo(String lastVehicleNo) {
		this.lastVehicleNo = lastVehicleNo;
	}

	public int getBindTimes() {
		return bindTimes;
	}

	public void setBindTimes(int bindTimes) {
		this.bindTimes = bindTimes;
	}

	public int geteStatus() {
		return eStatus;
	}

	public void seteStatus(int eStatus) {
		this.eStatus = eStatus;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}


	public String getVehicleid() {
		return vehicleid;
	}

	public void setVehicleid(String vehicleid) {
		this.vehicleid = vehicleid;
	}

	public int getModel() {
		return model;
	}

	public void setModel(int model) {
		this.model = model;
	}

	public String getSimcode() {
		return simcode;
	}

	public void setSimcode(String simcode) {
		this.simcode = simcode;
	}


	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getGprscode() {
		return gprscode;
	}

	public void setGprscode(String gprscode) {
		this.gprscode = gprscode;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}


	public String getActivatetime() {
		return activatetime;
	}

	public void setActivatetime(String activatetime) {
		this.activatetime = activatetime;
	}

	public String getEndtime() {
		return endtime;
	}

	public void setEndtime(String endtime) {
		this.endtime = endtime;
	}

	public String getSuspiciousdelay() {
		return suspiciousdelay;
	}

	public void setSuspiciousdelay(String suspiciousdelay) {
		this.suspiciousdelay = suspiciousdelay;
	}

	public String getCommonnoin() {
		return commonnoin;
	}

	public void setCommonnoin(String commonnoin) {
		this.commonnoin = commonnoin;
	}

	public String getOfflinetime() {
		return offlinetime;
	}

	public void setOfflinetime(String offlinetime) {
		this.offlinetime = offlinetime;
	}

	public String getOfflinetimeout() {
		return offlinetimeout;
	}

	public void setOfflinetimeout(String offlinetimeout) {
		this.offlinetimeout = offlinetimeout;
	}

	public String getParktimeout() {
		return parktimeout;
	}

	public void setParktimeout(String parktimeout) {
		this.parktimeout = parktimeout;
	}

	public String getServerip() {
		return serverip;
	}

	public void setServerip(String serverip) {
		this.serverip = serverip;
	}

	public String getTcpport() {
		return tcpport;
	}

	public void setTcpport(String tcpport) {
		this.tcpport = tcpport;
	}

	public String getUdpport() {
		return udpport;
	}

	public void setUdpport(String udpport) {
		this.udpport = udpport;
	}

	public String getClientid() {
		return clientid;
	}

	public void setClientid(String clientid) {
		this.clientid = clientid;
	}

	public String getLocprovince() {
		return locprovince;
	}

	public void setLocprovince(String locprovince) {
		this.locprovince = locprovince;
	}

	public String getLoccity() {
		return loccity;
	}

	public void setLoccity(String loccity) {
		this.loccity = loccity;
	}

	public String getAdministration() {
		return administration;
	}

	public void setAdministration(String administration) {
		this.administration = administration;
	}
	
	public String getAlarmtype() {
		return alarmtype;
	}

	public void setAlarmtype(String alarmtype) {
		this.alarmtype = alarmtype;
	}

	public String getBtinterval() {
		return btinterval;
	}

	public void setBtinterval(String btinterval) {
		this.btinterval = btinterval;
	}

	public int getProtocol() {
		return protocol;
	}

	public void setProtocol(int protocol) {
		this.protocol = protocol;
	}

	public String getWorkpattern() {
		return workpattern;
	}

	public void setWorkpattern(String workpattern) {
		this.workpattern = workpattern;
	}

	public String getPatternsetting() {
		return patternsetting;
	}

	public void setPatternsetting(String patternsetting) {
		this.patternsetting = patternsetting;
	}

	public String getGroupid() {
		return groupid;
	}

	public void setGroupid(String groupid) {
		this.groupid = groupid;
	}

	public String getIskeypoint() {
		return iskeypoint;
	}

	public void setIskeypoint(String iskeypoint) {
		this.iskeypoint = iskeypoint;
	}

}
