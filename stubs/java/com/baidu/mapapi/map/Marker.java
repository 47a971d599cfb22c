// Stand-in for the Baidu map SDK's Marker: keeps the position and icon it is given.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class Marker extends Overlay {
    private volatile LatLng position;
    private volatile BitmapDescriptor icon;

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }

    public void setIcon(BitmapDescriptor icon) {
        this.icon = icon;
    }

    /** Drawing only. */
    public void setRotate(float rotate) {
    }

    /** Drawing only. */
    public void setAnchor(float x, float y) {
    }
}
