/*
 * Holds the reply for alarm filter settings: a list of integer filters plus a receive flag, a
 * receive time string and a sound setting. Each value has a plain getter and setter pair.
 */
package com.sydevio.carmanager.server.clientMore.Res;

import com.sydevio.carmanager.server.base.BaseResponse;

import java.util.ArrayList;

public class GetAlarmFilterRes implements BaseResponse {
    /**
     * The getter returns this same list reference, so a caller's changes to it show up in this
     * object; null until set.
     */
    private ArrayList<Integer> filterArr;
    /**
     * Primitive ints read as 0 when never set.
     */
    private int alarmReceive;
    private String alarmReceiveTime;
    private int alarmSound;

    public ArrayList<Integer> getFilterArr() {
        return filterArr;
    }

    public void setFilterArr(ArrayList<Integer> filterArr) {
        this.filterArr = filterArr;
    }

    public int getAlarmReceive() {
        return alarmReceive;
    }

    public void setAlarmReceive(int alarmReceive) {
        this.alarmReceive = alarmReceive;
    }

    public String getAlarmReceiveTime() {
        return alarmReceiveTime;
    }

    public void setAlarmReceiveTime(String alarmReceiveTime) {
        this.alarmReceiveTime = alarmReceiveTime;
    }

    public int getAlarmSound() {
        return alarmSound;
    }

    public void setAlarmSound(int alarmSound) {
        this.alarmSound = alarmSound;
    }
}
