/*
 * Read-only row shared by the visit and car-hunt lists, so chargeperson and result mean different
 * things in each list. All fields are set only by parsing.
 */
package com.sydevio.carmanager.server.afterLoan.bean;

import java.io.Serializable;

/**
 * One row of the visit or car-hunt list.
 */
public class AfterLoanDto implements Serializable {
    private int id;
    // 1 success / normal, otherwise failure / abnormal.
    private int result;
    private String customerName;
    private String phone;
    private String vehicleNo;
    private String vehicleType;
    // Person in charge (hunt) or visitor (visit).
    private String chargeperson;
    private String investiPeople;
    /**
     * Kept as a long, so turning it into a date string is left to whoever reads it.
     */
    private long date;

    public int getId() {
        return id;
    }

    public int getResult() {
        return result;
    }

    public String getCustomerName() {
        return customerName;
    }

    public String getPhone() {
        return phone;
    }

    public String getVehicleNo() {
        return vehicleNo;
    }

    public String getVehicleType() {
        return vehicleType;
    }

    public String getChargeperson() {
        return chargeperson;
    }

    public String getInvestiPeople() {
        return investiPeople;
    }

    public long getDate() {
        return date;
    }
}
