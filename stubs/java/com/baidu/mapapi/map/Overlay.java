// Stand-in for the Baidu map SDK's Overlay: something drawn on a BaiduMap; keeps its z-index and extra info.
package com.baidu.mapapi.map;

import android.os.Bundle;

public abstract class Overlay {
    BaiduMap map;
    private int zIndex;
    private Bundle extraInfo;

    public void remove() {
        if (map != null) {
            map.remove(this);
            map = null;
        }
    }

    public int getZIndex() {
        return zIndex;
    }

    public void setZIndex(int zIndex) {
        this.zIndex = zIndex;
    }

    public Bundle getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(Bundle extraInfo) {
        this.extraInfo = extraInfo;
    }
}
