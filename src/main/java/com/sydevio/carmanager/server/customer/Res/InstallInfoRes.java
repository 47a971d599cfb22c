/*
 * Response holding a business group name and a car owner name, each read and set through plain
 * accessors and null until set.
 */
package com.sydevio.carmanager.server.customer.Res;

import com.sydevio.carmanager.server.base.BaseResponse;

public class InstallInfoRes implements BaseResponse{

    String bizGroupName;

    String carOwnerName;

    public String getCarOwnerName() {
        return carOwnerName;
    }

    public void setCarOwnerName(String carOwnerName) {
        this.carOwnerName = carOwnerName;
    }

    public String getBizGroupName() {
        return bizGroupName;
    }

    public void setBizGroupName(String bizGroupName) {
        this.bizGroupName = bizGroupName;
    }
}
