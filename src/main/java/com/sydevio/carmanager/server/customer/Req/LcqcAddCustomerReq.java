/*
 * Sends five values from an LcqcAddInstallDto as separate key/value entries to /lcqc/addCustomer.
 * AddGpsRes from the vehicleGps package is the reply class.
 */
package com.sydevio.carmanager.server.customer.Req;

import com.sydevio.carmanager.server.base.BaseRequest;
import com.sydevio.carmanager.server.customer.bean.LcqcAddInstallDto;
import com.sydevio.carmanager.server.vehicleGps.Res.AddGpsRes;
import com.google.gson.Gson;

public class LcqcAddCustomerReq extends BaseRequest {
    private final Gson gson = new Gson();

    public LcqcAddCustomerReq(LcqcAddInstallDto body) {
        super();
        // Unlike the JSON-body requests, each field goes under its own key, and a getter's result
        // is passed to put as is. A null body throws NullPointerException here.
        put("orderid", body.getOrderid());
        put("customerName", body.getCustomerName());
        put("clientName", body.getClientName());
        put("vehicleno", body.getVehicleno());
        put("gpscode", body.getGpscode());
    }

    @Override
    public String getUrl() {
        return "/lcqc/addCustomer";
    }

    @Override
    public Class<?> getResponseClazz() {
        return AddGpsRes.class;
    }
}
