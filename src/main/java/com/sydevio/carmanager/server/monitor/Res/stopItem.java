/*
 * Stop record of a playback; being Serializable, a whole stop can be written into an Intent extra
 * or Bundle, and only posinfo can be changed afterwards.
 */
package com.sydevio.carmanager.server.monitor.Res;

import java.io.Serializable;

/**
 * One stop on a playback: {lat, lng (WGS-84), stopTimesStr, stopStartTime, stopEndTime (ms),
 * posinfo}. posinfo may be replaced by a reverse-geocoded address on the client.
 */
public class stopItem implements Serializable {
    private double lat;
    private double lng;
    private String stopTimesStr;
    /**
     * Both bounds are milliseconds, so the stop length in seconds is (stopEndTime - stopStartTime)
     * / 1000; for example, 90000 ms apart gives 90 s.
     */
    private long stopStartTime;
    private long stopEndTime;
    private String posinfo;

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }

    public String getStopTimesStr() {
        return stopTimesStr;
    }

    public long getStopStartTime() {
        return stopStartTime;
    }

    public long getStopEndTime() {
        return stopEndTime;
    }

    public String getPosinfo() {
        return posinfo;
    }

    /**
     * Changing a deserialized copy does not reach the instance it was copied from.
     */
    public void setPosinfo(String posinfo) {
        this.posinfo = posinfo;
    }
}
