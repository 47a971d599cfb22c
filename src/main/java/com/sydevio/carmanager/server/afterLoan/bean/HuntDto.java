/*
 * Read-only detail of one car hunt, joined with the vehicle and customer it belongs to. It is
 * Serializable, so the whole object can be handed on as one value.
 */
package com.sydevio.carmanager.server.afterLoan.bean;

import java.io.Serializable;

/**
 * Car-hunt detail. img1..img3 are full image URLs (host prefix + stored path) or "".
 */
public class HuntDto implements Serializable {
    private int id;
    private int vehicleid;
    private String vehicleNo;
    private String vehicleType;
    /**
     * clientName and busManager appear only in the detail; AfterLoanDto's list row has neither.
     */
    private String clientName;
    private String busManager;
    private String customerName;
    private String phone;
    private String chargeperson;
    private String otherperson;
    /**
     * A primitive double, so a missing fee reads as 0.0, unlike BasVehicleHunt's nullable fee.
     */
    private double fee;
    /**
     * Long timestamp; 0 when absent.
     */
    private long hunttime;
    // 1 success, -1 failure.
    private int result;
    private String description;
    /**
     * An empty string, not null, marks a missing photo, so test it for emptiness before loading.
     */
    private String img1;
    private String img2;
    private String img3;

    public int getId() {
        return id;
    }

    public int getVehicleid() {
        return vehicleid;
    }

    public String getVehicleNo() {
        return vehicleNo;
    }

    public String getVehicleType() {
        return vehicleType;
    }

    public String getClientName() {
        return clientName;
    }

    public String getBusManager() {
        return busManager;
    }

    public String getCustomerName() {
        return customerName;
    }

    public String getPhone() {
        return phone;
    }

    public String getChargeperson() {
        return chargeperson;
    }

    public String getOtherperson() {
        return otherperson;
    }

    public double getFee() {
        return fee;
    }

    public long getHunttime() {
        return hunttime;
    }

    public int getResult() {
        return result;
    }

    public String getDescription() {
        return description;
    }

    public String getImg1() {
        return img1;
    }

    public String getImg2() {
        return img2;
    }

    public String getImg3() {
        return img3;
    }
}
