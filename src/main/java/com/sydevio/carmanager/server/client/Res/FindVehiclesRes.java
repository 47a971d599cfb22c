/*
 * One page of customer rows, typed as the client package's BasVehicle; the list starts out empty
 * rather than null.
 */
package com.sydevio.carmanager.server.client.Res;

import com.sydevio.carmanager.server.base.BaseResponse;
import com.sydevio.carmanager.server.client.bean.BasVehicle;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of customers: {"vehicleList":[...]}.
 */
public class FindVehiclesRes implements BaseResponse {
    private List<BasVehicle> vehicleList = new ArrayList<>();

    public List<BasVehicle> getVehicleList() {
        return vehicleList;
    }
}
