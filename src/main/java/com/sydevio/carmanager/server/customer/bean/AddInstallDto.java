/*
 * Request body for installing a terminal: an order number, a type telling install from
 * replacement, a vendor, and a nested InstallTerminal with the install details.
 */
package com.sydevio.carmanager.server.customer.bean;

/**
 *描述:安装终端
 */
public class AddInstallDto {

    /**
     * The underscore is kept in getBill_no and setBill_no too, so the bean property name is
     * bill_no.
     */
    String bill_no;//订单号

    /**
     * Stays null until setTerminal is called, so readers must check before using it.
     */
    InstallTerminal terminal;//安装参数

    String type;//类型，分为安装与换装

    String vendor;//供应

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getBill_no() {
        return bill_no;
    }

    public void setBill_no(String bill_no) {
        this.bill_no = bill_no;
    }

    public String getVendor() {
        return vendor;
    }

    public void setVendor(String vendor) {
        this.vendor = vendor;
    }

    public InstallTerminal getTerminal() {
        return terminal;
    }

    public void setTerminal(InstallTerminal terminal) {
        this.terminal = terminal;
    }
}
