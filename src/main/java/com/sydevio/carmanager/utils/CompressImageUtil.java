/*
 * Writes a bitmap as a quality-80 JPEG into a new cache-directory file named by the current time
 * in ms, and returns that file.
 */
package com.sydevio.carmanager.utils;

import android.graphics.Bitmap;

import com.sydevio.carmanager.application.MyApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 压缩图片到缓存目录的文件
 */
public class CompressImageUtil {

    public static File compressBmpToFile(Bitmap bitmap) throws IOException {
        File file = new File(MyApplication.getApplicaitonContext().getCacheDir(), System.currentTimeMillis() + ".jpg");
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        out.close();
        return file;
    }
}
