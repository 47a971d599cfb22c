/*
 * Read-only partner reply; code is held as a String, so it must be compared as text ("1", not 1),
 * and data is null unless the reply fills it.
 */
package com.sydevio.carmanager.server.customer.Res;

import com.sydevio.carmanager.server.base.BaseResponse;

/**
 * Partner callback reply: {"code":"0"/"1", "data":{bizGroupName, carOwnerName}}. On a save,
 * code "1" means the install was rejected.
 */
public class InstallRes implements BaseResponse {
    private String code;
    private InstallInfoRes data;

    public String getCode() {
        return code;
    }

    public InstallInfoRes getData() {
        return data;
    }
}
