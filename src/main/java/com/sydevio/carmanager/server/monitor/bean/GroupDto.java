/*
 * Device group of a client. id, name and gpsNum are read-only and come from the reply, while
 * gpsInTreeDtoList and allSel are client state set later. gpsInTreeDtoList is null until set, so
 * null means the devices are not fetched yet, and an empty list means a group with no devices.
 */
package com.sydevio.carmanager.server.monitor.bean;

import java.util.List;

/**
 * A device group of a client: {id, name, gpsNum}. The devices are fetched per group later and
 * kept in gpsInTreeDtoList; allSel is the client's "whole group checked" flag.
 */
public class GroupDto {
    private int id;
    private String name;
    private int gpsNum;
    private List<GpsInTreeDto> gpsInTreeDtoList;
    private boolean allSel;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getGpsNum() {
        return gpsNum;
    }

    public List<GpsInTreeDto> getGpsInTreeDtoList() {
        return gpsInTreeDtoList;
    }

    public void setGpsInTreeDtoList(List<GpsInTreeDto> gpsInTreeDtoList) {
        this.gpsInTreeDtoList = gpsInTreeDtoList;
    }

    public boolean isAllSel() {
        return allSel;
    }

    public void setAllSel(boolean allSel) {
        this.allSel = allSel;
    }
}
