/*
 * Carries the loan fields that UpdateCustomerLoanReq serializes to JSON, with a getter and setter
 * for each field and no logic. Its fields match FindCustomerLoanRes except for customerid, so
 * customerid never goes out with an update.
 */
package com.sydevio.carmanager.server.customerLoan.bean;

/**
 * Gson reads these private fields directly by their names, so each field name becomes a JSON key
 * and renaming a field changes what is sent.
 */
public class ClientCustomerLoanDto {
    /**
     * As an int it is sent as 0 when never set. The string fields behave differently: Gson leaves
     * them out while they are null.
     */
    private int id;
    private String busmanager;
    private String bphone;
    private String analyst;
    private String aphone;
    private String appraiser;
    private String rphone;
    /**
     * Sent exactly as stored, so the formatting of amounts, such as decimal places, depends on
     * whoever fills the DTO.
     */
    private String assessamount;
    private String loanamount;
    /**
     * Dates are free-form strings here, and nothing checks their format before they are sent.
     */
    private String loandate;
    private String repaytimes;
    private String repaystartdate;
    private String repayenddate;
    /**
     * Like id, this is written as 0 when never assigned.
     */
    private int loantype;
    private String purpose;
    private String type;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getBusmanager() {
        return busmanager;
    }

    public void setBusmanager(String busmanager) {
        this.busmanager = busmanager;
    }

    public String getBphone() {
        return bphone;
    }

    public void setBphone(String bphone) {
        this.bphone = bphone;
    }

    public String getAnalyst() {
        return analyst;
    }

    public void setAnalyst(String analyst) {
        this.analyst = analyst;
    }

    public String getAphone() {
        return aphone;
    }

    public void setAphone(String aphone) {
        this.aphone = aphone;
    }

    public String getAppraiser() {
        return appraiser;
    }

    public void setAppraiser(String appraiser) {
        this.appraiser = appraiser;
    }

    public String getRphone() {
        return rphone;
    }

    public void setRphone(String rphone) {
        this.rphone = rphone;
    }

    public String getAssessamount() {
        return assessamount;
    }

    public void setAssessamount(String assessamount) {
        this.assessamount = assessamount;
    }

    public String getLoanamount() {
        return loanamount;
    }

    public void setLoanamount(String loanamount) {
        this.loanamount = loanamount;
    }

    public String getLoandate() {
        return loandate;
    }

    public void setLoandate(String loandate) {
        this.loandate = loandate;
    }

    public String getRepaytimes() {
        return repaytimes;
    }

    public void setRepaytimes(String repaytimes) {
        this.repaytimes = repaytimes;
    }

    public String getRepaystartdate() {
        return repaystartdate;
    }

    public void setRepaystartdate(String repaystartdate) {
        this.repaystartdate = repaystartdate;
    }

    public String getRepayenddate() {
        return repayenddate;
    }

    public void setRepayenddate(String repayenddate) {
        this.repayenddate = repayenddate;
    }

    public int getLoantype() {
        return loantype;
    }

    public void setLoantype(int loantype) {
        this.loantype = loantype;
    }

    public String getPurpose() {
        return purpose;
    }

    public void setPurpose(String purpose) {
        this.purpose = purpose;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
