// Stand-in for the Baidu navigation SDK's IBNRouteGuideManager: the guidance screen.
package com.baidu.navisdk.adapter;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;

public interface IBNRouteGuideManager {

    interface OnNavigationListener {
        void onNaviGuideEnd();

        void notifyOtherAction(int actionType, int arg1, int arg2, Object obj);
    }

    interface IRouteGuideEventListener {
        void onCommonEventCall(int whatEvent, int arg1, int arg2, Bundle bundle);
    }

    View onCreate(Activity activity, OnNavigationListener listener);

    void setRouteGuideEventListener(IRouteGuideEventListener listener);

    void forceQuitNaviWithoutDialog();

    void onStart();

    void onResume();

    void onPause();

    void onStop();

    void onDestroy(boolean isNeedCloseNavi);

    boolean onBackPressed(boolean isShowDialog);

    void onConfigurationChanged(Configuration newConfig);
}
