/*
 * Reply type named by GetGpsInstructInfoReq, holding a unit's alarmType, gpsType, btInterval,
 * workPattern and patternSetting with plain getters and setters. Every field except patternSetting
 * is an int and defaults to 0.
 */
package com.sydevio.carmanager.server.vehicleGps.Res;

import com.sydevio.carmanager.server.base.BaseResponse;

public class GetGpsInstructInfoRes implements BaseResponse {
    private int alarmType;
    /**
     * gpsId is an int here, though GetGpsInstructInfoReq sends the id as a String.
     */
    private int gpsId;
    private int gpsType;
    private int btInterval;
    /**
     * workPattern is an int here but a String in FindByIdRes, so copying it between the two types
     * needs a conversion.
     */
    private int workPattern;
    private String patternSetting;

    public int getAlarmType() {
        return alarmType;
    }

    public void setAlarmType(int alarmType) {
        this.alarmType = alarmType;
    }

    public int getGpsId() {
        return gpsId;
    }

    public void setGpsId(int gpsId) {
        this.gpsId = gpsId;
    }

    public int getGpsType() {
        return gpsType;
    }

    public void setGpsType(int gpsType) {
        this.gpsType = gpsType;
    }

    public int getBtInterval() {
        return btInterval;
    }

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
}
