// Stand-in for the Baidu navigation SDK's PathConfig: the SDK's folder on external storage.
package com.baidu.navisdk.util.common;

import android.os.Environment;

public class PathConfig {
    private static final PathConfig INSTANCE = new PathConfig();

    public static PathConfig getInstance() {
        return INSTANCE;
    }

    public String getRootPath() {
        return Environment.getExternalStorageDirectory().getPath() + "/BaiduNaviSDK";
    }
}
