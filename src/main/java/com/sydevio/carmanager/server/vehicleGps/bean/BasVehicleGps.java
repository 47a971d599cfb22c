/*
 * Holds one GPS terminal's basic record as a plain mutable bean. Each private field has a getter
 * and setter that read or write it with no checks, so an unset int stays 0 and an unset string
 * stays null. Activation and end-of-service dates are kept as unparsed strings.
 */
package com.sydevio.carmanager.server.vehicleGps.bean;

public class BasVehicleGps {

    private int id;							//ID

    private String gprscode;				//GPRS通信编号

    private int model;						//型号

    private String simcode;					//SIM卡编号

    /**
     * Stored as an int here, while VehicleGps keeps its client id as a String, so copying between
     * the two beans needs a conversion such as Integer.parseInt.
     */
    private int clientid;					//所属运营商

    private int protocol;					//协议

    private int type;						//类型
    private String activatetime;			//激活时间
    private String endtime;					//服务截止日期
    /**
     * Also an int here but a String in VehicleGps; a record built without calling setAlarmtype
     * reports 0.
     */
    private int alarmtype;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }


    public String getGprscode() {
        return gprscode;
    }

    public void setGprscode(String gprscode) {
        this.gprscode = gprscode;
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

    public int getClientid() {
        return clientid;
    }

    public void setClientid(int clientid) {
        this.clientid = clientid;
    }

    public int getProtocol() {
        return protocol;
    }

    public void setProtocol(int protocol) {
        this.protocol = protocol;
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

    public int getAlarmtype() {
        return alarmtype;
    }

    public void setAlarmtype(int alarmtype) {
        this.alarmtype = alarmtype;
    }
}
