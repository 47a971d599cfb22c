/*
 * One class serves both directions. The three-argument constructor fills the request fields, and
 * the no-argument one lets a parser fill success and msg.
 */
package com.sydevio.carmanager.server.account.bean;

/**
 * Body of /driver/add (carIds, userName, userCode) and, through DriverAddRes, its reply
 * {success, msg}.
 */
public class DriverAddDto {
    private Integer[] carIds;
    private String userName;
    private String userCode;
    private boolean success;
    private String msg;

    public DriverAddDto() {
    }

    /**
     * Sets only the request fields; success and msg stay false and null until a reply is parsed.
     */
    public DriverAddDto(Integer[] carIds, String userName, String userCode) {
        this.carIds = carIds;
        this.userName = userName;
        this.userCode = userCode;
    }

    public boolean isSuccess() {
        return success;
    }

    public String getMsg() {
        return msg;
    }
}
