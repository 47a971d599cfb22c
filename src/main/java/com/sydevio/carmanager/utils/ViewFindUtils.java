/*
 * Shortcuts for findViewById on a parent view.
 */
package com.sydevio.carmanager.utils;

import android.view.View;
import android.widget.TextView;

public class ViewFindUtils {

    @SuppressWarnings("unchecked")
    public static <T extends View> T find(View view, int id) {
        // The cast is unchecked, so a wrong T fails with ClassCastException at the caller's
        // assignment, not here.
        return (T) view.findViewById(id);
    }

    public static View get(View view, int id) {
        return view.findViewById(id);
    }

    public static void setText(View view, int id, String text) {
        ((TextView) view.findViewById(id)).setText(text);
    }
}
