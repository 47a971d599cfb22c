/*
 * Holds a customer id in a private field that has no getter.
 */
package com.sydevio.carmanager.server.customerLoan.bean;

public class FindCustomer {

    private int customerId;

    public FindCustomer(int customerId) {
        this.customerId = customerId;
    }

}
