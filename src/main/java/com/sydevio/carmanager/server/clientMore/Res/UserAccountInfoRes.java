/*
 * Read-only holder of the logged-in account's names; nothing here assigns the fields, so each
 * stays null unless the reply fills it.
 */
package com.sydevio.carmanager.server.clientMore.Res;

import com.sydevio.carmanager.server.base.BaseResponse;

/**
 * The logged-in account: {loginName, clientName, roleName}.
 */
public class UserAccountInfoRes implements BaseResponse {
    private String loginName;
    private String clientName;
    private String roleName;

    public String getLoginName() {
        return loginName;
    }

    public String getClientName() {
        return clientName;
    }

    public String getRoleName() {
        return roleName;
    }
}
