/*
 * Read-only lookup row with no setters; the lowercase vehicleno matches the JSON key.
 */
package com.sydevio.carmanager.server.afterLoan.bean;

/**
 * A plate found by /afterLoan/getVehicle: {id (customer id), vehicleno}.
 */
public class BasVehicle {
    private int id;
    private String vehicleno;

    public int getId() {
        return id;
    }

    public String getVehicleno() {
        return vehicleno;
    }
}
