// Stand-in for the Baidu navigation SDK's BaiduNaviManager: only its listener interfaces are used.
package com.baidu.navisdk.adapter;

public class BaiduNaviManager {

    public interface TTSPlayStateListener {
        void playEnd();

        void playStart();
    }

    public interface RoutePlanListener {
        void onJumpToNavigator();

        void onRoutePlanFailed();
    }
}
