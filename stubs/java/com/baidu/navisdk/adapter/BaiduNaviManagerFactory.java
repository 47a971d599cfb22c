// Stand-in for the Baidu navigation SDK's BaiduNaviManagerFactory. The navigation engine is not here: start-up reports failure, route planning reports failure (message 1003), voice guidance is silent.
package com.baidu.navisdk.adapter;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

import java.util.List;

public class BaiduNaviManagerFactory {

    private static final IBaiduNaviManager NAVI = new IBaiduNaviManager() {
        @Override
        public void init(Context context, String sdcardPath, String appFolderName, INaviInitListener listener) {
            // Both callbacks run at once on the calling thread, and onAuthResult is never called,
            // while the Baidu SDK reports its key check through it.
            listener.initStart();
            listener.initFailed();
        }

        @Override
        public boolean isInited() {
            return false;
        }
    };

    private static final IBNTTSManager TTS = new IBNTTSManager() {
        @Override
        public void initTTS(Context context, String sdcardPath, String appFolderName, String appId) {
        }

        @Override
        public void setOnTTSStateChangedListener(IOnTTSPlayStateChangedListener listener) {
        }

        @Override
        public void setOnTTSStateChangedHandler(Handler handler) {
        }
    };

    private static final IBNRoutePlanManager ROUTE_PLAN = new IBNRoutePlanManager() {
        @Override
        public void routeplanToNavi(List<BNRoutePlanNode> nodes, int preference, Bundle options, Handler handler) {
            handler.sendEmptyMessage(1000);
            handler.sendEmptyMessage(1003);
        }
    };

    public static IBaiduNaviManager getBaiduNaviManager() {
        return NAVI;
    }

    public static IBNTTSManager getTTSManager() {
        return TTS;
    }

    public static IBNRoutePlanManager getRoutePlanManager() {
        return ROUTE_PLAN;
    }

    public static IBNRouteGuideManager getRouteGuideManager() {
        return BNRouteGuideManager.getInstance();
    }
}
