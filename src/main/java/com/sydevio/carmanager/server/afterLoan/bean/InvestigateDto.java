/*
 * Read-only detail of one visit, joined with the vehicle and customer it belongs to. It is
 * Serializable, so the whole object can be handed on as one value.
 */
package com.sydevio.carmanager.server.afterLoan.bean;

import java.io.Serializable;

/**
 * Visit detail. The yes/no fields are 1 or -1. img1..img3 are full image URLs (host prefix +
 * stored path) or "".
 */
public class InvestigateDto implements Serializable {
    private int id;
    /**
     * Spelled vehicleid here but vehicleId in BasInvestigate, so the JSON keys differ too.
     */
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
    /**
     * Long timestamp; 0 when absent.
     */
    private long investiDate;
    private String investiPeople;
    /**
     * investiResult and the four flags after it have the same names as BasInvestigate's fields, so
     * a loaded detail can be copied into an update body field by field.
     */
    private int investiResult;
    private int peraddress;
    private int jobaddress;
    private int status1;
    private int status2;
    private String description;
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

    public long getInvestiDate() {
        return investiDate;
    }

    public String getInvestiPeople() {
        return investiPeople;
    }

    public int getInvestiResult() {
        return investiResult;
    }

    public int getPeraddress() {
        return peraddress;
    }

    public int getJobaddress() {
        return jobaddress;
    }

    public int getStatus1() {
        return status1;
    }

    public int getStatus2() {
        return status2;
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
