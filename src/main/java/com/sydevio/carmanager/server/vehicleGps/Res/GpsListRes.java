/*
 * Read-only page of devices; gpsList starts empty, so a page without devices iterates as zero
 * items, and the getter returns the live list.
 */
package com.sydevio.carmanager.server.vehicleGps.Res;

import com.sydevio.carmanager.server.base.BaseResponse;
import com.sydevio.carmanager.server.vehicleGps.bean.VehicleGps;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of bindable devices: {"gpsList":[...]}.
 */
public class GpsListRes implements BaseResponse {
    private List<VehicleGps> gpsList = new ArrayList<>();

    public List<VehicleGps> getGpsList() {
        return gpsList;
    }
}
