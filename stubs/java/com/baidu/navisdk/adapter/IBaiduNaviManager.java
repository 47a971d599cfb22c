// Stand-in for the Baidu navigation SDK's IBaiduNaviManager: the engine's start-up.
package com.baidu.navisdk.adapter;

import android.content.Context;

public interface IBaiduNaviManager {

    interface INaviInitListener {
        void onAuthResult(int status, String msg);

        void initStart();

        void initSuccess();

        void initFailed();
    }

    void init(Context context, String sdcardPath, String appFolderName, INaviInitListener listener);

    boolean isInited();
}
