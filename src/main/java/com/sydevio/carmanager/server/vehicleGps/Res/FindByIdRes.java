/*
 * Reply type named by FindByIdReq, holding one GPS unit as a flat record with a getter and setter
 * for every field. Field names are all lower case, unlike the camel-case names in
 * GetGpsInstructInfoRes. Nothing here checks or converts values, so an int field never set reads
 * as 0 and a String field never set reads as null. Callers therefore cannot tell a real 0 from an
 * absent value.
 */
package com.sydevio.carmanager.server.vehicleGps.Res;

import com.sydevio.carmanager.server.base.BaseResponse;

public class FindByIdRes implements BaseResponse {
    /**
     * id, vehicleid and model are primitive ints, so each defaults to 0; vehicleid matches the int
     * "vehicleId" that GetVehicleGpsListReq sends.
     */
    private int id;
    private int vehicleid;
    private int model;
    /**
     * simcode and gprscode are Strings, so any leading zeros in these codes are kept as they are;
     * gprscode matches the "gprsCode" key that the one-step test requests send.
     */
    private String simcode;
    private String name;
    private String gprscode;
    private int type;
    /**
     * The fields from activatetime through parktimeout are raw Strings, and this class does no
     * parsing, so callers must handle both their format and null.
     */
    private String activatetime;
    private String endtime;
    private String suspiciousdelay;
    private String commonnoin;
    private String offlinetime;
    private String offlinetimeout;
    private String parktimeout;
    /**
     * serverip, tcpport and udpport are all Strings, so a port is not range-checked here and must
     * be converted before it is used as a number.
     */
    private String serverip;
    private String tcpport;
    private String udpport;
    /**
     * clientid is an int and defaults to 0 when never set.
     */
    private int clientid;
    private String locprovince;
    private String loccity;
    private String administration;
    /**
     * alarmtype, btinterval and protocol are ints; alarmtype and btinterval share their names with
     * fields of GetGpsInstructInfoRes.
     */
    private int alarmtype;
    private int btinterval;
    private int protocol;
    /**
     * workpattern is a String here, while GetGpsInstructInfoRes holds workPattern as an int, so
     * its value must be converted when moving between the two types.
     */
    private String workpattern;
    private String patternsetting;
    private int groupid;
    /**
     * iskeypoint is a String rather than a boolean, so it holds whatever text was set into it.
     */
    private String iskeypoint;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getVehicleid() {
        return vehicleid;
    }

    public void setVehicleid(int vehicleid) {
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

    public int getClientid() {
        return clientid;
    }

    public void setClientid(int clientid) {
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

    public int getAlarmtype() {
        return alarmtype;
    }

    public void setAlarmtype(int alarmtype) {
        this.alarmtype = alarmtype;
    }

    public int getBtinterval() {
        return btinterval;
    }

    public void setBtinterval(int btinterval) {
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

    public int getGroupid() {
        return groupid;
    }

    public void setGroupid(int groupid) {
        this.groupid = groupid;
    }

    public String getIskeypoint() {
        return iskeypoint;
    }

    public void setIskeypoint(String iskeypoint) {
        this.iskeypoint = iskeypoint;
    }
}
