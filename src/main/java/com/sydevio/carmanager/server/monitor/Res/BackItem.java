/*
 * Read-only playback point; all fields are primitives, so an unfilled point sits at 0,0 with
 * direct 0 and status 0, which lies outside the 1..9 status range.
 */
package com.sydevio.carmanager.server.monitor.Res;

/**
 * One playback point: {lat, lng (WGS-84), direct (degrees), status (1..9)}.
 */
public class BackItem {
    private double lat;
    private double lng;
    private int direct;
    private int status;

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }

    public int getDirect() {
        return direct;
    }

    public int getStatus() {
        return status;
    }
}
