/*
 * Read-only search hit; id is a primitive int, so a hit without an id reads as 0, not null.
 */
package com.sydevio.carmanager.server.customer.bean;

/**
 * A customer found by /customer/selCustomer: {id (customer id), name, vehicleNo}.
 */
public class SearchCustomerDto {
    private int id;
    private String name;
    private String vehicleNo;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getVehicleNo() {
        return vehicleNo;
    }
}
