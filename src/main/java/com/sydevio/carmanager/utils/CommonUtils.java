/*
 * Helpers for the version label, starting activities, and converting between epoch milliseconds
 * and date strings. The date conversions use DateUtils or SimpleDateFormat in the default locale
 * and time zone.
 */
package com.sydevio.carmanager.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.sydevio.carmanager.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CommonUtils {

    /** Version label shown on login/register, e.g. app_version + versionName. */
    public static String getVersionInfo(Context context) throws PackageManager.NameNotFoundException {
        // NameNotFoundException reaches the caller here, whereas SystemUtil.getAppVersionCode
        // falls back to 0.
        String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        return context.getString(R.string.app_version) + name;
    }

    public static void launchActivity(Activity activity, Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(activity, cls);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    public static void launchActivityForResult(Activity activity, Intent intent, int requestCode) {
        activity.startActivityForResult(intent, requestCode);
    }

    /** Current time as yyyy-MM-dd HH:mm:ss. */
    public static String getSystemDateString() {
        return DateUtils.timestamp2Second(System.currentTimeMillis());
    }

    /** ms to "yyyy年MM月dd日", the form dateToMicroSecond reads back. */
    public static String microSecondToDate(long ms) {
        return DateUtils.timestamp2DateChinese(ms);
    }

    public static String microSecondToDate(long ms, String pattern) {
        // The default time zone applies, so the same ms can print as a different day on a device
        // set to another zone.
        return new SimpleDateFormat(pattern).format(new Date(ms));
    }

    /** Parses "yyyy年M月d日" (padded or not) to ms; 0 when the text is no such date. */
    public static long dateToMicroSecond(String date) {
        try {
            // Parsing "MM" and "dd" also accepts single digits, and SimpleDateFormat is lenient by
            // default, so a month of 13 rolls into the next year instead of failing: 2023年13月1日
            // becomes 1 January 2024.
            return new SimpleDateFormat("yyyy年MM月dd日").parse(date).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }
}
