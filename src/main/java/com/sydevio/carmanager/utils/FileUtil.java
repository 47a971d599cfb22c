/*
 * Shrinks an image file: a file above 1024 KB and up to 6144 KB is decoded at reduced resolution
 * and re-encoded through CompressImageUtil, and any other file is returned unchanged.
 */
package com.sydevio.carmanager.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;

public class FileUtil {

    public static File compressFile(String path) {
        try {
            File file = new File(path);
            // file.length() counts bytes, so this value is in kilobytes and the bands below are
            // multiples of 1024 KB.
            long fileSizeMB = file.length() / 1024;
            int inSampleSize = 1;
            if (fileSizeMB > 1024 && fileSizeMB <= 1024 * 6) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(path, options);
                options.inJustDecodeBounds = false;

                // The sample size is the size in whole megabytes rounded up: 2560 KB falls in the
                // third band and gives 3, so the image is decoded at about a third of its width
                // and height.
                if (fileSizeMB > 1024 && fileSizeMB <= 1024 * 2) {
                    inSampleSize = 2;
                } else if (fileSizeMB > 1024 * 2 && fileSizeMB <= 1024 * 3) {
                    inSampleSize = 3;
                } else if (fileSizeMB > 1024 * 3 && fileSizeMB <= 1024 * 4) {
                    inSampleSize = 4;
                } else if (fileSizeMB > 1024 * 4 && fileSizeMB <= 1024 * 5) {
                    inSampleSize = 5;
                } else if (fileSizeMB > 1024 * 5 && fileSizeMB <= 1024 * 6) {
                    inSampleSize = 6;
                }
                options.inSampleSize = inSampleSize;
                Bitmap bitmap = BitmapFactory.decodeFile(path, options);
                file = CompressImageUtil.compressBmpToFile(bitmap);
                fileSizeMB = file.length() / 1024;
                // The bitmap only feeds the compression call, so it is recycled once the new file
                // exists.
                if (!bitmap.isRecycled()) {
                    bitmap.recycle();
                    System.gc();
                }
            }
            return file;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
