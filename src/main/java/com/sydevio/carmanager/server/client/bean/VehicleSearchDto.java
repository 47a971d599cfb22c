/*
 * Holds the search input that SearchVehicleReq serializes with Gson: a client id and the query
 * text, each with a getter and a setter.
 */
package com.sydevio.carmanager.server.client.bean;

public class VehicleSearchDto {
    /**
     * Gson emits these field names as the JSON keys, so renaming clientId or querContent changes
     * what the server receives.
     */
    private int clientId;

    /**
     * 查询的条件
     */
    private String querContent;

    public VehicleSearchDto(final int clientId, final String querContent) {
        this.clientId = clientId;
        this.querContent = querContent;
    }

    public int getClientId() {
        return clientId;
    }

    public void setClientId(int clientId) {
        this.clientId = clientId;
    }

    public String getQuerContent() {
        return querContent;
    }

    public void setQuerContent(String querContent) {
        this.querContent = querContent;
    }
}
