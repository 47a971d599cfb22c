/*
 * One-method callback; the picker hands back both the plate string and its numeric id.
 */
package com.sydevio.carmanager.interfaces;

/**
 * Vehicle picked in VehicleSelectDialog: its plate and id.
 */
public interface VehicleNumberSelectListener {
    void onSelected(String vehicleNo, int id);
}
