// Stand-in for the Baidu map SDK's GeoCoder, a remote service: every lookup is answered "no result" on the main thread.
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.SearchResult;

public class GeoCoder {
    private final Handler main = new Handler(Looper.getMainLooper());
    private OnGetGeoCoderResultListener listener;

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    /** The answer goes to the listener set when it arrives, as with a remote reply. */
    public boolean reverseGeoCode(final ReverseGeoCodeOption option) {
        main.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    // Address and POI list stay null; the SDK fills them when a place is found.
                    ReverseGeoCodeResult r = new ReverseGeoCodeResult(null, option.location, null);
                    r.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
                    listener.onGetReverseGeoCodeResult(r);
                }
            }
        });
        return true;
    }

    public void destroy() {
        listener = null;
    }
}
