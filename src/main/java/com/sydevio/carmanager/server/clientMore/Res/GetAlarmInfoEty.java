/*
 * Carries one alarm record: identifiers, handling state, coordinates, device and position details,
 * and descriptive text, each behind a getter and setter. Implements Serializable so a record can
 * be written with Java object serialization. Coordinates appear in three forms: gdLat/gdLng
 * doubles, lat/lng doubles and baiduLat/baiduLng strings. GetAlarmInfoRes collects these records
 * into a list.
 */
package com.sydevio.carmanager.server.clientMore.Res;

import java.io.Serializable;

public class GetAlarmInfoEty implements Serializable {

    private String id;
    /**
     * dealResult, status2, alarmType and model are primitive ints, so an unset value reads as 0
     * rather than null.
     */
    private int dealResult;
    /**
     * Sits alongside the String field status; the two are separate fields with separate accessors.
     */
    private int status2;
    private String istoSave;
    private String updatetime;
    /**
     * Doubles default to 0.0, so an unset coordinate reads as 0.0 rather than null.
     */
    private double gdLat;
    private double gdLng;
    private double lat;
    private double lng;
    private String acc;
    private String direct;
    private String speed;
    private String gprsCode;
    /**
     * Held as a long, while updatetime is kept as a String.
     */
    private long gpstime;
    private int alarmType;
    private String alarmInfo;
    private String power;
    private String handler;
    private String gpsName;
    /**
     * Baidu coordinates are Strings, unlike the double gd pair, so they stay null when unset
     * instead of reading 0.0.
     */
    private String baiduLat;
    private String baiduLng;
    private String posinfo;
    private String status;
    private String customerName;
    private int model;
    private String alarmDes;

    // Latitude/longitude accessors are backed by the gd* coordinates
    public double getLat() {
        return gdLat;
    }

    /**
     * Writes gdLat, so setLat(31.2) followed by getLat() returns 31.2 through gdLat.
     */
    public void setLat(double lat) {
        this.gdLat = lat;
    }

    public double getLng() {
        return gdLng;
    }

    /**
     * Writes gdLng, mirroring setLat for the longitude side.
     */
    public void setLng(double lng) {
        this.gdLng = lng;
    }

    public int getDealResult() {
        return dealResult;
    }

    public void setDealResult(int dealResult) {
        this.dealResult = dealResult;
    }

    public int getStatus2() {
        return status2;
    }

    public void setStatus2(int status2) {
        this.status2 = status2;
    }

    public String getBaiduLng() {
        return baiduLng;
    }

    public void setBaiduLng(String baiduLng) {
        this.baiduLng = baiduLng;
    }

    public String getBaiduLat() {
        return baiduLat;
    }

    public void setBaiduLat(String baiduLat) {
        this.baiduLat = baiduLat;
    }

    public String getPosinfo() {
        return posinfo;
    }

    public void setPosinfo(String posinfo) {
        this.posinfo = posinfo;
    }

    public String getIstoSave() {
        return istoSave;
    }

    public void setIstoSave(String istoSave) {
        this.istoSave = istoSave;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getGprsCode() {
        return gprsCode;
    }

    public void setGprsCode(String gprsCode) {
        this.gprsCode = gprsCode;
    }

    /**
     * Returns the long as stored; its unit is not converted here.
     */
    public long getGpstime() {
        return gpstime;
    }

    public void setGpstime(long gpstime) {
        this.gpstime = gpstime;
    }

    public String getUpdatetime() {
        return updatetime;
    }

    public void setUpdatetime(String updatetime) {
        this.updatetime = updatetime;
    }

    public String getAcc() {
        return acc;
    }

    public void setAcc(String acc) {
        this.acc = acc;
    }

    public String getDirect() {
        return direct;
    }

    public void setDirect(String direct) {
        this.direct = direct;
    }

    public String getSpeed() {
        return speed;
    }

    public void setSpeed(String speed) {
        this.speed = speed;
    }

    public int getAlarmType() {
        return alarmType;
    }

    public void setAlarmType(int alarmType) {
        this.alarmType = alarmType;
    }

    public String getAlarmInfo() {
        return alarmInfo;
    }

    public void setAlarmInfo(String alarmInfo) {
        this.alarmInfo = alarmInfo;
    }

    public String getPower() {
        return power;
    }

    public void setPower(String power) {
        this.power = power;
    }

    public String getHandler() {
        return handler;
    }

    public void setHandler(String handler) {
        this.handler = handler;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getGpsName() {
        return gpsName;
    }

    public void setGpsName(String gpsName) {
        this.gpsName = gpsName;
    }

    public String getAlarmDes() {
        return alarmDes;
    }

    public void setAlarmDes(String alarmDes) {
        this.alarmDes = alarmDes;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    /**
     * Defaults to 0 when never set.
     */
    public int getModel() {
        return model;
    }

    public void setModel(int model) {
        this.model = model;
    }
}
