/*
 * Callback that receives the compressed photos as one string when compression ends.
 */
package com.sydevio.carmanager.interfaces;

/**
 * Receives the photos compressed off the main thread, as Base64 strings joined by ";".
 */
public interface CompressBitmapCallback {
    void onFinish(String value);
}
