// Stand-in for zxing-lite 1.x's CaptureHelper. The camera is a device, so a picture file named by the system property carmanager.scan.image stands in for its frames: on onResume it is decoded with zxing core and the text handed to the OnCaptureCallback (on the main looper).
package com.king.zxing;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceView;
import android.view.View;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.king.zxing.camera.FrontLightMode;

import java.io.File;
import java.util.EnumMap;
import java.util.Map;

public class CaptureHelper {
    /** System property naming the picture that stands in for the camera. */
    public static final String SCAN_IMAGE_PROPERTY = "carmanager.scan.image";

    private final Handler main = new Handler(Looper.getMainLooper());
    private OnCaptureCallback callback;
    private boolean luminanceInvert;

    /**
     * All four arguments are ignored. zxing-lite's CaptureHelper runs the camera preview in
     * surfaceView, draws the scan frame in viewfinderView and toggles the torch from ivTorch.
     */
    public CaptureHelper(Activity activity, SurfaceView surfaceView, ViewfinderView viewfinderView, View ivTorch) {
    }

    public CaptureHelper supportLuminanceInvert(boolean support) {
        luminanceInvert = support;
        return this;
    }

    public CaptureHelper setOnCaptureCallback(OnCaptureCallback callback) {
        this.callback = callback;
        return this;
    }

    // Camera settings, with no camera to apply them to.
    public CaptureHelper supportAutoZoom(boolean support) {
        return this;
    }

    public CaptureHelper fullScreenScan(boolean fullScreen) {
        return this;
    }

    public CaptureHelper supportVerticalCode(boolean support) {
        return this;
    }

    public CaptureHelper continuousScan(boolean continuous) {
        return this;
    }

    public CaptureHelper autoRestartPreviewAndDecode(boolean autoRestart) {
        return this;
    }

    public CaptureHelper playBeep(boolean beep) {
        return this;
    }

    public CaptureHelper supportZoom(boolean support) {
        return this;
    }

    public CaptureHelper frontLightMode(FrontLightMode mode) {
        return this;
    }

    public void onCreate() {
    }

    public void onResume() {
        String path = System.getProperty(SCAN_IMAGE_PROPERTY);
        if (path == null || !new File(path).canRead()) {
            return;
        }
        Bitmap frame = BitmapFactory.decodeFile(path);
        final String text = frame == null ? null : decode(frame);
        if (text != null) {
            main.post(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        // The boolean result is ignored. In zxing-lite, a false result makes
                        // CaptureHelper itself set the scanned text as the activity's result and
                        // finish the activity, and only true leaves that to the app.
                        callback.onResultCallback(text);
                    }
                }
            });
        }
    }

    public void onPause() {
    }

    public void onDestroy() {
        callback = null;
    }

    private String decode(Bitmap frame) {
        int w = frame.getWidth(), h = frame.getHeight();
        int[] pixels = new int[w * h];
        frame.getPixels(pixels, 0, w, 0, 0, w, h);
        LuminanceSource source = new RGBLuminanceSource(w, h, pixels);
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        MultiFormatReader reader = new MultiFormatReader();
        reader.setHints(hints);
        try {
            return reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source))).getText();
        } catch (NotFoundException e) {
            if (!luminanceInvert) {
                return null;
            }
        }
        try {
            return reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source.invert()))).getText();
        } catch (NotFoundException e) {
            return null;
        }
    }
}
