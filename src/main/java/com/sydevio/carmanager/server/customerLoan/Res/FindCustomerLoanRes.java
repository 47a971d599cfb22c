/*
 * Holds the loan record returned for a customer, as plain fields with a getter and setter each and
 * no logic of its own. It has the same fields as ClientCustomerLoanDto plus customerid, so values
 * read here can be copied into that DTO and sent back through UpdateCustomerLoanReq. Amounts and
 * dates stay as strings, so any number or date parsing is up to the caller.
 */
package com.sydevio.carmanager.server.customerLoan.Res;

import com.sydevio.carmanager.server.base.BaseResponse;

public class FindCustomerLoanRes implements BaseResponse {
    private int id;
    /**
     * ClientCustomerLoanDto has no such field, so this value is never sent back with an update. It
     * is spelled all lower case, unlike the customerId key that FindCustomerLoanReq sends.
     */
    private int customerid;
    private String busmanager;
    private String bphone;
    private String analyst;
    private String aphone;
    private String appraiser;
    private String rphone;
    /**
     * Kept as text exactly as received, with nothing here checking that it is numeric. It stays
     * null when no value was set.
     */
    private String assessamount;
    private String loanamount;
    /**
     * This and the two repayment dates below are plain strings with no format enforced here.
     */
    private String loandate;
    /**
     * Stored as a string rather than a number, so any count or arithmetic needs parsing by the
     * caller.
     */
    private String repaytimes;
    private String repaystartdate;
    private String repayenddate;
    /**
     * Being a primitive int, it reads 0 when never set, which cannot be told apart from an
     * explicit 0.
     */
    private int loantype;
    private String purpose;
    /**
     * Kept separately from the integer loantype, and nothing in this class relates the two values.
     */
    private String type;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getCustomerid() {
        return customerid;
    }

    public void setCustomerid(int customerid) {
        this.customerid = customerid;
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
