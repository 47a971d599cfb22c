package com.sydevio.carmanager.utils;

import android.content.Context;
import android.os.Build;

import java.io.File;

public class NavigateToUtils {

	public static boolean isInstalled(String uri, Context context) {
		if (Build.VERSION.SDK_INT < 24) {
			return new File("/data/data/" + uri).exists();
		} else {
			return new File("storage/emulated/0/Android/data/" + uri).exists();
		}
	}
}
