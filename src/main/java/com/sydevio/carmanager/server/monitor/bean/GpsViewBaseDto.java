/*
 * Holds the map state of one device: the reply fields describe the device and its last position,
 * and the client attaches the Marker drawn for it. Every field apart from the marker comes from
 * the reply, and each has a setter, so one instance can be updated in place when a newer position
 * arrives while it keeps the same Marker. Coordinates are doubles and the status and trace fields
 * are ints, so values missing from the reply read as 0.
 */
package com.sydevio.carmanager.server.monitor.bean;

import com.amap.api.maps.model.Marker;

/**
 * Map marker data of a device: {gpsId, gprsCode, gpsName, customerName, vehicleType, lat, lng
 * (WGS-84), direct, status (1..9), ts (trace status), type (device type)}. marker is the client's
 * map marker; transient keeps Gson away from it.
 */
public class GpsViewBaseDto {
    private int gpsId;
    private String gprsCode;
    private String gpsName;
    private String customerName;
    private String vehicleType;
    private double lat;
    private double lng;
    private int direct;
    private int status;
    private int ts;
    private int type;
    /**
     * Null until setMarker is called, so a caller must check it before moving or removing the
     * marker.
     */
    private transient Marker marker;

    public int getGpsId() {
        return gpsId;
    }

    public void setGpsId(int gpsId) {
        this.gpsId = gpsId;
    }

    public String getGprsCode() {
        return gprsCode;
    }

    public void setGprsCode(String gprsCode) {
        this.gprsCode = gprsCode;
    }

    public String getGpsName() {
        return gpsName;
    }

    public void setGpsName(String gpsName) {
        this.gpsName = gpsName;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public String getVehicleType() {
        return vehicleType;
    }

    public void setVehicleType(String vehicleType) {
        this.vehicleType = vehicleType;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public int getDirect() {
        return direct;
    }

    public void setDirect(int direct) {
        this.direct = direct;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getTs() {
        return ts;
    }

    public void setTs(int ts) {
        this.ts = ts;
    }

    public void setType(int type) {
        this.type = type;
    }

    public Marker getMarker() {
        return marker;
    }

    /**
     * Nothing here removes the previous marker from the map; a caller replacing it must remove the
     * old one itself if that one is not reused.
     */
    public void setMarker(Marker marker) {
        this.marker = marker;
    }
}
