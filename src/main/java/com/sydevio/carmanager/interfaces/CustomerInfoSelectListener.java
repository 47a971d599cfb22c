/*
 * Three callbacks: two ask the implementer to start a capture source, and one hands back the
 * finished bitmap.
 */
package com.sydevio.carmanager.interfaces;

import android.graphics.Bitmap;

/**
 * Choices of the photo select dialog, and the cropped picture that comes back.
 */
public interface CustomerInfoSelectListener {
    void cardIdSelect(Bitmap bitmap);

    void takePhotoFromCamera();

    void takePhotoFromAlum();
}
