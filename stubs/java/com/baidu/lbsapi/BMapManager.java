// Stand-in for the Baidu panorama SDK's BMapManager: the engine handle a PanoramaView needs; there is no key check here.
package com.baidu.lbsapi;

import android.content.Context;

public class BMapManager {

    public BMapManager(Context context) {
    }

    public boolean init(MKGeneralListener listener) {
        // Always true, and the listener is never called, unlike the SDK, which reports the key
        // check result to it.
        return true;
    }
}
