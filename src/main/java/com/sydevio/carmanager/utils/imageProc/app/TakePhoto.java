/*
 * A screen calls onPickFromGallery or onPickFromCapture, forwards its onCreate,
 * onSaveInstanceState and onActivityResult calls, and hears the outcome through
 * TakeResultListener.
 */
package com.sydevio.carmanager.utils.imageProc.app;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import java.io.ByteArrayOutputStream;

/**
 * Takes a photo with the camera or picks one from the album, compresses it and reports the result.
 * The host activity forwards onCreate, onSaveInstanceState and onActivityResult.
 */
public interface TakePhoto {

    /** Opens the system album. */
    void onPickFromGallery();

    /** Opens the camera, which writes the full-size photo into outPutUri. */
    void onPickFromCapture(Uri outPutUri);

    void onCreate(Bundle savedInstanceState);

    /**
     * Saving state keeps the capture Uri when the host activity is destroyed while the camera is
     * open.
     */
    void onSaveInstanceState(Bundle outState);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    interface TakeResultListener {
        /** imagePath: the compressed JPEG file; compressOs: the same bytes. */
        void takeSuccess(String imagePath, ByteArrayOutputStream compressOs);

        void takeFail(String msg);

        void takeCancel();
    }
}
