/*
 * Runs an AMap location client inside the fragment, with no service in between. startLoc creates
 * and configures the client on first use and then starts it, and each good fix reaches the
 * subclass as longitude and latitude. stopLoc only pauses the client, so a later startLoc reuses
 * it. onDestroy stops and releases the client and clears the field, so nothing is kept once the
 * fragment ends.
 */
package com.sydevio.carmanager.location;

import android.util.Log;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.sydevio.carmanager.base.BaseFragment;

/**
 * A fragment that follows the user's position with AMap location: after startLoc() every fix is
 * handed to onReceiveLoc until stopLoc() or the fragment's end.
 */
public abstract class AbsLocGaoDeFragment extends BaseFragment {
    private static final String TAG = AbsLocGaoDeFragment.class.getSimpleName();
    /**
     * Created by startLoc; null before that, after onDestroy, or when construction threw.
     */
    private AMapLocationClient mLocClient;

    /**
     * Registered once on the client and called for every fix while the client is started.
     */
    private final AMapLocationListener mLocListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation location) {
            // Failed fixes (error code other than 0) are dropped.
            if (location != null && location.getErrorCode() == 0) {
                // Argument order is longitude first, then latitude.
                onReceiveLoc(location.getLongitude(), location.getLatitude());
            }
        }
    };

    /** A position fix (GCJ-02, as the AMap map uses). */
    protected abstract void onReceiveLoc(Double longitude, Double latitude);

    public void startLoc() {
        // Only the first call builds the client; later calls just start it again with the same
        // option and listener.
        if (mLocClient == null) {
            try {
                // Needs the AMap privacy consent, given on the splash screen.
                mLocClient = new AMapLocationClient(requireContext().getApplicationContext());
            } catch (Exception e) {
                Log.e(TAG, "AMapLocationClient", e);
                // Gives up without starting; mLocClient stays null, so the next startLoc tries to
                // create it again.
                return;
            }
            AMapLocationClientOption option = new AMapLocationClientOption();
            // Only the mode is set here; no interval or address option is set, so the library's
            // defaults apply.
            option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            mLocClient.setLocationOption(option);
            mLocClient.setLocationListener(mLocListener);
        }
        mLocClient.startLocation();
    }

    public void stopLoc() {
        if (mLocClient != null) {
            // Pauses updates but keeps the client, so startLoc can resume without rebuilding it.
            mLocClient.stopLocation();
        }
    }

    @Override
    public void onDestroy() {
        if (mLocClient != null) {
            mLocClient.stopLocation();
            // Releases the client's resources; the field is cleared afterwards, so a later
            // startLoc would build a new client.
            mLocClient.onDestroy();
            mLocClient = null;
        }
        super.onDestroy();
    }
}
