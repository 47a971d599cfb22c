/*
 * Write-only request body: it has setters and no getters, and the whole object is serialized as
 * the request.
 */
package com.sydevio.carmanager.server.afterLoan.bean;

/**
 * Body of /afterLoan/addInvestigate and /afterLoan/updateInvestigate. id stays null (left out of
 * the JSON) on an add. The yes/no fields are 1 or -1.
 */
public class BasInvestigate {
    /**
     * Boxed so it can be null; the primitive fields below always go out, 0 included.
     */
    private Integer id;
    private int vehicleId;
    /**
     * Long timestamp; 0 if never set.
     */
    private long investiDate;
    private String investiPeople;
    /**
     * investiResult and the four flags after it take 1 or -1, so 0 shows that a setter was never
     * called.
     */
    private int investiResult;
    private int peraddress;
    private int jobaddress;
    private int status1;
    private int status2;
    private String description;
    /**
     * Each photo field is independent; an unset one stays null.
     */
    private String img1;
    private String img2;
    private String img3;

    public void setId(Integer id) {
        this.id = id;
    }

    public void setVehicleId(int vehicleId) {
        this.vehicleId = vehicleId;
    }

    public void setInvestiDate(long investiDate) {
        this.investiDate = investiDate;
    }

    public void setInvestiPeople(String investiPeople) {
        this.investiPeople = investiPeople;
    }

    public void setInvestiResult(int investiResult) {
        this.investiResult = investiResult;
    }

    public void setPeraddress(int peraddress) {
        this.peraddress = peraddress;
    }

    public void setJobaddress(int jobaddress) {
        this.jobaddress = jobaddress;
    }

    public void setStatus1(int status1) {
        this.status1 = status1;
    }

    public void setStatus2(int status2) {
        this.status2 = status2;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setImg1(String img1) {
        this.img1 = img1;
    }

    public void setImg2(String img2) {
        this.img2 = img2;
    }

    public void setImg3(String img3) {
        this.img3 = img3;
    }
}
