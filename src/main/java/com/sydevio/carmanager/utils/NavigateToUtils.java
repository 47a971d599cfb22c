/*
 * Checks whether an app with the given package name is installed. Before API 24 it probes the
 * app's data directory, and on later versions it asks PackageManager.
 */
package com.sydevio.carmanager.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import java.io.File;

public class NavigateToUtils {

	public static boolean isInstalled(String uri, Context context) {
		if (Build.VERSION.SDK_INT < 24) {
			return new File("/data/data/" + uri).exists();
		} else {
			try {
				context.getPackageManager().getPackageInfo(uri, 0);
				return true;
			} catch (PackageManager.NameNotFoundException e) {
				return false;
			}
		}
	}
}
