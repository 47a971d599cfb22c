/*
 * Search body with setters only, so its fields can only be read reflectively; an unset type is 0,
 * which asks for all device kinds, and an unset page is 0.
 */
package com.sydevio.carmanager.server.vehicleGps.bean;

/**
 * Body of /vehicleGps/gpsList: {clientId, page, type (0 all, 1 wired, 2 wireless, 3 OBD),
 * searchContent}.
 */
public class VehicleGpsSearchDto {
    private int clientId;
    private int page;
    private int type;
    private String searchContent;

    public void setClientId(int clientId) {
        this.clientId = clientId;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setSearchContent(String searchContent) {
        this.searchContent = searchContent;
    }
}
