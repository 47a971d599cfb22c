/*
 * Returns the app's package name with ".provider" appended.
 */
package com.sydevio.carmanager.utils;

import android.content.Context;

public class ProviderUtil {
    public static String getFileProviderName(Context context){
        return context.getPackageName() + ".provider";
    }
}
