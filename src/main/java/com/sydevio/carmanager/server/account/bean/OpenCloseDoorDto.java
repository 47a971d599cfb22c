/*
 * Request and reply share the class: the gpsId and remark constructor builds a command, and the
 * no-argument constructor is used when a reply is parsed.
 */
package com.sydevio.carmanager.server.account.bean;

/**
 * Body of the door open/lock commands (gpsId, remark) and, through OpenCloseDoorRes, the reply
 * {success, msg, data}: data is the instruction id, or for /gps/ukey/result the result code.
 */
public class OpenCloseDoorDto {
    private String gpsId;
    private String remark;
    private boolean success;
    private String msg;
    /**
     * A primitive, so it reads 0 when the reply carries no data.
     */
    private int data;

    public OpenCloseDoorDto() {
    }

    public OpenCloseDoorDto(String gpsId, String remark) {
        this.gpsId = gpsId;
        this.remark = remark;
    }

    public boolean isSuccess() {
        return success;
    }

    public String getMsg() {
        return msg;
    }

    public int getData() {
        return data;
    }
}
