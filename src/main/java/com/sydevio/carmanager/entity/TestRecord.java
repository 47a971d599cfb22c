package com.sydevio.carmanager.entity;

import java.io.Serializable;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "TestRecord")
public class TestRecord implements Serializable {
    /**
     * Stays 0 on objects built by the four-argument constructor, because autoGen leaves the key
     * for the database to assign when the row is inserted.
     */
    @Column(name = "id", isId = true, autoGen = true)
    private int id;
    @Column(name = "date")
    private long date;
    @Column(name = "account")
    private String account;
    @Column(name = "gpsCode")
    private String gpsCode;
    @Column(name = "result")
    private String result;
    /**
     * Gives the mapper a way to create an empty instance before it fills in the column values.
     */
    public TestRecord() {
    }
    public TestRecord(long date, String account, String gpsCode, String result){
        this.date = date;
        this.account = account;
        this.gpsCode = gpsCode;
        this.result = result;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getGpsCode() {
        return gpsCode;
    }

    public void setGpsCode(String gpsCode) {
        this.gpsCode = gpsCode;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

}
