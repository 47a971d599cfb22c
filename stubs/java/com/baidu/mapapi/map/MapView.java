// Stand-in for the Baidu map SDK's MapView: a plain FrameLayout holding a BaiduMap that keeps what it is given; draws nothing.
package com.baidu.mapapi.map;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {
    private final BaiduMap map = new BaiduMap(this);

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaiduMap getMap() {
        return map;
    }

    public void onResume() {
    }

    public void onPause() {
    }

    /** A destroyed map calls no listener any more. */
    public void onDestroy() {
        map.setOnMarkerClickListener(null);
        map.setOnMapClickListener(null);
        map.setOnMapStatusChangeListener(null);
    }

    public void onSaveInstanceState(Bundle outState) {
    }
}
