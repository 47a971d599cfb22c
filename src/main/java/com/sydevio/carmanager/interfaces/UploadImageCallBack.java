/*
 * Callback pair for each photo's upload: a file URL on success, a message on failure.
 */
package com.sydevio.carmanager.interfaces;

/**
 * Result of one photo upload; index is the photo's place in the batch.
 */
public interface UploadImageCallBack {
    void onSucceed(int index, String fileUrl);

    void onFailed(int index, String message);
}
