/*
 * One class carries both the batch command and its answer; bindIds lets one call change many
 * bindings at once.
 */
package com.sydevio.carmanager.server.account.bean;

/**
 * Body of /gps/ukey/update/status (bindIds, status 1 unlock / 2 lock, remark) and, through
 * UpdateStatusRes, the reply {success, msg, data: instruction ids}.
 */
public class UpdateStatusDto {
    private Integer[] bindIds;
    private int status;
    private String remark;
    private boolean success;
    private String msg;
    /**
     * Has no initial value, so it is null when the reply has no data.
     */
    private int[] data;

    public UpdateStatusDto() {
    }

    public UpdateStatusDto(Integer[] bindIds, int status, String remark) {
        this.bindIds = bindIds;
        this.status = status;
        this.remark = remark;
    }

    public boolean isSuccess() {
        return success;
    }

    public String getMsg() {
        return msg;
    }

    public int[] getData() {
        return data;
    }
}
