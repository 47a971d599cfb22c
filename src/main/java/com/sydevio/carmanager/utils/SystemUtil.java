/*
 * System-service helpers: a clipboard copy through the application context, the installed version
 * code that UpdateManager compares with the server's, and an apk download queued with
 * DownloadManager.
 */
package com.sydevio.carmanager.utils;

import android.app.DownloadManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;

import com.sydevio.carmanager.application.MyApplication;
import com.sydevio.carmanager.server.account.bean.VersionContentDto;

public class SystemUtil {

    public static void copyToBoard(String text) {
        ClipboardManager cm = (ClipboardManager) MyApplication.getApplicaitonContext()
                .getSystemService(Context.CLIPBOARD_SERVICE);
        // The new clip replaces whatever was on the clipboard; its label is fixed and only the
        // text is pasted.
        cm.setPrimaryClip(ClipData.newPlainText("text", text));
    }

    /** Installed versionCode, 0 if the package cannot be read. */
    @SuppressWarnings("deprecation")
    public static int getAppVersionCode(Context context) {
        try {
            // With 0 on failure, any server version code above 0 looks newer than the installed
            // one.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /**
     * Hands the apk download to the system DownloadManager; its completion notification opens
     * the package installer.
     */
    public static void downLoadApk(Context context, VersionContentDto version) {
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(version.getDownloadUrl()));
        request.setMimeType("application/vnd.android.package-archive");
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        // The file name carries the server's version code: version 42 is saved as update_42.apk
        // under the app's own Downloads directory.
        request.setDestinationInExternalFilesDir(context, Environment.DIRECTORY_DOWNLOADS,
                "update_" + version.getAppVersionCode() + ".apk");
        DownloadManager dm = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        // enqueue returns at once; the download runs in the system service, not in this app's
        // process.
        dm.enqueue(request);
    }
}
