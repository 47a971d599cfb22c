// Stand-in for the Baidu navigation SDK's BNRouteGuideManager: a guidance screen with no engine behind it; its view is an empty FrameLayout and back ends guidance.
package com.baidu.navisdk.adapter;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.FrameLayout;

import java.util.List;

public class BNRouteGuideManager implements IBNRouteGuideManager {

    public static class CustomizedLayerItem {
        public final double longitude;
        public final double latitude;
        public final int coordinateType;
        public final Drawable icon;
        public final int alignType;

        public CustomizedLayerItem(double longitude, double latitude, int coordinateType, Drawable icon, int alignType) {
            this.longitude = longitude;
            this.latitude = latitude;
            this.coordinateType = coordinateType;
            this.icon = icon;
            this.alignType = alignType;
        }
    }

    private static final BNRouteGuideManager INSTANCE = new BNRouteGuideManager();

    private OnNavigationListener navigationListener;

    public static BNRouteGuideManager getInstance() {
        return INSTANCE;
    }

    /** The guide view draws nothing here, so its layers and end point have no effect. */
    public void setCustomizedLayerItems(List<CustomizedLayerItem> items) {
    }

    public void showCustomizedLayer(boolean show) {
    }

    public void resetEndNodeInNavi(BNRoutePlanNode node) {
    }

    @Override
    public View onCreate(Activity activity, OnNavigationListener listener) {
        navigationListener = listener;
        return new FrameLayout(activity);
    }

    /**
     * The listener is dropped, so no guidance event ever reaches it, unlike in the SDK.
     */
    @Override
    public void setRouteGuideEventListener(IRouteGuideEventListener listener) {
    }

    @Override
    public void forceQuitNaviWithoutDialog() {
        endGuide();
    }

    /**
     * isShowDialog is ignored: back always ends guidance at once and returns true, where the SDK
     * asks first when it is true.
     */
    @Override
    public boolean onBackPressed(boolean isShowDialog) {
        endGuide();
        return true;
    }

    private void endGuide() {
        OnNavigationListener l = navigationListener;
        navigationListener = null;
        if (l != null) {
            l.onNaviGuideEnd();
        }
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onDestroy(boolean isNeedCloseNavi) {
        navigationListener = null;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    }
}
