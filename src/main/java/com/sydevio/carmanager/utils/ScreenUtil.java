/*
 * Screen measurements and window dimming, mostly forwarded to DisplayUtil. screenWidth is read
 * once from the system resources when the class loads, so it keeps the value from that moment and
 * does not follow later rotation.
 */
package com.sydevio.carmanager.utils;

import android.app.Activity;
import android.content.res.Resources;
import android.view.WindowManager;

public class ScreenUtil {
    // Screen width in px.
    public static int screenWidth = Resources.getSystem().getDisplayMetrics().widthPixels;

    public static int dip2px(float dp) {
        return DisplayUtil.dp2px(dp);
    }

    /** Dims (alpha < 1) or restores (1) the activity window behind a popup. */
    public static void backgroundAlpha(Activity activity, float alpha) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        // Window alpha runs from 0, transparent, to 1, opaque: for example 0.5f before a popup
        // shows and 1f after it closes.
        lp.alpha = alpha;
        activity.getWindow().setAttributes(lp);
    }

    public static int getStatusBarHeight(Activity activity) {
        return DisplayUtil.getStatusHeight();
    }

    public static int getScreenHeightInPx(Activity activity) {
        return DisplayUtil.getWindowHeight(activity);
    }
}
