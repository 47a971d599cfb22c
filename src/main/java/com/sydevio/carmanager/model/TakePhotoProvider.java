/*
 * Exposes files through FileProvider and adds no behaviour of its own.
 */
package com.sydevio.carmanager.model;

import androidx.core.content.FileProvider;

//用于处理拍照照片的ContentProvider文件，继承自FileProvider
public class TakePhotoProvider extends FileProvider {
    public TakePhotoProvider() {
        super();
    }
}
