// Stand-in for zxing-lite 1.x's OnCaptureCallback: told the text of a decoded code.
package com.king.zxing;

public interface OnCaptureCallback {
    boolean onResultCallback(String result);
}
