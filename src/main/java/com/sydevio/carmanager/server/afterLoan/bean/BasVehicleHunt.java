/*
 * Write-only request body: it has setters and no getters, and the whole object is serialized.
 */
package com.sydevio.carmanager.server.afterLoan.bean;

/**
 * Body of /afterLoan/addHunt and /afterLoan/updateHunt. id and fee stay null (left out of the
 * JSON) when unset.
 */
public class BasVehicleHunt {
    /**
     * Boxed, like fee, so null is possible; primitive fields always go out, 0 included.
     */
    private Integer id;
    private int vehicleid;
    /**
     * Long timestamp; 0 if never set.
     */
    private long hunttime;
    private String chargeperson;
    private String otherperson;
    /**
     * A Boxed Double lets an empty fee stay null instead of being sent as 0.0.
     */
    private Double fee;
    private int result;
    private String description;
    /**
     * Three optional photo fields; unset ones stay null.
     */
    private String img1;
    private String img2;
    private String img3;

    public void setId(Integer id) {
        this.id = id;
    }

    public void setVehicleid(int vehicleid) {
        this.vehicleid = vehicleid;
    }

    public void setHunttime(long hunttime) {
        this.hunttime = hunttime;
    }

    public void setChargeperson(String chargeperson) {
        this.chargeperson = chargeperson;
    }

    public void setOtherperson(String otherperson) {
        this.otherperson = otherperson;
    }

    public void setFee(Double fee) {
        this.fee = fee;
    }

    public void setResult(int result) {
        this.result = result;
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
