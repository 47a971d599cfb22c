/*
 * Read-only device count; a missing count reads as 0.
 */
package com.sydevio.carmanager.server.monitor.bean;

/**
 * A device group row of the all-groups tree.
 */
public class GroupItem {
    private int gpsNum;

    public int getGpsNum() {
        return gpsNum;
    }
}
