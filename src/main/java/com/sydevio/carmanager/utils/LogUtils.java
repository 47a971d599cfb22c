/*
 * Shows brief on-screen toast messages. ShowToast picks the length from a flag, and ErrorToast
 * always uses the short length.
 */
package com.sydevio.carmanager.utils;

import android.content.Context;
import android.widget.Toast;

public class LogUtils {

  public LogUtils() {
  }

  public static void ShowToast(Context context, String text, int duration) {
        // A duration of 0 gives a short toast. Any other value, including a negative one, gives a
        // long toast.
        Toast.makeText(context, (text), duration == 0?Toast.LENGTH_SHORT:Toast.LENGTH_LONG).show();
    }

    public static void ErrorToast(Context context, String text){
        Toast.makeText(context, (text), Toast.LENGTH_SHORT).show();
    }

  public static void LOG1(int debuginfo, String info) {
    
  }

  public static void LOG2(int debuginfo, String info) {
    
  }

  public static void LOG3(int debuginfo, String info) {
    
  }

}
