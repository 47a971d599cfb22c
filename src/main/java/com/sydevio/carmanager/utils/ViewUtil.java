/*
 * Wraps DisplayUtil.getWidth so a view's width can be had before it is laid out.
 */
package com.sydevio.carmanager.utils;

import android.view.View;

public class ViewUtil {
    /** Measures the view unconstrained and returns its width. */
    public static int getViewWidth(View view) {
        return DisplayUtil.getWidth(view);
    }
}
