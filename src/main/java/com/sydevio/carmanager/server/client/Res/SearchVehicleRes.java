/*
 * Same shape as FindVehiclesRes: it holds the client package's BasVehicle, not the after-loan
 * class of the same name, and the list starts out empty.
 */
package com.sydevio.carmanager.server.client.Res;

import com.sydevio.carmanager.server.base.BaseResponse;
import com.sydevio.carmanager.server.client.bean.BasVehicle;

import java.util.ArrayList;
import java.util.List;

/**
 * Customers matching a search: {"vehicleList":[...]}.
 */
public class SearchVehicleRes implements BaseResponse {
    private List<BasVehicle> vehicleList = new ArrayList<>();

    public List<BasVehicle> getVehicleList() {
        return vehicleList;
    }
}
