/*
 * Read-only latest position of a traced device. Test gprsCode for null or empty before using the
 * other fields, which otherwise keep defaults of 0 and null. lastgpstime is a long because
 * millisecond times overflow an int.
 */
package com.sydevio.carmanager.server.monitor.Res;

import com.sydevio.carmanager.server.base.BaseResponse;

/**
 * Latest fix of a traced device: {gprsCode, lastgpstime (ms), lat, lng (WGS-84), statusDes, speed}.
 * An empty gprsCode means no track.
 */
public class GetGpsTrackRes implements BaseResponse {
    private String gprsCode;
    private long lastgpstime;
    private double lat;
    private double lng;
    private String statusDes;
    private int speed;

    public String getGprsCode() {
        return gprsCode;
    }

    public long getLastgpstime() {
        return lastgpstime;
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }

    public String getStatusDes() {
        return statusDes;
    }

    public int getSpeed() {
        return speed;
    }
}
