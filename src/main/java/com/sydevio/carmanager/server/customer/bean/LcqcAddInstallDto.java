/*
 * Plain mutable holder for one partner install order, which a caller fills through the setters
 * before the request is built. Nothing here checks or defaults a value, so every field starts null
 * and any field left unset goes out as null. The getters return exactly what was set, with no
 * trimming or conversion.
 */
package com.sydevio.carmanager.server.customer.bean;

/**
 * Partner install order sent to /lcqc/addCustomer as query parameters.
 */
public class LcqcAddInstallDto {
    private String orderid;
    private String customerName;
    private String clientName;
    private String vehicleno;
    private String gpscode;

    public String getOrderid() {
        return orderid;
    }

    public void setOrderid(String orderid) {
        this.orderid = orderid;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public String getClientName() {
        return clientName;
    }

    public void setClientName(String clientName) {
        this.clientName = clientName;
    }

    public String getVehicleno() {
        return vehicleno;
    }

    public void setVehicleno(String vehicleno) {
        this.vehicleno = vehicleno;
    }

    public String getGpscode() {
        return gpscode;
    }

    public void setGpscode(String gpscode) {
        this.gpscode = gpscode;
    }
}
