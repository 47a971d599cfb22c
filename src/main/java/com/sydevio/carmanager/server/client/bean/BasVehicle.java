/*
 * Customer row that is both parsed from replies and filled in by app code. Setters exist for id,
 * name, phone, plate, type and GPS count, while clientId, traceStatus and addTime can only be
 * read. click is kept on the row itself, so a picker can mark rows without a separate selection
 * set. Serializable, so a row can be handed on whole.
 */
package com.sydevio.carmanager.server.client.bean;

import java.io.Serializable;

/**
 * One customer (= vehicle) row of the customer list; id is the customer id.
 */
public class BasVehicle implements Serializable {
    /**
     * Customer id; it has a setter, so a row can also be built locally.
     */
    private int id;
    private int clientId;
    private String customerName;
    private String customerPhone;
    private String vehicleNo;
    private String vehicleType;
    // 1 green, 2 suspicious, 3 high risk, 4 purple.
    private int traceStatus;
    private int gpsCount;
    /**
     * Long timestamp, read-only; 0 when absent.
     */
    private long addTime;
    // Row checked in a picker; client-only.
    private boolean click;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getClientId() {
        return clientId;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public String getCustomerPhone() {
        return customerPhone;
    }

    public void setCustomerPhone(String customerPhone) {
        this.customerPhone = customerPhone;
    }

    public String getVehicleNo() {
        return vehicleNo;
    }

    public void setVehicleNo(String vehicleNo) {
        this.vehicleNo = vehicleNo;
    }

    public String getVehicleType() {
        return vehicleType;
    }

    public void setVehicleType(String vehicleType) {
        this.vehicleType = vehicleType;
    }

    public int getTraceStatus() {
        return traceStatus;
    }

    public int getGpsCount() {
        return gpsCount;
    }

    public void setGpsCount(int gpsCount) {
        this.gpsCount = gpsCount;
    }

    public long getAddTime() {
        return addTime;
    }

    public boolean getClick() {
        return click;
    }

    public void setClick(boolean click) {
        this.click = click;
    }
}
