/*
 * Pairs a client id with a car-owner id; both are set once by the constructor, and with no setters
 * they cannot be changed afterwards.
 */
package com.sydevio.carmanager.server.customer.bean;

public class CustomerSearchDto {

    /**
     * 客户信息id
     */
    private int clientId;
    /**
     * 车主信息id
     */
    private int customerId;

    public CustomerSearchDto(int clientId, int customerId) {
        this.clientId = clientId;
        this.customerId = customerId;
    }
}
