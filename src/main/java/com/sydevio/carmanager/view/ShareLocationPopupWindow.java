/*
 * Builds the link from the location address plus a gpsId query, so gpsId 42 appends "?gpsId=42",
 * and passes no cancel listener, so cancel only closes the popup.
 */
package com.sydevio.carmanager.view;

import android.app.Activity;

import com.sydevio.carmanager.utils.Constants;

/**
 * Share popup for the position page of one vehicle.
 */
public class ShareLocationPopupWindow extends SharePopupWindow {

    public ShareLocationPopupWindow(Activity activity, int gpsId) {
        super(activity, null, Constants.SHARE_LOCATION_URL + "?gpsId=" + gpsId);
    }
}
