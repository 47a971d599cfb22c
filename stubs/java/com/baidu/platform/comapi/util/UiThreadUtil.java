// Stand-in for the Baidu map SDK's UiThreadUtil: runs a task on the main looper.
package com.baidu.platform.comapi.util;

import android.os.Handler;
import android.os.Looper;

public class UiThreadUtil {

    public static void runOnUiThread(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }
}
