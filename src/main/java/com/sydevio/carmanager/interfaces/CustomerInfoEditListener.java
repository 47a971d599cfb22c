/*
 * One-method callback; the implementer clears whichever image view it is handed.
 */
package com.sydevio.carmanager.interfaces;

import android.view.View;

/**
 * Called when the user removes the photo shown in the given image view.
 */
public interface CustomerInfoEditListener {
    void deleteImage(View view);
}
