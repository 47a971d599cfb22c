// Stand-in for the Baidu location SDK's LocationClient, a device: it starts and stops but never reports a fix.
package com.baidu.location;

import android.content.Context;

public class LocationClient {
    private boolean started;

    public LocationClient(Context context) {
    }

    /**
     * Not kept, so onReceiveLocation never runs, unlike in the SDK.
     */
    public void registerLocationListener(BDLocationListener listener) {
    }

    public void setLocOption(LocationClientOption option) {
    }

    public void start() {
        started = true;
    }

    public void stop() {
        started = false;
    }

    public boolean isStarted() {
        return started;
    }

    public int requestLocation() {
        return 0;
    }
}
