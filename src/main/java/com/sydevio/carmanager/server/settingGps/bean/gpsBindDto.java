/*
 * Plain holder that pairs a GPS unit id with a customer id through getters and setters.
 */
package com.sydevio.carmanager.server.settingGps.bean;

public class gpsBindDto {
    /**
     * Both ids are primitive ints, so each reads as 0 until its setter runs.
     */
    private int gpsId;
    private int customerId;

    public int getGpsId() {
        return gpsId;
    }

    public void setGpsId(int gpsId) {
        this.gpsId = gpsId;
    }

    public int getCustomerId() {
        return customerId;
    }

    public void setCustomerId(int customerId) {
        this.customerId = customerId;
    }
}
